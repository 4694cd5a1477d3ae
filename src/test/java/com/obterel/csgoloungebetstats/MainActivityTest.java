package com.obterel.csgoloungebetstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    static String team(String name, int percent, boolean played, boolean won) {
        return "{\"name\":\"" + name + "\",\"image\":\"http://img.example/" + name + ".png\",\"percent\":\"" + percent
                + "\",\"alreadyPlayed\":" + played + ",\"won\":" + won + "}";
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.listview);
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsCurrentMatchesFromTheServer() throws Exception {
        put("bets.json", "[{\"matchID\":7,\"teamA\":" + team("Alpha", 60, false, false) + ",\"teamB\":"
                + team("Bravo", 40, false, false) + ",\"time\":\"LIVE NOW\",\"tournament\":\"Cup\",\"livestream\":\"http://live.example/x\"},"
                + "{\"matchID\":8,\"teamA\":" + team("Charlie", 55, true, true) + ",\"teamB\":"
                + team("Delta", 45, true, false) + ",\"time\":\"<b>2 hours ago</b>\",\"tournament\":\"Cup\"}]");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> list(activity).getAdapter() != null && list(activity).findViewHolderForAdapterPosition(1) != null);

        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alpha", rowText(list, 0, R.id.teamAText));
        assertEquals("60%", rowText(list, 0, R.id.teamAQoutes));
        assertEquals("LIVE - Cup", rowText(list, 0, R.id.date));
        assertEquals(0xFF2E7D32, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.date)).getCurrentTextColor());
        assertEquals("2 hours ago - Cup", rowText(list, 1, R.id.date));
        assertEquals(0.72f, list.findViewHolderForAdapterPosition(1).itemView.getAlpha(), 0.001);
        assertEquals(View.GONE, activity.findViewById(R.id.load_screen).getVisibility());
    }
}
