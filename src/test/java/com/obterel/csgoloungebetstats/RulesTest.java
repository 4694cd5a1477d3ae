package com.obterel.csgoloungebetstats;

import static com.obterel.csgoloungebetstats.DetailActivityTest.played;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;

import com.obterel.csgoloungebetstats.a.BetStatistics;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.Bet;
import data.Team;
import hltv.MapDatabaseValue;
import utils.MapDatabase;
import utils.NameNormalizer;
import utils.ProfilePictureCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The rules the app rests on: names, results, statistics and the texts the lists show.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void namesFromOtherSourcesAreBroughtToOneSpelling() {
        NameNormalizer normalizer = new NameNormalizer();
        assertEquals("Team & Co", normalizer.normalize("  Team&nbsp;&amp;\n Co "));
        assertEquals("Alpha", normalizer.normalize("Alpha"));
    }

    @Test
    public void statisticsCountWinsLossesAndMatchups() {
        ArrayList<Bet> bets = new ArrayList<>();
        bets.add(played(1, "Team &amp; Co", "Bravo"));
        bets.add(played(2, "Bravo", "Team & Co"));
        bets.add(played(3, "Bravo", "Charlie"));
        bets.add(new Bet(4, 4, new Team("Bravo", "", "", 50, false, false), new Team("Delta", "", "", 50, false, false), "", ""));
        BetStatistics statistics = new BetStatistics(bets);

        assertEquals(1, statistics.filterByTeamOne(bets, "team & co").size());
        assertEquals(2, statistics.filterByTeamOne(bets, "Bravo").size());
        assertEquals(1, statistics.filterByTeamTwo(bets, "Bravo").size());
        assertEquals(2, statistics.filterByMatchup(bets, "Bravo", "Team & Co").size());
        assertEquals(1, statistics.countWins(bets, "Bravo", 2));
        assertEquals(2, statistics.countWins(bets, "Bravo", 5));
        assertEquals("Bravo", statistics.mostCommonTeam(statistics.filterByTeamTwo(bets, "Team & Co")));
        assertEquals("-", statistics.mostCommonTeam(new ArrayList()));
        assertEquals("-", statistics.findTeam(new ArrayList(), "Alpha").getTeamName());
    }

    @Test
    public void mapRecordKeepsCountingAfterAnUnreadableScore() throws Exception {
        HashMap<Integer, MapDatabaseValue> mapdb = new HashMap<>();
        mapdb.put(1, DetailActivityTest.maps("[\"16\",\"16:10 (9:6)\",\"16:12 (8:7)\",\"5:16 (2:13)\"]", "dust2", "inferno", "nuke", "mirage"));
        AppTestBase.writeObject(new File(MainActivityTest.filesDir(), "mapdb.dat"), mapdb);
        AppTestBase.setStatic(MapDatabase.class, "instance", null);
        ArrayList<Bet> bets = new ArrayList<>();
        bets.add(played(1, "Alpha", "Bravo"));
        HashMap record = new BetStatistics(bets).mapWinsByTeam(bets, "Alpha", RuntimeEnvironment.getApplication());
        AppTestBase.setStatic(MapDatabase.class, "instance", null);
        assertEquals(3, record.size());
        assertEquals(1, record.get("inferno"));
        assertEquals(-1, record.get("mirage"));
    }

    @Test
    public void clearedPictureCacheForgetsItsPictures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProfilePictureCache cache = new ProfilePictureCache();
        cache.putPicture("Alpha", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        cache.save(context);
        cache.clear(context);
        assertFalse(cache.hasPicture("Alpha"));
        ProfilePictureCache reloaded = new ProfilePictureCache();
        reloaded.load(context);
        assertFalse(reloaded.hasPicture("Alpha"));
    }

    @Test
    public void bestAndWorstMapComeFromTheNetRecord() {
        BetStatistics statistics = new BetStatistics(new ArrayList());
        HashMap<String, Integer> record = new HashMap<>();
        record.put("mirage", 3);
        record.put("nuke", -2);
        record.put("dust2", 1);
        assertEquals("Mirage", statistics.getMaxKey(record));
        assertEquals("Nuke", statistics.getMinKey(record));
        assertEquals(" - ", statistics.getMaxKey(new HashMap()));
        assertEquals(" - ", statistics.getMinKey(new HashMap()));
    }

    @Test
    public void reminderStartIsReadFromTheDateText() {
        long now = 1000000L;
        assertEquals(now + 45 * 60000L, DetailActivity.startTime("45 minutes from now - Cup", now));
        assertEquals(now + 27 * 3600000L, DetailActivity.startTime("1 day 3 hours from now", now));
        assertEquals(-1, DetailActivity.startTime("LIVE - Cup", now));
        assertEquals(-1, DetailActivity.startTime("3 hours ago - Cup", now));
    }

    @Test
    public void listTextsAreCutFromTheServersMarkup() throws Exception {
        BetListFragment2 fragment = new BetListFragment2();
        assertEquals("2 hours from now", fragment.extractBoldText("x <b>2 hours from now</b>"));
        assertEquals("LIVE NOW", fragment.extractBoldText("LIVE NOW"));
        assertArrayEquals(new String[]{"dust2", "nuke"}, fragment.jsonToStrings(new JSONArray(Arrays.asList("dust2", "nuke"))));
    }
}
