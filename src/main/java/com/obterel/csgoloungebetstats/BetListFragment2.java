/*
 * Shows bets in a RecyclerView, filled according to the "loadWhat" argument: 0 starts MatchLoader,
 * 1 loads pages through LimitedBetLoader, and 2 loads favorites through BetLoader. showBets takes
 * a finished list, creates or refills the MatchAdapter, attaches pagination for type 1, and swaps
 * the loading screen for the list or the empty view. finishLoading and showNothingFound post their
 * work to the UI thread, so any thread may call them. Unless the "premium" preferences mark the
 * user ad-free, a banner AdView is added to the ad container.
 */
package com.obterel.csgoloungebetstats;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.solritra.EndlessScrollListener;
import app.solritra.MatchAdapter;

import data.Bet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BetListFragment2 extends Fragment {


    RecyclerView recyclerView;
    View loadScreen;
    View nothingFound;
    Activity activity;
    MatchAdapter adapter;
    /**
     * Page size handed to LimitedBetLoader; loadByType resets it to 25 for type 1, and
     * BetRefreshListener reuses whatever value it holds.
     */
    int pageSize = 25;
    /**
     * Read by BetRefreshListener to choose loadFast over loadSlow on a type 0 refresh; nothing in
     * this class changes it.
     */
    boolean useFastLoad = true;
    private EndlessScrollListener scrollListener;
    private LinearLayoutManager layoutManager;
    private LinearLayout adContainer;
    private AdView adView;

    Resources resources;
    public ArrayList<Bet> bets;
    private boolean isLoadWhatZero;
    /**
     * Indefinite snackbar shown only on the first paginated load; the next non-empty showBets
     * dismisses it.
     */
    private Snackbar loadingSnackbar;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_main, container, false);

        activity = getActivity();
        resources = getResources();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        loadScreen = rootView.findViewById(R.id.load_screen);
        nothingFound = rootView.findViewById(R.id.nothing_found);

        // Ad-free users get the container hidden, and adContainer and adView stay null.
        if (activity.getSharedPreferences("premium", Context.MODE_PRIVATE).getBoolean("isAdFree", false) == true) {
            LinearLayout adCont1 = (LinearLayout) rootView.findViewById(R.id.adcontainer);
            adCont1.setVisibility(View.GONE);
        } else {

            adContainer = (LinearLayout) rootView.findViewById(R.id.adcontainer);
            adView = new AdView(activity);
            // The ad unit id is read from the "update" preferences, with a built-in id used when
            // none is stored.
            adView.setAdUnitId(activity.getSharedPreferences("update", Context.MODE_PRIVATE).getString("adid1", "ca-app-pub-0000000000000000/0000000000"));
            adView.setAdSize(AdSize.BANNER);

            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);

            LinearLayout.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            adContainer.addView(adView, adViewLayoutParams);
        }


        // The fragment must be created with arguments, because loadWhat and firststart are read
        // from this bundle without a null check.
        final Bundle arguments = getArguments();

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The refresh listener keeps the same bundle, so a pull-to-refresh reloads the same type.
        swipeRefresh.setOnRefreshListener(new BetRefreshListener(this, arguments));
        // Stored before the first load starts, since showBets and onActivityCreated branch on this
        // field.
        loadWhat = arguments.getInt("loadWhat");

        loadByType(loadWhat);


        isLoadWhatZero = arguments.getInt("loadWhat") == 0;

        // Types 0 and 1 show a loading error, or an update notice on first start, and a tap
        // reloads through RefreshClickListener; type 2 shows the no-favorites text with no tap
        // handler.
        if (arguments.getInt("loadWhat") < 2) {
            // Empty! Nothing Found!
            TextView tv = (TextView) rootView.findViewById(R.id.textView1);
            if(arguments.getBoolean("firststart") == false) {
                tv.setText(resources.getString(R.string.err_loading_bets));
            }else{
                tv.setText("Updating CS:GO Database...");
            }
            nothingFound.setOnClickListener(new RefreshClickListener(this));
        } else if (arguments.getInt("loadWhat") == 2) {
            // No Favorites yet!
            TextView tv = (TextView) rootView.findViewById(R.id.textView1);
            tv.setText(resources.getString(R.string.err_no_favorite));
        }


        if(arguments.getBoolean("firststart") == true){
            FirstStartThread thread = new FirstStartThread(this);
            thread.start();
        }


        return rootView;
    }

    SwipeRefreshLayout swipeRefresh;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag is saved as soon as the snackbar shows, so it never appears again, even if that
        // load returns nothing.
        if (loadWhat == 1) {
            if (activity.getSharedPreferences("premium", Context.MODE_PRIVATE).getBoolean("imgloaded_oldbets", false) == false) {
                loadingSnackbar = Snackbar.make(recyclerView, "Loading team pictures. Might take a minute or two...", Snackbar.LENGTH_INDEFINITE);
                loadingSnackbar.show();

                activity.getSharedPreferences("premium", Context.MODE_PRIVATE).edit().putBoolean("imgloaded_oldbets", true).apply();
            }
        }
    }

    /**
     * The checks are independent ifs; a type outside 0 to 2 starts no loader and leaves the list
     * as it is.
     */
    public void loadByType(int loadType) {
        if (loadType == 0) {
            loadFast();
        }
        if (loadType == 1) {

            pageSize = 25;
            loadPage(pageSize);
        }
        if (loadType == 2) {
            loadFavorites();
        }
    }

    public void showNothingFound(boolean nothingFoundBool) {
        activity.runOnUiThread(new SetVisibilityRunnable(this, nothingFoundBool));
    }

    public void finishLoading() {
        activity.runOnUiThread(new HideViewRunnable(this));
    }

    /**
     * Defaults to 0 until onCreateView reads the arguments; 1 means paged bets and is the only
     * value that adds the scroll listener.
     */
    private int loadWhat = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With the adapter dropped, the next non-empty showBets builds a new MatchAdapter instead of
     * calling setItems.
     */
    public void clearAdapter() {
        adapter = null;
    }


    /**
     * A null or empty list, or a call before the view exists, only hides the loading screen and
     * shows the empty view, leaving the adapter, swipe spinner and snackbar as they were.
     */
    public void showBets(ArrayList bets) {
        Log.d("bets", "drawme");
        if (recyclerView != null && bets != null && bets.size() != 0) {
            Log.d("refilleralert", "recreate");

            // A new adapter is built for the first list or after clearAdapter; otherwise the
            // existing one takes the new items, and its size check is always true here.
            if (adapter == null) {
                Log.d("refilleralert", "new");
                adapter = new MatchAdapter(bets, activity, isLoadWhatZero, recyclerView, loadWhat, false);

                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (bets.size() > 0) {

                Log.d("refilleralert", "hey");
                adapter.setItems(bets);
                adapter.notifyDataSetChanged();
            }

            if(scrollListener != null) {

                Log.d("refilleralert", "esl");
                // Above 2500 bets the listener is marked exhausted rather than reset; in both
                // calls the flag is true, since this branch only runs for non-empty lists.
                if (bets.size() > 2500) {
                    scrollListener.setExhausted(bets.size() > 0);
                    ;
                } else {
                    scrollListener.reset(bets.size() > 0);
                }
            }

            // Registered once: on later calls the field is set, so the reset branch above runs
            // instead. Types 0 and 2 never get a scroll listener.
            if (loadWhat == 1 && scrollListener == null) {
                Log.d("refilleralert", "regesl");
                scrollListener = new PaginationScrollListener(this, layoutManager);
                recyclerView.addOnScrollListener(scrollListener);
            }

                finishLoading();
                showNothingFound(false);
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }

                    if(loadingSnackbar != null) {
                        loadingSnackbar.dismiss();
                    }
        } else {
            finishLoading();
            showNothingFound(true);
        }
    }

    final void loadFavorites() {
        BetLoader loader = new BetLoader(this);
        loader.execute();
    }

    void loadPage(int pageSize) {
        LimitedBetLoader loader = new LimitedBetLoader(this);
        loader.execute(pageSize);
    }

    public void loadSlow() {
        Log.d("fast", "slooow");
        HltvBetLoader loader = new HltvBetLoader(this);
        loader.execute();
    }

    public void loadFast() {
        Log.d("fast", "faaaast");
        MatchLoader loader = new MatchLoader(this);
        loader.execute();
    }


    /**
     * Returns the text between the first "<b>" and the first "</", or the whole input when there
     * is no "<b>"; the "</" must come after the "<b>", or substring throws. Example: "<b>NiP</b>
     * 16" gives start 0 and end 6, so "NiP".
     */
    String extractBoldText(String html) {
        String text;

        int boldStart = html.indexOf("<b>");

        if (boldStart >= 0) {
            text = html.substring(boldStart + 3, html.indexOf("</"));
        } else {
            text = html;
        }
        return text;
    }

    String[] jsonToStrings(JSONArray jsonArray) throws JSONException {
        String[] strings = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); ++i) {
            strings[i] = jsonArray.getString(i);
        }
        return strings;
    }

    public void filterBets(String newText) {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
