/*
 * UI-thread job that installs a new adapter over a clone of the fragment's items, scrolls to the
 * top and hides the loading screen.
 */
package com.obterel.csgoloungebetstats;

import app.solritra.BetListAdapter;

import java.util.ArrayList;

class AdapterUpdateRunnable implements Runnable {

	final MatchFragment mf;
	
	AdapterUpdateRunnable(final MatchFragment mf) {
		this.mf = mf;
	}
	
	@Override
	public void run() {	
		BetListAdapter adapter = new BetListAdapter(
				mf.activity,(ArrayList) mf.items.clone(),false);
		adapter.notifyDataSetChanged();
		mf.listView.setAdapter(adapter);
		mf.listView.setSelection(0);
		mf.hideLoadScreen();
	}
}
