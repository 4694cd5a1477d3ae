/*
 * Starts MainActivity on each of its lists (current matches from bets.json on the server, old bets
 * from Bets.dat, favourites from saved.dat) and checks the rows, their formatting and the paging.
 * Further tests cover the failed-load message and its retry, swipe to refresh, which falls back to
 * the slower load and adds maps and a link from HLTV's hot matches, the navigation drawer, the
 * first-start update wait, and the update and rating dialogs. The start helper sets the firststart
 * preference and MainActivity.currentPosition before building the activity, because both are read
 * when it is created.
 */
package com.obterel.csgoloungebetstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import data.Bet;
import data.Team;
import utils.UpdateService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * The percentage is written as a JSON string, not a number, and each logo URL points at a file
     * named after the team.
     */
    static String team(String name, int percent, boolean played, boolean won) {
        return "{\"name\":\"" + name + "\",\"image\":\"http://img.example/" + name + ".png\",\"percent\":\"" + percent
                + "\",\"alreadyPlayed\":" + played + ",\"won\":" + won + "}";
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.listview);
    }

    /**
     * Only works for positions whose row is currently laid out; the tests wait until
     * findViewHolderForAdapterPosition is non-null first.
     */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsCurrentMatchesFromTheServer() throws Exception {
        // Only Alpha's logo has a file. Charlie's request fails, which the reused-row check below
        // depends on.
        put("img.example/Alpha.png", java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/players.png").toPath()));
        put("bets.json", "[{\"matchID\":7,\"teamA\":" + team("Alpha", 60, false, false) + ",\"teamB\":"
                + team("Bravo", 40, false, false) + ",\"time\":\"LIVE NOW\",\"tournament\":\"Cup\",\"livestream\":\"http://live.example/x\"},"
                + "{\"matchID\":8,\"teamA\":" + team("Charlie", 55, true, true) + ",\"teamB\":"
                + team("Delta", 45, true, false) + ",\"time\":\"<b>2 hours ago</b>\",\"tournament\":\"Cup\"}]");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for row 1 ensures both rows are bound, so their texts can be read.
        waitFor(() -> list(activity).getAdapter() != null && list(activity).findViewHolderForAdapterPosition(1) != null);

        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alpha", rowText(list, 0, R.id.teamAText));
        assertEquals("60%", rowText(list, 0, R.id.teamAQoutes));
        // "LIVE NOW" is shown as "LIVE", followed by " - " and the tournament.
        assertEquals("LIVE - Cup", rowText(list, 0, R.id.date));
        // A live match's date is drawn in green, ARGB 0xFF2E7D32.
        assertEquals(0xFF2E7D32, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.date)).getCurrentTextColor());
        // HTML tags in the time are removed before it is shown.
        assertEquals("2 hours ago - Cup", rowText(list, 1, R.id.date));
        // A played match's row is dimmed to 72% opacity.
        assertEquals(0.72f, list.findViewHolderForAdapterPosition(1).itemView.getAlpha(), 0.001);
        assertEquals(View.GONE, activity.findViewById(R.id.load_screen).getVisibility());

        // A row reused for a match without logo shows no earlier team's logo.
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 1 is the type the test uses for an ordinary match row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
        ImageView logo = (ImageView) holder.itemView.findViewById(R.id.teamAImage);
        adapter.bindViewHolder(holder, 0);
        assertNotNull(logo.getDrawable());
        // Charlie has no logo, so binding row 1 into the holder that showed Alpha's logo must
        // clear the image.
        adapter.bindViewHolder(holder, 1);
        assertNull(logo.getDrawable());
    }

    /**
     * The match id is 100 plus the index, so entry 1 has match id 101; its date is fixed at "2
     * days ago".
     */
    static ArrayList<Bet> storedBets(int count) {
        ArrayList<Bet> bets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            bets.add(new Bet(i + 1, 100 + i, new Team("Old" + i, "http://img.example/a.png", "", 55.9, true, true),
                    new Team("Rival" + i, "http://img.example/b.png", "", 44.1, true, false), "2 days ago", "Cup"));
        }
        return bets;
    }

    static void click(DialogInterface dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Runs the click's callbacks, such as starting an activity or writing preferences, before
        // the test checks their effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static File filesDir() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    private Activity start(int position) {
        return start(position, false);
    }

    /**
     * Written with apply before the activity is built; the activity reads the preference and the
     * position while it starts.
     */
    private Activity start(int position, boolean firstStart) {
        RuntimeEnvironment.getApplication().getSharedPreferences("updater", Context.MODE_PRIVATE).edit()
                .putBoolean("firststart", firstStart).apply();
        MainActivity.currentPosition = position;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void oldBetsShowAFirstPageAndTheNextOnScrolling() throws Exception {
        writeObject(new File(filesDir(), "Bets.dat"), storedBets(40));
        Activity activity = start(2);
        // Only a first page of 25 of the 40 stored bets is shown at first.
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 25);
        assertEquals("Old0", rowText(list(activity), 0, R.id.teamAText));
        // 55.9 is shown as "55%", so the fraction is cut off, not rounded.
        assertEquals("55%", rowText(list(activity), 0, R.id.teamAQoutes));
        // The old-bets list records in this preference that its images were loaded.
        assertTrue(activity.getSharedPreferences("premium", Context.MODE_PRIVATE).getBoolean("imgloaded_oldbets", false));

        int[] inserted = {-1};
        list(activity).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        // Scrolling to the last loaded row triggers the load of the next page, which brings the
        // count to all 40.
        list(activity).scrollToPosition(24);
        waitFor(() -> list(activity).getAdapter().getItemCount() == 40);
        // The loading row went in after the 25 rows, where the adapter said it did.
        assertEquals(25, inserted[0]);
    }

    @Test
    public void favouritesShowWhatSavedDatHolds() throws Exception {
        ArrayList<Bet> stored = storedBets(3);
        writeObject(new File(filesDir(), "Bets.dat"), stored);
        ArrayList<Bet> favorites = new ArrayList<>();
        // A time with "-" is taken from the full list, by match id.
        favorites.add(new Bet(9, 101, stored.get(1).getTeamA(), stored.get(1).getTeamB(), "LIVE - Cup", "Cup"));
        // Only the match id 101 links this favourite to stored.get(1); its own first id and its
        // time differ from that bet.
        writeObject(new File(filesDir(), "saved.dat"), favorites);
        Activity activity = start(3);
        waitFor(() -> list(activity).getAdapter() != null && list(activity).findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Old1", rowText(list(activity), 0, R.id.teamAText));
        // The stored bet's time replaces the favourite's "LIVE - Cup".
        assertEquals("2 days ago", rowText(list(activity), 0, R.id.date));
    }

    @Test
    public void failedLoadShowsNothingFoundAndATapLoadsAgain() throws Exception {
        // No bets.json was put, so the first load fails.
        Activity activity = start(1);
        View nothingFound = activity.findViewById(R.id.nothing_found);
        waitFor(() -> nothingFound.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.err_loading_bets), ((TextView) activity.findViewById(R.id.textView1)).getText().toString());

        put("bets.json", "[{\"matchID\":7,\"teamA\":" + team("Alpha", 60, false, false) + ",\"teamB\":"
                + team("Bravo", 40, false, false) + ",\"time\":\"<b>1 day from now</b>\",\"tournament\":\"Cup\"}]");
        nothingFound.performClick();
        // The message is hidden as soon as it is tapped, before the new load finishes.
        assertEquals(View.GONE, nothingFound.getVisibility());
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 1);
    }

    @Test
    public void swipeAfterAFailedFastLoadAddsMapsAndLinkFromHltv() throws Exception {
        String alphaBravo = "{\"matchID\":7,\"teamA\":" + team("Alpha", 60, false, false) + ",\"teamB\":"
                + team("Bravo", 40, false, false) + ",\"time\":\"LIVE NOW\",\"tournament\":\"Cup\"";
        // The first load has no maps and succeeds, so the list fills; the second version below
        // makes the fast path fail.
        put("bets.json", "[" + alphaBravo + "}]");
        Activity activity = start(1);
        waitFor(() -> list(activity).getAdapter() != null && list(activity).findViewHolderForAdapterPosition(0) != null);
        // The fields read below, swipeRefresh and useFastLoad, belong to the fragment in the
        // content frame.
        BetListFragment2 fragment = (BetListFragment2) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        View nothingFound = activity.findViewById(R.id.nothing_found);

        // Maps without a link: MatchLoader fails on it, BetApi.getBets reads it.
        put("bets.json", "[" + alphaBravo + ",\"maps\":[\"dust2\"]}]");
        // HLTV lists the teams as Bravo then Alpha, in the opposite order to bets.json, and the
        // match is still paired with bet 7.
        put("www.hltv.org/index_pageid=2.html", "<div class=\"centerFade\"><div class=\" \"><div class=\"headertext\">Starts in: ~1h, 5m</div>"
                + "<div class=\"hotmatchbox\"><img src=\"/f.png\" /> Bravo  <br /><img src=\"/f.png\" /> Alpha</div>"
                + "<div style=\"border: 1px solid darkgray;border-radius: 5px;width:280px;height:28px;margin-bottom:3px;\"><img src=\"/maps/nuke.png\" /></div>"
                + "<a href=\"/match/7-alpha-bravo\">x</a></div></div>");
        // Set by hand, because this refresh is started by calling the listener directly and not by
        // a swipe.
        fragment.swipeRefresh.setRefreshing(true);
        new BetRefreshListener(fragment, fragment.getArguments()).onRefresh();
        waitFor(() -> nothingFound.getVisibility() == View.VISIBLE && !fragment.swipeRefresh.isRefreshing());
        // After the failure the fragment stops using the fast load, so the next refresh goes
        // through BetApi.getBets and HLTV.
        assertFalse(fragment.useFastLoad);

        // A finger drag beside the message reaches the SwipeRefreshLayout.
        View decor = activity.getWindow().getDecorView();
        long downTime = SystemClock.uptimeMillis();
        // x=10 is beside the message. The finger then moves down 20 px every 16 ms of looper time,
        // 400 px in total, far enough to start a refresh.
        decor.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, 150, 0));
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, 150 + 20 * i, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 550, 0));
        assertTrue(fragment.swipeRefresh.isRefreshing());
        // The spinner's animation ends in the refresh listener; Robolectric does not run it to its end.
        new BetRefreshListener(fragment, fragment.getArguments()).onRefresh();
        waitFor(() -> !fragment.swipeRefresh.isRefreshing() && list(activity).findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, nothingFound.getVisibility());

        // The row click puts the HLTV data into the intent for DetailActivity.
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The map comes from HLTV's hot match ("nuke"), not from the "dust2" in bets.json.
        assertEquals("nuke", detail.getStringArrayExtra("MAPS")[0]);
        assertEquals("/match/7-alpha-bravo", detail.getStringExtra("HLTVLINK"));
        assertTrue(detail.getBooleanExtra("alarmEnabled", false));
    }

    @Test
    public void drawerSwitchesTheList() throws Exception {
        writeObject(new File(filesDir(), "Bets.dat"), storedBets(2));
        Activity activity = start(1);
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Four drawer entries; the first is the "menu" header.
        assertEquals(4, drawer.getAdapter().getCount());
        assertEquals(activity.getString(R.string.menu), ((TextView) drawer.getAdapter().getView(0, null, drawer)).getText().toString());
        // Drawer position 2 opens the old-bets list, which loads with loadWhat 1 and shows the two
        // stored bets.
        drawer.performItemClick(null, 2, 2);
        waitFor(() -> list(activity) != null && list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 2);
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(1, fragment.getArguments().getInt("loadWhat"));
        assertEquals(2, MainActivity.currentPosition);
    }

    @Test
    public void firstStartWaitsForTheUpdateThenOffersAReload() throws Exception {
        // With firststart true the activity waits for the database update and shows the updating
        // text instead of loading.
        Activity activity = start(1, true);
        assertEquals("Updating CS:GO Database...", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
        assertNotNull(shadowOf(activity).getNextStartedService());
        // Setting this flag stands for the update service having finished; the activity then
        // offers a reload dialog.
        UpdateService.updated = true;
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && activity.getString(R.string.reload).contentEquals(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        // Set to 3 first, so the check below proves that the reload puts the position back to 1.
        MainActivity.currentPosition = 3;
        click(((AlertDialog) ShadowDialog.getLatestDialog()), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, MainActivity.currentPosition);

        // Later starts are not first starts.
        MainActivity.currentPosition = 1;
        Activity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No bets.json exists, so a normal start ends with the loading error.
        assertEquals(second.getString(R.string.err_loading_bets), ((TextView) second.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void ratingAndUpdateDialogsDoWhatTheirButtonsSay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A stored message and link make the activity show the update dialog when it starts.
        context.getSharedPreferences("update", Context.MODE_PRIVATE).edit()
                .putString("msg", "A new version is out").putString("link", "http://updates.example/new").apply();
        Activity activity = start(1);
        // The update dialog is the one shown last; its positive button opens the stored link.
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new version is out", shadowOf(update).getMessage().toString());
        click(update, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://updates.example/new", shadowOf(activity).getNextStartedActivity().getDataString());

        // The rating dialog was shown first, at index 0. Its neutral button leaves notRated at
        // true, and its positive button opens the store page and sets notRated to false.
        AlertDialog rating = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        click(rating, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(context.getSharedPreferences("premium", Context.MODE_PRIVATE).getBoolean("notRated", true));
        click(rating, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.obterel.csgoloungebetstats", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(context.getSharedPreferences("premium", Context.MODE_PRIVATE).getBoolean("notRated", true));

        // Without isAdFree, the ad container holds a view with the text "Ad".
        assertEquals("Ad", ((TextView) ((ViewGroup) activity.findViewById(R.id.adcontainer)).getChildAt(0)).getText().toString());

        // isAdFree hides the ad container, and notRated set back to true makes the second start
        // show the rating dialog again.
        context.getSharedPreferences("premium", Context.MODE_PRIVATE).edit().putBoolean("notRated", true).putBoolean("isAdFree", true).apply();
        assertEquals(View.GONE, start(1).findViewById(R.id.adcontainer).getVisibility());
        // Index 2 counts the two dialogs of the first start, so this is the second start's rating
        // dialog; its negative button also sets notRated to false.
        click(((AlertDialog) ShadowDialog.getShownDialogs().get(2)), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(context.getSharedPreferences("premium", Context.MODE_PRIVATE).getBoolean("notRated", true));
    }
}
