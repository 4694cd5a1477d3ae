/*
 * Fetches the current bets from BetApi, stores them on the host, and turns each into a MatchItem,
 * adding maps and a link when a hot match from HltvClient pairs with the same two teams. Team
 * pictures are read from and added to a ProfilePictureCache that is loaded first and saved after
 * the loop. The finished list goes to HltvBetUpdater on the UI thread; an exception outside the
 * inner catches shows the host's empty state instead.
 */
package com.obterel.csgoloungebetstats;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import api.BetApi;
import app.solritra.MatchItem;
import data.Bet;
import hltv.HltvClient;
import hltv.HltvMatch;
import utils.NameNormalizer;
import utils.BitmapLoadTask;
import utils.ProfilePictureCache;

import java.util.ArrayList;

class HltvBetLoader extends AsyncTask<Activity, Void, Void> {
    final BetListFragment2 host;

    HltvBetLoader(BetListFragment2 host) {
        this.host = host;
    }

    @Override
    protected Void doInBackground(Activity... params) {
        if (host.recyclerView != null) {
            Log.d("bets", "still");
            BetApi betApi = new BetApi(0);
            try {
                final ArrayList<MatchItem> list = new ArrayList<>();
                HltvClient hltvClient = new HltvClient();
                ProfilePictureCache pictureCache = new ProfilePictureCache();
                NameNormalizer normalizer = new NameNormalizer();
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
                // The fetched bets are written onto the host from this background thread, so the
                // host keeps them even if building the list fails later.
                host.bets = betApi.getBets();
                ArrayList<HltvMatch> hltvMatches = null;
                // A failed hot-match fetch is ignored and leaves the list null, so every bet then
                // gets a plain item without maps or link.
                try {
                    hltvMatches = hltvClient.getHotMatches();
                } catch (Exception ignored) {
                }
                for (Bet bet : host.bets) {
                    if (!pictureCache.hasPicture(bet.getTeamA().getName())) {
                        pictureCache.putPicture(bet.getTeamA().getName(), BitmapLoadTask.fetchBitmap(bet.getTeamA().getImage().replace("\\", "")));
                    }
                    if (!pictureCache.hasPicture(bet.getTeamB().getName())) {
                        pictureCache.putPicture(bet.getTeamB().getName(), BitmapLoadTask.fetchBitmap(bet.getTeamB().getImage().replace("\\", "")));
                    }
                    bmp = pictureCache.getPicture(bet.getTeamA().getName());
                    bmp2 = pictureCache.getPicture(bet.getTeamB().getName());
                    // 2 = not played yet, 0 = team A won, 1 = team A lost
                    if (!bet.getTeamA().isAlreadyPlayed()) {
                        state = 2;
                    } else {
                        state = 1;
                    }
                    if (state != 2) {
                        if (bet.getTeamA().hasWon()) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                    }
                    // Set only when a paired item was added, so the plain item below is skipped
                    // and no bet is listed twice.
                    boolean foundHltv = false;
                    if (hltvMatches != null)
                        for (int i = 0; i < hltvMatches.size(); i++) {
                            try {
                                // Only unplayed bets are paired, and hot matches whose type is
                                // "tc" are skipped.
                                if (!hltvMatches.get(i).getType().equals("tc") && !bet.getTeamA().isAlreadyPlayed()) {
                                    // Names are normalized and compared ignoring case in either
                                    // order, so a hot match B vs A pairs with bet A vs B; the
                                    // first pairing found wins.
                                    if ((normalizer.normalize(hltvMatches.get(i).getTeamA()).equalsIgnoreCase(bet.getTeamA().getName()) && normalizer.normalize(hltvMatches.get(i).getTeamB()).equalsIgnoreCase(bet.getTeamB().getName())) || (normalizer.normalize(hltvMatches.get(i).getTeamA()).equalsIgnoreCase(bet.getTeamB().getName()) && normalizer.normalize(hltvMatches.get(i).getTeamB()).equalsIgnoreCase(bet.getTeamA().getName()))) {
                                        Log.d("jupdidu", "heaya");
                                        // Example: a time of "LIVE NOW" becomes the localized live
                                        // string followed by " - " and the tournament; the int
                                        // cast drops any fraction of a percentage, so 55.7 would
                                        // show as 55%.
                                        list.add((new MatchItem(bmp, bmp2, bet.getTeamA().getName(), bet.getTeamB().getName(), (int) bet.getTeamA().getPercent() + "%", (int) bet.getTeamB().getPercent() + "%", bet.getTime().replaceAll("LIVE NOW", host.resources.getString(R.string.live)) + " - " + bet.getTournament(), state, bet.getMatchId(), bet.getTeamA().getImage(), bet.getTeamB().getImage(), hltvMatches.get(i).getMaps(), hltvMatches.get(i).getLink())));
                                        foundHltv = true;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                // An exception for one hot match is only printed, and the scan
                                // moves on to the next one.
                                e.printStackTrace();
                            }
                        }
                    if (!foundHltv) {
                        list.add((new MatchItem(bmp, bmp2, bet.getTeamA().getName(), bet.getTeamB().getName(), (int) bet.getTeamA().getPercent() + "%", (int) bet.getTeamB().getPercent() + "%", bet.getTime().replaceAll("LIVE NOW", host.resources.getString(R.string.live)) + " - " + bet.getTournament(), state, bet.getMatchId(), bet.getTeamA().getImage(), bet.getTeamB().getImage())));
                    }
                }
                try {
                    // Saved after the loop so the pictures added there are included; a failed save
                    // shows the empty state, yet the list is still posted.
                    pictureCache.save(host.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    host.finishLoading();
                    host.showNothingFound(true);
                    Log.d("bets", "cant save picture safe");
                }
                host.activity.runOnUiThread(new HltvBetUpdater(this, list));
            } catch (Exception e) {
                // Reached when the bet fetch or any unguarded step throws; no list is posted then.
                host.finishLoading();
                host.showNothingFound(true);
                e.printStackTrace();
            }
        }
        return null;
    }
}
