/*
 * Exercises HltvClient against HTML pages served through the StubServer set up in AppTestBase, and
 * checks the parsed results: hot matches, news items with pictures, an article, and upcoming
 * events as JSON. It also builds rows with NewsAdapter and RankingAdapter to check what each row
 * shows. Each test writes the page files it needs under the host's folder before it calls the
 * client.
 */
package com.obterel.csgoloungebetstats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.solritra.NewsAdapter;
import app.solritra.RankingAdapter;
import app.solritra.RankingItem;
import hltv.Article;
import hltv.HltvClient;
import hltv.HltvMatch;
import hltv.NewsItem;

import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HltvClientTest extends AppTestBase {

    /**
     * The style must match character for character: a map picture is only read when it sits inside
     * a div with exactly this style.
     */
    private static final String MAP_BOX = "<div style=\"border: 1px solid darkgray;border-radius: 5px;width:280px;height:28px;margin-bottom:3px;\">";

    @Test
    public void hotMatchesSkipAnEntryTheParserCannotRead() throws Exception {
        // The second entry has a header but no hotmatchbox, so the parser cannot read it. The test
        // checks that this entry is dropped and the first is still returned.
        put("www.hltv.org/index_pageid=2.html", "<html><body><div class=\"centerFade\">"
                + "<div class=\" \"><div class=\"headertext\">Starts in: ~3h, 10m</div>"
                + "<div class=\"hotmatchbox\"><img src=\"/flag.png\" /> Team Alpha  <br /><img src=\"/flag.png\" /> Bravo</div>"
                + MAP_BOX + "<img src=\"/img/maps/dust2.png\" /></div>" + MAP_BOX + "<img src=\"/img/maps/inferno.png\" /></div>"
                + "<a href=\"/match/5-alpha-bravo\">page</a></div>"
                + "<div class=\" \"><div class=\"headertext\">Broken entry</div></div>"
                + "</div></body></html>");
        ArrayList matches = new HltvClient().getHotMatches();
        assertEquals(1, matches.size());
        HltvMatch match = (HltvMatch) matches.get(0);
        // The spaces around the names are dropped; only the text between the flag images is kept.
        assertEquals("Team Alpha", match.getTeamA());
        assertEquals("Bravo", match.getTeamB());
        assertEquals("3", match.getHours());
        assertEquals("/match/5-alpha-bravo", match.getLink());
        // Each map name is the file name of its picture, without path or ".png".
        assertArrayEquals(new String[]{"dust2", "inferno"}, match.getMaps());
        assertEquals("match", match.getType());
    }

    @Test
    public void newsItemsCarryTitleLinkAndPicture() throws Exception {
        // Real PNG bytes from the app's resources, so the picture decodes into a Bitmap.
        put("img.example/news.png", Files.readAllBytes(new java.io.File("src/main/res/drawable/players.png").toPath()));
        put("www.hltv.org/index.html", "<div class=\"newsItem\"><a href=\"/news/1-big-win\" title=\"Big win\">Big win</a>"
                + "<img src=\"http://img.example/news.png\"></div>"
                + "<div class=\"newsItem\"><a href=\"/news/2-no-picture\" title=\"No picture\">x</a><img src=\"http://img.example/none.png\"></div>");
        ArrayList news = new HltvClient().getNews();
        assertEquals(2, news.size());
        NewsItem first = (NewsItem) news.get(0);
        assertEquals("Big win", first.getTitle());
        assertEquals("/news/1-big-win", first.getLink());
        assertNotNull(first.getImage());
        // A failed picture gives a null image but still produces a news item, so both entries are
        // listed.
        assertNull(((NewsItem) news.get(1)).getImage());

        // A null parent is enough for this adapter to inflate a row; the row shows the decoded
        // picture.
        View row = new NewsAdapter(RuntimeEnvironment.getApplication(), news).getView(0, null, null);
        assertEquals("Big win", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void articleAndUpcomingEventsAreReadFromTheirPages() throws Exception {
        // The non-ASCII title checks that the page is read as UTF-8, the encoding put writes.
        put("www.hltv.org/news/1-big-win.html", "<div class=\"centerFade\"><div class=\"rNewsHeader\">Große Ära</div>"
                + "<div class=\"rNewsAuthor\">By <b>writer</b></div><div class=\"rNewsTimestamp\">Posted <b>Dec 14</b></div>"
                + "<div class=\"rNewsContent\"><p>Alpha won.</p></div></div>");
        Article article = new HltvClient().getArticle("/news/1-big-win");
        assertEquals("Große Ära", article.getTitle());
        // Author and date are taken from the bold text alone, without "By" or "Posted".
        assertEquals("writer", article.getAuthor());
        assertEquals("Dec 14", article.getDate());
        // The content div's inner HTML is returned without the div itself.
        assertEquals("<p>Alpha won.</p>", article.getText());

        // Each event block gives one JSON object. "ribbon" and each value are read from the label
        // before it, such as "Prize pool:", which becomes the key "prize pool".
        put("www.hltv.org/events/upcoming/index.html", "<div class=\"flexbox col-xs-12 col-lg-6\"><a href=\"/events/1\">x</a>"
                + "<div class=\"ribbon-wrapper\">Featured</div><div class=\"eventheadline\">Example Cup</div>"
                + "<div style=\"text-align: left\"><div class=\"fadedheadline\">Date:</div><span class=\"values\">Dec 20</span></div>"
                + "<div style=\"text-align: left\"><div class=\"fadedheadline\">Prize pool:</div><span class=\"values\">$10,000</span></div></div>");
        JSONArray events = new HltvClient().getUpcomingEvents();
        assertEquals(1, events.length());
        assertEquals("Example Cup", events.getJSONObject(0).getString("name"));
        assertEquals("Featured", events.getJSONObject(0).getString("ribbon"));
        assertEquals("Dec 20", events.getJSONObject(0).getString("date"));
        assertEquals("$10,000", events.getJSONObject(0).getString("prize pool"));
    }

    @Test
    public void rankingRowsShowOneCupPerCup() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<RankingItem> items = new ArrayList<>();
        // The last argument is a count. Each unit adds one child view to majorLayout, so 3 gives
        // three views and 0 gives an empty layout. A null logo is accepted.
        items.add(new RankingItem(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "", "Alpha", "#1", 3));
        items.add(new RankingItem(null, "", "Bravo", "#2", 0));
        RankingAdapter adapter = new RankingAdapter(context, items);
        View first = adapter.getView(0, null, null);
        assertEquals("Alpha", ((TextView) first.findViewById(R.id.teamname)).getText().toString());
        assertEquals("#1", ((TextView) first.findViewById(R.id.rank)).getText().toString());
        assertEquals(3, ((LinearLayout) first.findViewById(R.id.majorLayout)).getChildCount());
        assertEquals(0, ((LinearLayout) adapter.getView(1, null, null).findViewById(R.id.majorLayout)).getChildCount());
    }
}
