/*
 * Builds the list of favourite bets in the background: each stored favourite becomes a MatchItem
 * with both team pictures, whole-number percentages, a result state and a resolved time, and the
 * finished list goes to BetUpdater on the UI thread. Team pictures come from a ProfilePictureCache
 * that is loaded before the loop, given any missing picture during it, and saved after it. An
 * exception outside the inner catches shows the host's empty state instead of a list.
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

class BetLoader extends AsyncTask<Integer, Void, Void> {
    final BetListFragment2 host;

    BetLoader(BetListFragment2 host) {
        this.host = host;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // When the host has no recycler view, nothing is loaded or posted, and the host's loading
        // state is left as it is.
        if(host.recyclerView != null) {
            Log.d("bets", "still");
            try {
                final ArrayList<MatchItem> list = new ArrayList<>();
                ProfilePictureCache pictureCache = new ProfilePictureCache();
                try {
                    pictureCache.load(host.activity);
                } catch (Exception e) {
                    // The run continues after a failed load, and the loop fetches any team picture
                    // the cache lacks.
                    host.finishLoading();
                    host.showNothingFound(true);
                    Log.d("bets", "cant load picture safe");
                }
                Bitmap bmp;
                Bitmap bmp2;
                int state;
                Log.d("bets", "jupjup");
                BetDataStore betDataStore = BetDataStore.getInstance(host.activity);
                ArrayList<Bet> bets = betDataStore.getFavorites();
                for(Bet bet: bets) {
                    // Pictures are keyed by team name, so a name already in the cache is not
                    // fetched again; backslashes are stripped only from the string used for the
                    // fetch, while the item keeps the unstripped one.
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
                    // Example: a played bet that team A won goes from 1 to 0, while an unplayed
                    // bet keeps 2 and skips this check.
                    if (state != 2) {
                        if (bet.getTeamA().hasWon()) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                    }
                    // The time text goes through resolveTime, which swaps in the full list's
                    // time when the stored one contains "-".
                    list.add((new MatchItem(bmp, bmp2, bet.getTeamA().getName(), bet.getTeamB().getName(), (int)bet.getTeamA().getPercent() + "%", (int)bet.getTeamB().getPercent() + "%", resolveTime(bet.getTime(), bet.getMatchId()), state, bet.getMatchId(), bet.getTeamA().getImage(), bet.getTeamB().getImage())));
                }
                try {
                    // Saving comes after the loop so it covers pictures added there; a failed save
                    // shows the empty state, yet the list is still posted below.
                    pictureCache.save(host.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    host.finishLoading();
                    host.showNothingFound(true);
                    Log.d("bets", "cant save picture safe");
                }
                // runOnUiThread is needed because doInBackground runs off the UI thread.
                host.activity.runOnUiThread(new BetUpdater(this, list));
            } catch (Exception e) {
                // Any exception while building the list lands here, so no partial list is posted.
                host.finishLoading();
                host.showNothingFound(true);
                e.printStackTrace();
            }
        }
        return null;
    }

    // A time containing "-" is replaced by the one of the bet with the same id from the full list
    private String resolveTime(String time, int id) {
        String resolved = time;
        // Example: a time without "-" is returned as is without reading the full list; one with
        // "-" takes the time of the first bet with the same match id, or stays unchanged if none
        // matches. A null time throws here and ends in doInBackground's catch.
        if (time.indexOf("-") >= 0) {
            ArrayList<Bet> allBets = BetDataStore.getInstance(host.activity).getBets();
            for (Bet stored : allBets) {
                if (stored.getMatchId() == id) {
                    resolved = stored.getTime();
                    break;
                }
            }
        }
        return resolved;
    }
}
