package com.obterel.csgoloungebetstats;

import android.view.View;

/**
 * Hides the list's load screen on the UI thread.
 */
class HideViewRunnable implements Runnable {
    final BetListFragment2 fragment;

    HideViewRunnable(BetListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadScreen.setVisibility(View.GONE);
    }
}
