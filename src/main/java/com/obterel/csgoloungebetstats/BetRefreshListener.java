/*
 * Restarts the load that matches the fragment's "loadWhat" argument when the user pulls to
 * refresh: 0 picks loadFast or loadSlow by useFastLoad, 1 reloads a page of the current page size,
 * and 2 reloads favorites.
 */
package com.obterel.csgoloungebetstats;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import utils.BetDataStore;

class BetRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BetListFragment2 fragment;
    final Bundle arguments;

    BetRefreshListener(BetListFragment2 fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    @Override
    public void onRefresh() {
        if (arguments.getInt("loadWhat") == 0) {
            if (fragment.useFastLoad) {
                fragment.loadFast();
            } else {
                fragment.loadSlow();
            }
        }

        if (arguments.getInt("loadWhat") == 1) {
            if (fragment.activity != null) {
                // The stored bets are cleared before the page reload, but only while the fragment
                // still has an activity.
                BetDataStore.getInstance(fragment.activity).setBets(null);
            }
            fragment.loadPage(fragment.pageSize);
        }

        if (arguments.getInt("loadWhat") == 2) {
            fragment.loadFavorites();
        }
    }
}
