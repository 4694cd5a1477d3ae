package com.obterel.csgoloungebetstats;

import static com.obterel.csgoloungebetstats.DetailActivityTest.played;
import static com.obterel.csgoloungebetstats.MainActivityTest.filesDir;
import static com.obterel.csgoloungebetstats.MainActivityTest.team;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.BetApi;
import data.Bet;
import utils.BetDataStore;
import utils.DataUpdater;
import utils.UpdateService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndBetApiTest extends AppTestBase {

    static byte[] serialized(Object object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }

    private void runUpdate() throws Exception {
        Robolectric.buildIntentService(UpdateService.class).create().handleIntent();
        // The service is done only once the update is.
        assertTrue(UpdateService.updated);
        assertFalse(DataUpdater.updating);
    }

    @Test
    public void updateDownloadsTheDatabasesAndTheStoreReadsThem() throws Exception {
        ArrayList<Bet> fresh = new ArrayList<>();
        fresh.add(played(9, "New", "Team"));
        byte[] bets = serialized(fresh);
        put("versions.properties", "bets=20261215\nmaps=20261215\nhltv=4\n");
        put("Bets.dat", bets);
        put("mapdb.dat", serialized(new java.util.HashMap<>()));
        put("HLTV.dat", serialized(new ArrayList<>()));
        writeObject(new File(filesDir(), "Bets.dat"), new ArrayList<>());
        Context context = RuntimeEnvironment.getApplication();
        BetDataStore.getInstance(context);

        runUpdate();
        assertArrayEquals(bets, Files.readAllBytes(new File(filesDir(), "Bets.dat").toPath()));
        assertTrue(new File(filesDir(), "Bets_.dat").exists());
        assertTrue(new File(filesDir(), "mapdb.dat").exists());
        assertTrue(new File(filesDir(), "HLTV.dat").exists());
        assertEquals(4, context.getSharedPreferences("updater", Context.MODE_PRIVATE).getInt("hltvversion", 0));

        BetDataStore.getInstance(context).setBets(null);
        assertEquals("New", ((Bet) BetDataStore.getInstance(context).loadBets().get(0)).getTeamA().getName());
    }

    @Test
    public void anUpToDateClientIsLeftAlone() throws Exception {
        put("versions.properties", "bets=0\nmaps=0\nhltv=4\n");
        put("HLTV.dat", serialized(new ArrayList<>()));
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("updater", Context.MODE_PRIVATE).edit().putInt("hltvversion", 4).apply();
        writeObject(new File(filesDir(), "Bets.dat"), new ArrayList<>());

        runUpdate();
        assertFalse(new File(filesDir(), "Bets.dat").exists());
        assertFalse(new File(filesDir(), "mapdb.dat").exists());
        assertFalse(new File(filesDir(), "HLTV.dat").exists());
        // The old bets stay readable from the kept copy.
        assertTrue(BetDataStore.getInstance(context).loadBets().isEmpty());
    }

    @Test
    public void betApiReadsTheCurrentBets() throws Exception {
        String json = "[{\"matchID\":7,\"teamA\":" + team("Alpha", 35, true, false) + ",\"teamB\":"
                + team("Bravo", 65, true, true) + ",\"time\":\"3 hours ago\",\"tournament\":\"Cup\"},"
                + "{\"matchID\":8,\"teamA\":" + team("Charlie", 50, false, false) + ",\"teamB\":"
                + team("Delta", 50, false, false) + ",\"time\":\"LIVE NOW\",\"tournament\":\"Cup\"}]";
        put("bets.json", json);
        assertEquals(json, new BetApi(0).getJson());

        ArrayList<Bet> bets = new BetApi(0).getBets();
        assertEquals(2, bets.size());
        Bet played = bets.get(0);
        assertEquals(7, played.getMatchId());
        assertEquals(35, (int) played.getTeamA().getPercent());
        assertEquals("Bravo", played.getTeamOne().getName());
        assertEquals("Alpha", played.getTeamTwo().getName());
        assertNull(bets.get(1).getTeamOne().getName());
        assertNull(bets.get(1).getTeamTwo().getName());
    }
}
