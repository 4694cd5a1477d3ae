/*
 * Resets the screen to loading and repeats the fragment's load with the loadWhat it was created
 * with, so an empty or failed list can be tried again; the views change before the load starts.
 */
package com.obterel.csgoloungebetstats;

import android.view.View;

/**
 * A tap on the nothing-found view hides it and loads the fragment's list again.
 */
class RefreshClickListener implements View.OnClickListener {
    final BetListFragment2 fragment;

    RefreshClickListener(BetListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nothingFound.setVisibility(View.GONE);
        fragment.loadScreen.setVisibility(View.VISIBLE);
        fragment.loadByType(fragment.getArguments().getInt("loadWhat"));
    }
}
