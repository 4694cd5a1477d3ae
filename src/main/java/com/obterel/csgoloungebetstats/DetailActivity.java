/*
 * Shows one match from the extras of the intent that opened it, keeping a single MatchFragment in
 * detail_frame. showType builds each fragment from a copy of those extras plus a TYPE, first
 * cancelling the previous fragment's load. The options menu maps items 0 to 2 onto showType and
 * two higher ids onto addFavorite and setReminder. Favourites go through BetDataStore, reminders
 * through AlarmManager and AlarmStore, and startTime turns the relative DATE text into an absolute
 * time.
 */
package com.obterel.csgoloungebetstats;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import data.Bet;
import data.Team;
import utils.Alarm;
import utils.AlarmStore;
import utils.BetDataStore;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One match, opened from a bet list with the row's extras. Its action bar switches between the
 * match details (TYPE 0), the team overview and players (1) and the map statistics (2), adds the
 * match to the favourites and, for current matches, sets a reminder at its start.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * Kept above 2 so these ids never fall in the 0 to 2 range that is read as a TYPE.
     */
    private static final int MENU_FAVORITE = 10;
    private static final int MENU_REMINDER = 11;
    /**
     * One number and unit each; the optional s lets both "1 hour" and "3 hours" match.
     */
    private static final Pattern START = Pattern.compile("(\\d+)\\s+(minute|hour|day|week)s?");

    private MatchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        // A missing TEAMA or TEAMB extra shows as the text null.
        setTitle(getIntent().getStringExtra("TEAMA") + " " + getString(R.string.teamA_vs_teamB) + " "
                + getIntent().getStringExtra("TEAMB"));
        // Starts on the match details; the other views are reached from the menu.
        showType(0);
    }

    void showType(int type) {
        if (fragment != null) {
            // Stops the old fragment's load before it is replaced, so its result is not applied
            // after the switch.
            fragment.cancelLoading();
        }
        // A copy of the extras, so TYPE never goes into the activity's own intent and each
        // fragment sees the same match data.
        Bundle arguments = new Bundle(getIntent().getExtras());
        arguments.putInt("TYPE", type);
        fragment = new MatchFragment();
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(R.id.detail_frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.match_details);
        menu.add(0, 1, 1, R.string.team_overview);
        menu.add(0, 2, 2, R.string.map_stats);
        menu.add(0, MENU_FAVORITE, 3, R.string.add_favorite);
        // The reminder item appears only when the opener set alarmEnabled; its title reflects
        // whether AlarmStore already holds an alarm for this id, and setReminder rebuilds the menu
        // to refresh it.
        if (getIntent().getBooleanExtra("alarmEnabled", false)) {
            boolean set = AlarmStore.getInstance().hasAlarm(getIntent().getIntExtra("ID", 0));
            menu.add(0, MENU_REMINDER, 4, set ? R.string.reminder_set : R.string.set_reminder);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Item ids 0 to 2 are the TYPE values themselves.
        if (id >= 0 && id <= 2) {
            showType(id);
        } else if (id == MENU_FAVORITE) {
            addFavorite();
        } else if (id == MENU_REMINDER) {
            setReminder();
        } else {
            // Other ids, such as the home button, go to the superclass, whose answer is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Adds the match's stored Bet, or one made from the extras, to the saved favourites.
     */
    void addFavorite() {
        Intent intent = getIntent();
        // A missing ID extra gives 0.
        int matchId = intent.getIntExtra("ID", 0);
        BetDataStore store = BetDataStore.getInstance(this);
        try {
            // A copy, so the stored list changes only through saveFavorites.
            ArrayList favorites = new ArrayList(store.getFavorites());
            // A match already among the favourites is not added twice, though the same
            // confirmation toast is shown.
            for (Object favorite : favorites) {
                if (((Bet) favorite).getMatchId() == matchId) {
                    Toast.makeText(this, R.string.favorite_added, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Bet bet = null;
            // Prefers the full stored Bet, which carries the tournament and team links that the
            // fallback below leaves empty.
            for (Object stored : store.loadBets()) {
                if (((Bet) stored).getMatchId() == matchId) {
                    bet = (Bet) stored;
                    break;
                }
            }
            if (bet == null) {
                // WON is 0 when team A won, 1 when team B won and 2, also when missing, for no
                // result. With 1, team A gets played true and won false, team B played true and
                // won true.
                int won = intent.getIntExtra("WON", 2);
                bet = new Bet(matchId, matchId,
                        new Team(intent.getStringExtra("TEAMA"), intent.getStringExtra("IMGALINK"), "",
                                percent(intent.getStringExtra("QUOTEA")), won != 2, won == 0),
                        new Team(intent.getStringExtra("TEAMB"), intent.getStringExtra("IMGBLINK"), "",
                                percent(intent.getStringExtra("QUOTEB")), won != 2, won == 1),
                        intent.getStringExtra("DATE"), "");
            }
            // New favourites go to the front, so the list runs newest first.
            favorites.add(0, bet);
            store.saveFavorites(favorites);
            Toast.makeText(this, R.string.favorite_added, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "57%" becomes 57.0; null or unparsable text gives 0.
     */
    private static double percent(String quote) {
        try {
            return Double.parseDouble(quote.replace("%", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sets an alarm at the match's start for the Alarm receiver; a date naming no start sets none.
     */
    void setReminder() {
        Intent extras = getIntent();
        // DATE holds only a relative text, so the start is measured from the current time.
        long start = startTime(extras.getStringExtra("DATE"), System.currentTimeMillis());
        if (start < 0) {
            Toast.makeText(this, R.string.reminder_no_start, Toast.LENGTH_LONG).show();
            return;
        }
        int matchId = extras.getIntExtra("ID", 0);
        Intent alarm = new Intent(this, Alarm.class);
        alarm.putExtra("teama", extras.getStringExtra("TEAMA"));
        alarm.putExtra("teamb", extras.getStringExtra("TEAMB"));
        alarm.putExtra("id", matchId);
        // The match id is the request code, so each match gets its own pending intent; setting
        // again for the same match updates its extras and replaces the earlier alarm instead of
        // adding one.
        PendingIntent pending = PendingIntent.getBroadcast(this, matchId, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, start, pending);
        // Recorded so the menu shows the reminder as already set.
        AlarmStore.getInstance().addAlarm(matchId, start);
        Toast.makeText(this, R.string.reminder_set, Toast.LENGTH_SHORT).show();
        invalidateOptionsMenu();
    }

    /**
     * The start a date text such as "2 hours from now" or "1 day 3 hours from now" names, from
     * now on; -1 for a text that names none (live, past).
     */
    static long startTime(String date, long now) {
        // Only text before "from now" is read, so null, "2 hours ago" or a live match all give -1.
        int end = date == null ? -1 : date.indexOf("from now");
        if (end < 0) {
            return -1;
        }
        Matcher matcher = START.matcher(date.substring(0, end));
        long offset = 0;
        boolean found = false;
        // Every number-unit pair adds up: "1 day 3 hours from now" gives 86,400,000 + 3 ×
        // 3,600,000 = 97,200,000 ms after now.
        while (matcher.find()) {
            long unit;
            switch (matcher.group(2)) {
                case "minute": unit = 60000L; break;
                case "hour": unit = 3600000L; break;
                case "day": unit = 86400000L; break;
                // The pattern admits only four units, so the default is week, 604,800,000 ms.
                default: unit = 604800000L; break;
            }
            // A number too long for a long makes parseLong throw NumberFormatException, which
            // reaches the caller.
            offset += Long.parseLong(matcher.group(1)) * unit;
            found = true;
        }
        // Text with "from now" but no number and unit, such as "soon from now", still gives -1.
        return found ? now + offset : -1;
    }
}
