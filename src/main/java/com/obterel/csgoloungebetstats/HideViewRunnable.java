/*
 * Posted to the UI thread because views may only be changed there. loadScreen must already be set
 * when it runs, while a null swipeRefresh is simply skipped.
 */
package com.obterel.csgoloungebetstats;

import android.view.View;

/**
 * Hides the list's load screen and stops the swipe spinner on the UI thread; every load, failed
 * or not, ends here, and SwipeRefreshLayout takes no swipe while it is refreshing.
 */
class HideViewRunnable implements Runnable {
    final BetListFragment2 fragment;

    HideViewRunnable(BetListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadScreen.setVisibility(View.GONE);
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
