/*
 * Builds up to a requested number of MatchItems from the bets returned by BetDataStore's loadBets,
 * in that order, and hands them to LimitedBetsUpdater on the UI thread. Pictures are looked up and
 * filled in through a ProfilePictureCache loaded before and saved after the loop, and each bet's
 * stored time is shown unchanged.
 */
package com.obterel.csgoloungebetstats;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import app.solritra.MatchItem;
import data.Bet;
import utils.BetDataStore;
import utils.BitmapLoadTask;
import utils.ProfilePictureCache;

import java.util.ArrayList;

class LimitedBetLoader extends AsyncTask<Integer, Void, Void> {
    final BetListFragment2 host;

    LimitedBetLoader(BetListFragment2 host) {
        this.host = host;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // Without a recycler view on the host, nothing is loaded or posted.
        if(host.recyclerView != null) {
            Log.d("bets", "still");
            try {
                final ArrayList<MatchItem> list = new ArrayList<>();
                ProfilePictureCache pictureCache = new ProfilePictureCache();
                try {
                    pictureCache.load(host.activity);
                } catch (Exception e) {
                    host.finishLoading();
                    host.showNothingFound(true);
                    Log.d("bets", "cant load picture safe");
                }
                Bitmap bmp;
                Bitmap bmp2;
                int state;
                Log.d("bets", "jupjup");
                BetDataStore betDataStore = BetDataStore.getInstance(host.activity);
                ArrayList<Bet> bets = betDataStore.loadBets();
                int count = 0;
                for(Bet bet: bets) {
                    // The first argument caps the list: with a cap of 5 and 8 stored bets, 5 items
                    // are built; a cap of 0 posts an empty list, and a call with no argument
                    // throws and ends in the empty state.
                    if(count >= params[0])
                        break;
                    // A team name already in the cache is not fetched again; backslashes are
                    // stripped only from the string used for the fetch.
                    if(!pictureCache.hasPicture(bet.getTeamA().getName())) {
                        pictureCache.putPicture(bet.getTeamA().getName(), BitmapLoadTask.fetchBitmap(bet.getTeamA().getImage().replace("\\", "")));
                    }
                    if(!pictureCache.hasPicture(bet.getTeamB().getName())) {
                        pictureCache.putPicture(bet.getTeamB().getName(), BitmapLoadTask.fetchBitmap(bet.getTeamB().getImage().replace("\\", "")));
                    }
                    bmp = pictureCache.getPicture(bet.getTeamA().getName());
                    bmp2 = pictureCache.getPicture(bet.getTeamB().getName());
                    // 2 = not played yet, 0 = team A won, 1 = team A lost
                    if (!bet.getTeamA().isAlreadyPlayed()) {
                        state = 2;
                    }
                    else {
                        state = 1;
                    }
                    // Example: a played bet that team A lost ends as 1, one it won as 0.
                    if (state != 2) {
                        if (bet.getTeamA().hasWon()) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                    }
                    list.add((new MatchItem(bmp, bmp2, bet.getTeamA().getName(), bet.getTeamB().getName(), (int)bet.getTeamA().getPercent() + "%", (int)bet.getTeamB().getPercent() + "%", bet.getTime(), state, bet.getMatchId(), bet.getTeamA().getImage(), bet.getTeamB().getImage())));
                    count++;
                }
                try {
                    // Saving comes after the loop so it covers pictures added there; a failed save
                    // still lets the list through.
                    pictureCache.save(host.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    host.finishLoading();
                    host.showNothingFound(true);
                    Log.d("bets", "cant save picture safe");
                }
                host.activity.runOnUiThread(new LimitedBetsUpdater(this, list));
            } catch (Exception e) {
                // Any other exception drops the whole list and shows the empty state.
                host.finishLoading();
                host.showNothingFound(true);
                e.printStackTrace();
            }
        }
        return null;
    }
}
