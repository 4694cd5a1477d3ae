/*
 * Asks a subclass for the next page whenever a RecyclerView driven by a LinearLayoutManager is
 * scrolled near its end. onScrolled raises the page number, sets a loading flag and calls
 * onLoadMore. The flag blocks further requests until the subclass calls setExhausted or reset.
 * Pages start at 1, so the first request is for page 2.
 */
package app.solritra;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessScrollListener.class.getSimpleName();
    /**
     * These are refreshed on every scroll event, and setExhausted and reset read totalItemCount
     * from the most recent one.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private Boolean loading = false;
    private int visibleThreshold = 4; // The minimum amount of items to have below your current scroll position
    // before loading more.
    private boolean exhausted = false;
    private LinearLayoutManager layoutManager;

    private int currentPage = 1;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Example: with 20 items, 6 on screen and the first visible at 10, 20 - 6 = 14 is at most
        // 10 + 4, so a load starts. Lists of 10 items or fewer never load more.
        if (!isLoading()) {
            // End has been reached
            if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold &&
                    !exhausted && totalItemCount > 10) {
                setLoading(true);
                currentPage++;
                onLoadMore(currentPage);
            }
        }
    }

    /**
     * Passing true stops all further loads. Either value clears the loading flag.
     */
    public void setExhausted(boolean exhausted) {
        this.exhausted = exhausted;
        setLoading(false);
        previousTotal = totalItemCount;
    }

    public void reset(boolean moreLoaded) {
        setLoading(false);
        previousTotal = totalItemCount;
    }

    private boolean isLoading() {
        synchronized (loading) {
            return loading;
        }
    }

    private void setLoading(boolean loading) {
        synchronized (this.loading) {
            this.loading = loading;
        }
    }


    public abstract void onLoadMore(int current_page);
}
