/*
 * Builds the navigation drawer with a header and three list entries, shows the list at
 * currentPosition and starts the background work: DataLoadThread always, UpdateService only while
 * UpdateService.updated is false. selectItem puts a BetListFragment2 in content_frame, its
 * loadWhat the drawer position minus one, and hands on the first-start flag once. showDialogs then
 * may open the rating prompt and a stored update message. currentPosition is static, so a
 * recreated activity reopens the last list.
 */
package com.obterel.csgoloungebetstats;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import app.solritra.NavDrawerAdapter;
import app.solritra.NavDrawerEntry;
import utils.UpdateService;

import java.util.ArrayList;

/**
 * The launcher: a drawer with the three bet lists, the list chosen in it, and the start-up work.
 */
public class MainActivity extends AppCompatActivity {

    /** The drawer position shown when the activity is created: 1 matches, 2 old bets, 3 favourites. */
    static int currentPosition = 1;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private ArrayList<NavDrawerEntry> entries;
    /** True on the app's very first start until the first list has been shown. */
    private boolean firstStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        entries = new ArrayList<>();
        // Entry order fixes the positions: 0 header, 1 matches, 2 old bets, 3 favourites.
        entries.add(new NavDrawerEntry(getString(R.string.menu)));
        entries.add(new NavDrawerEntry(R.drawable.ic_matches, getString(R.string.matches), null, true));
        entries.add(new NavDrawerEntry(R.drawable.ic_old_bets, getString(R.string.old_bets), null, true));
        entries.add(new NavDrawerEntry(R.drawable.ic_favorites, getString(R.string.favorites), null, false));
        drawerList.setAdapter(new NavDrawerAdapter(this, entries));
        drawerList.setOnItemClickListener(new BetItemClickListener(this));

        // The same string serves as the drawer's open and close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.menu, R.string.menu);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState after the listener is added makes the home icon match the drawer's current
        // state.
        drawerToggle.syncState();

        new DataLoadThread(this).start();
        // Skipped once an update in this process has finished, so recreating the activity does not
        // start another.
        if (!UpdateService.updated) {
            startService(new Intent(this, UpdateService.class));
        }

        SharedPreferences updater = getSharedPreferences("updater", Context.MODE_PRIVATE);
        // Read before it is cleared, so only the very first launch sees true; apply writes to disk
        // in the background.
        firstStart = updater.getBoolean("firststart", true);
        updater.edit().putBoolean("firststart", false).apply();

        // Must follow reading firstStart, since selectItem hands the flag to the fragment.
        selectItem(currentPosition);
        showDialogs();
    }

    private void showDialogs() {
        // The rating prompt appears at every creation while notRated is missing or true.
        if (getSharedPreferences("premium", Context.MODE_PRIVATE).getBoolean("notRated", true)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate_now, new RateAppListener(this))
                    .setNegativeButton(R.string.rate_never, new DisableRatingListener(this))
                    .setNeutralButton(R.string.rate_later, new NoOpClickListener(this))
                    .show();
        }
        String msg = getSharedPreferences("update", Context.MODE_PRIVATE).getString("msg", "");
        // A missing or empty msg shows no update dialog; both dialogs may be open at once.
        if (msg.length() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.update_title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.open, new UpdateLinkListener(this))
                    .setNegativeButton(R.string.close, new DismissClickListener(this))
                    .show();
        }
    }

    /**
     * Shows the list of a drawer position; the header (0) shows none.
     */
    public void selectItem(int position) {
        // Position 0 and positions past the entries do nothing, keeping the current list and
        // title.
        if (position < 1 || position >= entries.size()) {
            return;
        }
        currentPosition = position;
        Bundle arguments = new Bundle();
        arguments.putInt("loadWhat", position - 1);
        // Only the first fragment can get true; the flag is cleared, so later drawer picks pass
        // false.
        arguments.putBoolean("firststart", firstStart);
        firstStart = false;
        BetListFragment2 fragment = new BetListFragment2();
        fragment.setArguments(arguments);
        // commit is asynchronous; the fragment is attached when the main thread next runs pending
        // transactions.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

        drawerList.setItemChecked(position, true);
        setTitle(entries.get(position).getTitle());
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home button first; any other item goes to the superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
