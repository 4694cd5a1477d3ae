/*
 * EndlessScrollListener calls onLoadMore when the list nears its end. Each call grows the
 * fragment's pageSize by 25 and requests that many entries, so the pages are cumulative: with
 * pageSize at 25, the next request asks for 50 entries in all.
 */
package com.obterel.csgoloungebetstats;

import android.support.v7.widget.LinearLayoutManager;

import app.solritra.EndlessScrollListener;

/**
 * Near the end of the old bets, shows a loading row and loads one more page of 25.
 */
class PaginationScrollListener extends EndlessScrollListener {
    final BetListFragment2 fragment;

    PaginationScrollListener(BetListFragment2 fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int current_page) {
        fragment.pageSize += 25;
        // Without an adapter there is no row to add, but the page is still requested.
        if (fragment.adapter != null) {
            // Not from inside the scroll callback: RecyclerView refuses changes there.
            fragment.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    fragment.adapter.addLoadingItem();
                }
            });
        }
        // The load is requested at once, while the loading row only appears when the posted
        // runnable runs.
        fragment.loadPage(fragment.pageSize);
    }
}
