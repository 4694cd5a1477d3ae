/*
 * A marker object for the loading row at the list's end; toString only gives it a readable name.
 */
package app.solritra;

/**
 * The entry MatchAdapter.addLoadingItem puts at the end of the list while the next page loads;
 * the adapter shows it as a progress row.
 */
public class LoadingPlaceholder {

    @Override
    public String toString() {
        return "loading";
    }
}
