/*
 * UI-thread job that shows or hides the fragment's empty-result view according to the flag
 * captured at construction, leaving the load screen untouched.
 */
package com.obterel.csgoloungebetstats;

import android.view.View;

class NothingFoundVisibilityRunnable implements Runnable {

	final MatchFragment mf;
	final boolean visible;
	
	NothingFoundVisibilityRunnable(final MatchFragment mf, final boolean visible) {
		this.mf = mf;
		this.visible = visible;
	}
	
	@Override
	public void run() {
		mf.nothingFound.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
}
