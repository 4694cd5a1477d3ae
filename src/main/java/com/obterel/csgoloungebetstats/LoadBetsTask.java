/*
 * Runs on AsyncTask's background thread with the activity as its only parameter, used to reach
 * BetDataStore. It fills the fragment's loungeEvents and items and picks one builder by matchType,
 * any value other than 1 or 2 building the match details. On any exception it logs, shows nothing
 * found and hides the load screen; on success it changes no view itself.
 */
package com.obterel.csgoloungebetstats;

import android.app.Activity;
import android.os.AsyncTask;

import com.obterel.csgoloungebetstats.a.BetStatistics;

import utils.BetDataStore;

import java.util.ArrayList;

/**
 * Reads the stored bets and builds the cards of the fragment's TYPE: 0 match details, 1 team
 * overview and players, 2 map statistics.
 */
class LoadBetsTask extends AsyncTask<Activity, Void, Void> {
    final MatchFragment mf;

    LoadBetsTask(MatchFragment mf) {
        this.mf = mf;
    }

    @Override
    protected Void doInBackground(Activity... params) {
        try {
            // A copy: the fragment clears its lists when it is destroyed.
            mf.loungeEvents = new ArrayList(BetDataStore.getInstance(params[0]).loadBets());
            // items starts empty before every build, so the builders append to a fresh list.
            mf.items = new ArrayList();
            // One statistics object over all stored bets serves whichever builder runs.
            BetStatistics betstats = new BetStatistics(mf.loungeEvents);
            if (mf.matchType == 1) {
                mf.addOverviewAndPlayers(mf.loungeEvents, betstats);
            } else if (mf.matchType == 2) {
                mf.addMapStats(mf.loungeEvents, betstats);
            } else {
                mf.addMatchDetails(mf.loungeEvents, betstats);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mf.setNothingFoundVisible(true);
            mf.hideLoadScreen();
        }
        return null;
    }
}
