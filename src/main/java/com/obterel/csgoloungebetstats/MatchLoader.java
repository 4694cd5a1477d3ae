/*
 * Parses the JSON array returned by BetApi's getJson and turns each object into a MatchItem, then
 * flags the host for fast loading and hands the list to MatchUpdater on the UI thread. Team
 * pictures come from a ProfilePictureCache that is loaded first, filled in during the loop and
 * saved after it. Because every field is read with throwing JSON getters, one malformed object
 * ends the whole run in the empty state with fast loading turned off.
 */
package com.obterel.csgoloungebetstats;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import api.BetApi;
import app.solritra.MatchItem;
import utils.BitmapLoadTask;
import utils.ProfilePictureCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class MatchLoader extends AsyncTask<Activity, Void, Void> {
    final BetListFragment2 host;

    MatchLoader(BetListFragment2 host) {
        this.host = host;
    }

    @Override
    protected Void doInBackground(Activity... params) {
        if(host.recyclerView != null) {
            Log.d("bets", "still");
            BetApi betApi = new BetApi(0);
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
                int count = 0;
                // Each object needs teamA and teamB objects with name, image, percent and
                // alreadyPlayed, plus time, tournament and matchID; won is read only when
                // alreadyPlayed is true.
                JSONArray array = new JSONArray(betApi.getJson());
                while (count < array.length()) {
                    JSONObject obj = array.getJSONObject(count);
                    if (!pictureCache.hasPicture(obj.getJSONObject("teamA").getString("name"))) {
                        pictureCache.putPicture(obj.getJSONObject("teamA").getString("name"), BitmapLoadTask.fetchBitmap(obj.getJSONObject("teamA").getString("image").replace("\\", "")));
                    }
                    if (!pictureCache.hasPicture(obj.getJSONObject("teamB").getString("name"))) {
                        pictureCache.putPicture(obj.getJSONObject("teamB").getString("name"), BitmapLoadTask.fetchBitmap(obj.getJSONObject("teamB").getString("image").replace("\\", "")));
                    }
                    bmp = pictureCache.getPicture(obj.getJSONObject("teamA").getString("name"));
                    bmp2 = pictureCache.getPicture(obj.getJSONObject("teamB").getString("name"));
                    // 2 = not played yet, 0 = team A won, 1 = team A lost
                    if (!obj.getJSONObject("teamA").getBoolean("alreadyPlayed")) {
                        state = 2;
                    }
                    else {
                        state = 1;
                    }
                    // Example: alreadyPlayed false gives 2 without reading won, while
                    // alreadyPlayed true with won false gives 1.
                    if (state != 2) {
                        if (obj.getJSONObject("teamA").getBoolean("won")) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                    }


                    MatchItem toAdd;
                    // An object with maps must also carry a link, or getString throws; the percent
                    // is used in its JSON string form, not cast to int.
                    if (obj.has("maps")) {
                        // host.extractBoldText runs on the time first, then "LIVE NOW" is swapped
                        // for the localized live string and " - " plus the tournament is appended.
                        toAdd = (new MatchItem(bmp, bmp2, obj.getJSONObject("teamA").getString("name"), obj.getJSONObject("teamB").getString("name"), obj.getJSONObject("teamA").getString("percent") + "%", obj.getJSONObject("teamB").getString("percent") + "%", host.extractBoldText(obj.getString("time")).replaceAll("LIVE NOW", host.resources.getString(R.string.live)) + " - " + obj.getString("tournament"), state, obj.getInt("matchID"), obj.getJSONObject("teamA").getString("image"), obj.getJSONObject("teamB").getString("image"), host.jsonToStrings(obj.getJSONArray("maps")), obj.getString("link")));
                    }
                    else {
                        toAdd = (new MatchItem(bmp, bmp2, obj.getJSONObject("teamA").getString("name"), obj.getJSONObject("teamB").getString("name"), obj.getJSONObject("teamA").getString("percent") + "%", obj.getJSONObject("teamB").getString("percent") + "%", host.extractBoldText(obj.getString("time")).replaceAll("LIVE NOW", host.resources.getString(R.string.live)) + " - " + obj.getString("tournament"), state, obj.getInt("matchID"), obj.getJSONObject("teamA").getString("image"), obj.getJSONObject("teamB").getString("image")));
                    }
                    // A livestream value, when present, becomes the label of either kind of item.
                    if(obj.has("livestream"))
                        toAdd.setLabel(obj.getString("livestream"));
                    list.add(toAdd);
                    count++;
                }
                try {
                    pictureCache.save(host.activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    host.finishLoading();
                    host.showNothingFound(true);
                    Log.d("bets", "cant save picture safe");
                }
                // Set only after the whole array has parsed, and before the list is posted.
                host.useFastLoad = true;
                host.activity.runOnUiThread(new MatchUpdater(this, list));
            } catch (Exception e) {
                host.finishLoading();
                host.showNothingFound(true);
                e.printStackTrace();
                // Cleared here, so any failure while fetching or parsing turns fast loading off.
                host.useFastLoad = false;
            }
        }
        return null;
    }
}
