/*
 * Opens DetailActivity with an intent shaped like the one for a current Alpha against Bravo match.
 * Its figures come from three files planted before each test: Bets.dat with five played bets,
 * mapdb.dat with map scores for matches 1 and 3, and HLTV.dat with team statistics for Alpha and
 * Bravo. The helpers flatten every TextView of the detail list into strings, wait until an
 * expected line shows, and press buttons or menu items. The tests then check the computed figures,
 * the links the buttons open, favouriting through BetDataStore into MainActivity's favourites
 * list, and the reminder through AlarmManager, Alarm and AlarmStore.
 */
package com.obterel.csgoloungebetstats;

import static com.obterel.csgoloungebetstats.MainActivityTest.filesDir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import data.Bet;
import data.Team;
import hltv.HLTVMaps;
import hltv.HLTVPlayer;
import hltv.HLTVTeam;
import hltv.MapDatabaseValue;
import utils.Alarm;
import utils.AlarmStore;
import utils.BetDataStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends AppTestBase {

    /**
     * The match id is used for both id arguments. Only the winner's side has both flags true; both
     * sides have a 50% share.
     */
    static Bet played(int matchId, String winner, String loser) {
        return new Bet(matchId, matchId, new Team(winner, "", "", 50, true, true), new Team(loser, "", "", 50, true, false), "1 day ago", "Cup");
    }

    /**
     * MapDatabaseValue exposes no setters, so its private fields are set by reflection. data1
     * holds one score string per map, in the same order as the map names.
     */
    static MapDatabaseValue maps(String data1, String... names) throws Exception {
        MapDatabaseValue value = new MapDatabaseValue();
        Object[][] fields = {{"data1", data1}, {"hltvlink", "/match/1"}, {"maps", names}};
        for (Object[] field : fields) {
            Field f = MapDatabaseValue.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(value, field[1]);
        }
        return value;
    }

    /**
     * Five players named after the team, lower-cased and numbered from 1, so Alpha's first player
     * is "alpha1". mapsPlayed is the figure the overview shows in its "Maps played" row.
     */
    static HLTVTeam hltvTeam(String name, String mapsPlayed) {
        HLTVPlayer[] players = new HLTVPlayer[5];
        for (int i = 0; i < 5; i++) {
            players[i] = new HLTVPlayer(name.toLowerCase() + (i + 1), "Real " + i, "2" + i, "", name, "", "900", "45%", "800", "1.12",
                    "60", "1600", "0.7", "0.1", "0.6", "1.1" + i);
        }
        // The same map object fills all seven map slots, so every map row shows 12 times played
        // and 58% for both teams.
        HLTVMaps map = new HLTVMaps("dust2", "12", "7", "1", "4", "300", "160", "58%", "24", "14", "58%", "71%", "33%");
        return new HLTVTeam(name, "", mapsPlayed, "60", "2", "38", "15000", "14000", "2600", "1.07", name.toLowerCase() + "1 (1.20)",
                players[0], players[1], players[2], players[3], players[4], map, map, map, map, map, map, map);
    }

    @Before
    public void storeData() throws Exception {
        // Alpha against Bravo happens three times: matches 1 and 2 are won by Alpha and match 3 by
        // Bravo. Match 4 is Alpha's only loss to another team, and match 5 gives Bravo a win that
        // does not involve Alpha.
        ArrayList<Bet> bets = new ArrayList<>();
        bets.add(played(1, "Alpha", "Bravo"));
        bets.add(played(2, "Alpha", "Bravo"));
        bets.add(played(3, "Bravo", "Alpha"));
        bets.add(played(4, "Charlie", "Alpha"));
        bets.add(played(5, "Bravo", "Delta"));
        writeObject(new File(filesDir(), "Bets.dat"), bets);
        HashMap<Integer, MapDatabaseValue> mapdb = new HashMap<>();
        // Key 1 is the match id the intent carries, so matches 1 and 3 get the map rows and scores
        // shown in the details.
        mapdb.put(1, maps("[\"16:10 (9:6)\",\"16:12 (8:7)\"]", "dust2", "inferno"));
        mapdb.put(3, maps("[\"16:5 (10:5)\"]", "mirage"));
        writeObject(new File(filesDir(), "mapdb.dat"), mapdb);
        ArrayList<HLTVTeam> teams = new ArrayList<>();
        // Teams are matched by name, so only Alpha and Bravo have HLTV statistics.
        teams.add(hltvTeam("Alpha", "101"));
        teams.add(hltvTeam("Bravo", "202"));
        writeObject(new File(filesDir(), "HLTV.dat"), teams);
    }

    /** The intent MatchAdapter.onClick puts together for a current match. */
    static Intent matchIntent(String date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // The ID of 1 ties the screen to bet 1 and map entry 1. The text before " - " in DATE is
        // what the reminder uses to work out a start time.
        intent.putExtra("TEAMA", "Alpha").putExtra("TEAMB", "Bravo").putExtra("QUOTEA", "60%").putExtra("QUOTEB", "40%")
                .putExtra("IMGALINK", "http://img.example/a.png").putExtra("IMGBLINK", "http://img.example/b.png")
                .putExtra("DATE", date).putExtra("WON", 2).putExtra("rekursions_stop", false).putExtra("ID", 1)
                .putExtra("alarmEnabled", true).putExtra("LIVESTREAM", "http://live.example/x").putExtra("HLTVLINK", "/match/77-x");
        return intent;
    }

    /**
     * Adapter items are View objects themselves, not data. A list with no adapter yet gives an
     * empty result.
     */
    static List<String> texts(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect((View) list.getAdapter().getItem(i), texts);
        }
        return texts;
    }

    /**
     * Depth first, in layout order. Button extends TextView, so button labels are collected too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The statistics load in the background, so the activity only counts as ready once the given
     * text shows.
     */
    static Activity open(Intent intent, String shownText) throws Exception {
        Activity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> texts(activity).contains(shownText));
        return activity;
    }

    @Test
    public void detailsShowHeadToHeadWinFiguresMapsAndButtons() throws Exception {
        // Joining with "|" means each check below also requires its pieces to be adjacent and in
        // order.
        Activity activity = open(matchIntent("2 hours from now - Cup"), "Played 3 times against each other");
        List<String> texts = texts(activity);
        String line = String.join("|", texts);
        // Three meetings, two won by Alpha: 2/3 is shown as 67% and 1/3 as 33%.
        assertTrue(line, line.contains("Played 3 times against each other|67% (2)|33% (1)"));
        // Alpha won 2 of its 4 matches (1, 2, 3, 4) and Bravo won 2 of its 4 (1, 2, 3, 5), so both
        // show 50% (2).
        assertTrue(line, line.contains("Matches won|50% (2)|50% (2)"));
        // Map names are shown capitalised, each followed by the score at the same position in
        // data1.
        assertTrue(line, line.contains("Dust2|16:10 (9:6)|Inferno|16:12 (8:7)"));
        // Mirage is the only map of match 3, which Alpha lost.
        assertTrue(line, line.contains("Worst map|Mirage|"));
        // Alpha lost only to Charlie; Bravo lost to Alpha twice.
        assertTrue(line, line.contains("Nemesis|Charlie|Alpha"));
        assertTrue(line, line.contains("Bravo never played against Charlie"));
        assertEquals(View.GONE, activity.findViewById(R.id.load_screen).getVisibility());

        // The match page link is built from the intent's ID, and the HLTV link is the relative
        // HLTVLINK with the HLTV host put in front.
        assertEquals("https://csgolounge.com/match?m=1", clickButton(activity, R.string.open_match_page));
        assertEquals("http://www.hltv.org/match/77-x", clickButton(activity, R.string.open_hltv_page));
        assertEquals("http://live.example/x", clickButton(activity, R.string.watch_livestream));
    }

    /**
     * Looks through every list item for a Button with that label. Each click checks the intent the
     * application recorded and returns its data URI.
     */
    private static String clickButton(Activity activity, int text) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            ((View) list.getAdapter().getItem(i)).findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view instanceof Button) {
                    view.performClick();
                    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    assertEquals(Intent.ACTION_VIEW, intent.getAction());
                    return intent.getDataString();
                }
            }
        }
        throw new AssertionError("no button " + activity.getString(text));
    }

    @Test
    public void teamOverviewAndMapStatsComeFromHltvDat() throws Exception {
        Activity activity = open(matchIntent("2 hours from now - Cup"), "Played 3 times against each other");
        // Menu item ids 1 and 2 switch the list to the team overview and to the map statistics;
        // each needs its own wait because the content loads again.
        shadowOf(activity).clickMenuItem(1);
        waitFor(() -> texts(activity).contains("Maps played"));
        String line = String.join("|", texts(activity));
        assertTrue(line, line.contains("Maps played|101|202"));
        assertTrue(line, line.contains("Players|alpha1|bravo1"));
        assertTrue(line, line.contains("Player comparison"));

        shadowOf(activity).clickMenuItem(2);
        waitFor(() -> texts(activity).contains("Pistol rounds"));
        line = String.join("|", texts(activity));
        assertTrue(line, line.contains("Cache|Times played|12|12"));
        // Rows are made for Cache and Nuke but not for Train, even though all seven map slots hold
        // the same numbers.
        assertTrue(line, line.contains("Nuke|Times played|12|12") && !line.contains("Train"));
        assertTrue(line, line.contains("Win percentage|58%|58%"));
    }

    @Test
    public void favouritingPutsTheMatchInSavedDatAndTheFavouritesList() throws Exception {
        Activity activity = open(matchIntent("1 day ago - Cup"), "Played 3 times against each other");
        // Item 10 favourites the match.
        shadowOf(activity).clickMenuItem(10);
        // Dropping the cached store makes getFavorites read what was written to disk rather than
        // what is held in memory.
        setStatic(BetDataStore.class, "instance", null);
        ArrayList favorites = BetDataStore.getInstance(activity).getFavorites();
        assertEquals(1, favorites.size());
        assertEquals(1, ((Bet) favorites.get(0)).getMatchId());

        // Position 3 is the favourites list. firststart is set to false so MainActivity loads the
        // list instead of waiting for the database update.
        MainActivity.currentPosition = 3;
        activity.getSharedPreferences("updater", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).apply();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivityTest.list(main).getAdapter() != null && MainActivityTest.list(main).findViewHolderForAdapterPosition(0) != null);
        assertEquals("Alpha", MainActivityTest.rowText(MainActivityTest.list(main), 0, R.id.teamAText));
    }

    @Test
    public void reminderSchedulesTheAlarmWhichPostsTheNotification() throws Exception {
        Activity activity = open(matchIntent("2 hours from now - Cup"), "Played 3 times against each other");
        // Taken before the click, so the expected time of now plus two hours is at most a few
        // milliseconds too early; the 5000 ms tolerance covers this.
        long before = System.currentTimeMillis();
        shadowOf(activity).clickMenuItem(11);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(before + 2 * 3600000L, alarm.getTriggerAtMs(), 5000);
        // The reminder is stored under the match ID from the intent.
        assertTrue(AlarmStore.getInstance().hasAlarm(1));

        // Robolectric records scheduled alarms but never fires them, so the saved PendingIntent is
        // passed to the receiver by hand.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new Alarm().onReceive(activity, fired);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Alpha vs Bravo", shadowOf(notification).getContentTitle().toString());
        // Firing the reminder removes it from AlarmStore, so the match no longer counts as having
        // a reminder.
        assertFalse(AlarmStore.getInstance().hasAlarm(1));
    }

    @Test
    public void aMatchWithoutStartSetsNoReminder() throws Exception {
        // "LIVE" gives no start time, so item 11 schedules nothing and shows a toast instead.
        Activity activity = open(matchIntent("LIVE - Cup"), "Played 3 times against each other");
        shadowOf(activity).clickMenuItem(11);
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertEquals(activity.getString(R.string.reminder_no_start), ShadowToast.getTextOfLatestToast());
    }
}
