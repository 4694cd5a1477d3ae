/*
 * Carries the wanted visibility so a background load can post it; false uses GONE, which also
 * drops the view from layout.
 */
package com.obterel.csgoloungebetstats;

import android.view.View;

/**
 * Shows or hides the list's nothing-found view on the UI thread.
 */
class SetVisibilityRunnable implements Runnable {
    final BetListFragment2 fragment;
    final boolean visible;

    SetVisibilityRunnable(BetListFragment2 fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        fragment.nothingFound.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
