/*
 * UI-thread job that hides the loading screen and shows the empty-result view when the activity,
 * list view or item list is missing.
 */
package com.obterel.csgoloungebetstats;

import android.view.View;

class HideLoadScreenRunnable implements Runnable {

	final MatchFragment mf;
	
	HideLoadScreenRunnable(final MatchFragment mf) {
		this.mf = mf;
	}
	
	@Override
	public void run() {
		mf.loadScreen.setVisibility(View.GONE);
		if(mf.activity==null || mf.listView==null || mf.items==null)
			mf.setNothingFoundVisible(true);
	}
}
