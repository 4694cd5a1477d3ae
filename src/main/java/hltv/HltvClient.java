/*
 * Fetches pages from hltv.org over plain HTTP and turns their markup into app objects; it also
 * downloads a signed update file into the app's private storage. Each public fetch method opens
 * its own HttpURLConnection with the same headers and reads the whole body into memory, ungzipping
 * it when possible. It then decodes the body as UTF-8 and passes the string to a matching private
 * Jsoup parser. The parsers depend on exact class and style attribute values and on character
 * offsets in the markup, so a layout change yields empty strings, skipped entries or exceptions.
 * The only shared state is the constant user agent.
 */
package hltv;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HltvClient {


    /**
     * Sent as the User-Agent header on every request this class makes.
     */
    private final String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2050.0 Iron/38.0.2150.0 Safari/537.36";


    public HltvClient() {
        // empty constructor
    }

    /**
     * Downloads HLTV.dat from the update server and stores the database
     * version it reports in the "updater" preferences.
     *
     * @param context
     * @param version
     * @param appversion
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public void downloadUpdate(Context context, String version,
                               String appversion) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        URL url;
        try {
            // Signs the plain concatenation of version and appversion, so "5" and "12" sign "512";
            // the hex HMAC is sent as the sign parameter.
            String sign = hmacSha256Hex(version + appversion, "YOUR_HMAC_KEY");
            // The parameters are appended without URL encoding, so they must already be URL-safe.
            url = new URL("http://updates.example/assets/updateHLTV.php?version="
                    + version + "&appversion="
                    + appversion + "&sign=" + sign);
        } catch (MalformedURLException e) {
            // this will never happen
            return;
        }
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        con.setConnectTimeout(12000);
        con.setRequestProperty("User-Agent", userAgent);
        con.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Accept-Encoding", "gzip,deflate");
        con.setRequestProperty("Accept-Language", "en-US;q=0.8");
        Log.d("hltvupdate", "initiaded");
        // Only a 200 response whose content type is exactly application/zip is stored. Any other
        // status or type, including one with a charset suffix, leaves HLTV.dat and the saved
        // version unchanged.
        if ("application/zip".equals(con.getContentType())
                && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
            String dbVersion = con.getHeaderField("Database-Version");
            int newVersion;
            try {
                // A missing header makes parseInt(null) throw, as does non-numeric text; in either
                // case version 0 is recorded.
                newVersion = Integer.parseInt(dbVersion);
            } catch (Exception e) {
                newVersion = 0;
            }
            Log.d("hltvupdate", "content not null");
            // The body is buffered completely in memory first. HLTV.dat is opened only after the
            // download finishes, and a read error propagates before the existing file is touched.
            InputStream in = con.getInputStream();
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int count;
            while ((count = in.read(buf, 0, buf.length)) != -1) {
                zip.write(buf, 0, count);
            }
            zip.flush();
            in.close();

            File locationHLTV = new File(context.getFilesDir(), "HLTV.dat");
            // The bytes are saved exactly as received; nothing here unpacks the zip.
            writeStreamToFile(zip, locationHLTV);

            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so the log line below already reads the new value.
            context.getSharedPreferences("updater", Context.MODE_PRIVATE).edit()
                    .putInt("hltvversion", newVersion).apply();

            Log.d("hltvupdate", "saved :) | new int: "
                    + context.getSharedPreferences("updater",
                    Context.MODE_PRIVATE).getInt("hltvversion", 0));
            con.disconnect();
            return;
        }
        con.disconnect();
    }

    /**
     * FileOutputStream truncates an existing file, so each call replaces the whole file content
     * with the buffer's bytes.
     */
    public static void writeStreamToFile(ByteArrayOutputStream input, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        input.writeTo(out);
        out.close();
    }

    // This gets the signature of a text for the api
    public static String hmacSha256Hex(String val, String key) throws InvalidKeyException, NoSuchAlgorithmException {
        // The key and the text are converted with the platform default charset. The 32-byte
        // HMAC-SHA256 result becomes 64 lowercase hex characters.
        SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(sk);
        return toHex(mac.doFinal(val.getBytes()));
    }

    /**
     * Index i holds the digit for nibble value i, so a nibble indexes the table directly.
     */
    private final static char[] HEX_DIGITS = "0123456789abcdef"
            .toCharArray();

    /**
     * Emits two characters per byte, high nibble first; for example, the bytes 0x0A and 0xFF give
     * "0aff".
     */
    private static String toHex(byte[] bytes) {
        char[] hex = new char[2 * bytes.length];
        int index = 0;

        for (byte b : bytes) {
            // Masking maps negative bytes into 0..255; without it, v >>> 4 on a sign-extended byte
            // would index far past the table.
            int v = b & 0xFF;
            hex[index++] = HEX_DIGITS[v >>> 4];
            hex[index++] = HEX_DIGITS[v & 0xF];
        }

        return new String(hex);
    }

    public JSONArray getUpcomingEvents() throws IOException {
        // Starts negative so that adding the end time later gives the elapsed milliseconds.
        long time = -System.currentTimeMillis();
        URL url;
        try {
            url = new URL("http://www.hltv.org/events/upcoming/");
        } catch (MalformedURLException e) {
            // this will never happen
            return null;
        }
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        con.setConnectTimeout(12000);
        con.setRequestProperty("Origin", "http://hltv.org");
        con.setRequestProperty("User-Agent", userAgent);
        con.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Accept-Encoding", "gzip,deflate");
        con.setRequestProperty("Accept-Language", "en-US;q=0.8");


        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            BufferedInputStream in = new BufferedInputStream(con.getInputStream());
            // The mark lets reset rewind to the first byte after the GZIPInputStream constructor
            // has consumed part of a non-gzip body while checking for the gzip header.
            in.mark(16);
            try {
                in = new BufferedInputStream(new GZIPInputStream(in));
            } catch (Exception notGzip) {
                // fall back to the plain stream, from its start, when the response isn't gzip
                in.reset();
            }
            int result;
            // Reads one byte at a time; the BufferedInputStream wrapper keeps most of these calls
            // from reaching the socket.
            while ((result = in.read()) >= 0) {
                buffer.write(result);
            }
            in.close();
        } finally {
            // Runs even when reading fails, so the connection is released before the IOException
            // reaches the caller.
            con.disconnect();
        }


        Log.d("timehltv", time + System.currentTimeMillis() + "ms");
        // The body is always decoded as UTF-8, whatever charset the server declares.
        return parseUpcomingEvents(buffer.toString("UTF-8"));
    }

    /**
     * Returns the HltvMatch list built by parseHotMatches; the raw ArrayList type leaves element
     * type checks to callers.
     */
    public ArrayList getHotMatches() throws IOException {
        long time = -System.currentTimeMillis();
        URL url;
        try {
            url = new URL("http://www.hltv.org/?pageid=2");
        } catch (MalformedURLException e) {
            // this will never happen
            return null;
        }
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        con.setConnectTimeout(12000);
        con.setRequestProperty("Origin", "http://hltv.org");
        con.setRequestProperty("User-Agent", userAgent);
        con.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Accept-Encoding", "gzip,deflate");
        con.setRequestProperty("Accept-Language", "en-US;q=0.8");

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            BufferedInputStream in = new BufferedInputStream(con.getInputStream());
            in.mark(16);
            try {
                in = new BufferedInputStream(new GZIPInputStream(in));
            } catch (Exception notGzip) {
                // fall back to the plain stream, from its start, when the response isn't gzip
                in.reset();
            }
            int result;
            while ((result = in.read()) >= 0) {
                buffer.write(result);
            }
            in.close();
        } finally {
            con.disconnect();
        }
        Log.d("timehltv", time + System.currentTimeMillis() + "ms");
        return parseHotMatches(buffer.toString("UTF-8"));
    }

    /**
     * Fetches the front page and returns the NewsItem list built by parseNews; connection and read
     * failures reach the caller as IOException.
     */
    public ArrayList getNews() throws IOException {
        URL url;
        try {
            url = new URL("http://www.hltv.org/");
        } catch (MalformedURLException e) {
            // this will never happen
            return null;
        }
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        con.setConnectTimeout(12000);
        con.setRequestProperty("Origin", "http://hltv.org");
        con.setRequestProperty("User-Agent", userAgent);
        con.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Accept-Encoding", "gzip,deflate");
        con.setRequestProperty("Accept-Language", "en-US;q=0.8");

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            BufferedInputStream in = new BufferedInputStream(con.getInputStream());
            in.mark(16);
            try {
                in = new BufferedInputStream(new GZIPInputStream(in));
            } catch (Exception notGzip) {
                // fall back to the plain stream, from its start, when the response isn't gzip
                in.reset();
            }
            int result;
            while ((result = in.read()) >= 0) {
                buffer.write(result);
            }
            in.close();
        } finally {
            con.disconnect();
        }
        return parseNews(buffer.toString("UTF-8"));
    }


    private JSONArray parseUpcomingEvents(final String s) {
        // A [class=...] selector compares the whole attribute string, so a div whose class list
        // differs in order or spacing is not matched.
        Elements containers = Jsoup.parse(s).select("div[class=flexbox col-xs-12 col-lg-6]");

        JSONArray results = new JSONArray();
        for (Element container : containers) {
            try {
                // Each event gets ribbon and name keys. Both are empty strings when the inner div
                // is absent, because text() on an empty selection returns empty text.
                JSONObject result = new JSONObject().put("ribbon", container.select("div[class=ribbon-wrapper]").text())
                        .put("name", container.select("div[class=eventheadline]").text());
                Elements details = container.select("div[style=text-align: left]");
                for (Element detail : details) {
                    // Each detail adds a key made from its headline, lower-cased with colons
                    // removed, so "Start:" becomes "start". A repeated headline overwrites the
                    // earlier value.
                    result.put(detail.select("div[class=fadedheadline]").text().toLowerCase().replaceAll(":", ""), detail.select("*[class=values]").text());
                }
                results.put(result);
            } catch (JSONException e) {
                // A failure here drops only this event, and the loop continues with the next
                // container.
                e.printStackTrace();
            }
        }
        return results;
    }

    private ArrayList parseNews(final String s) {
        Elements newsItem = Jsoup.parse(s).select("div[class=newsItem]");
        ArrayList<NewsItem> items = new ArrayList<>();
        for (Element el : newsItem) {
            // Each news div must contain an anchor, because first() returns null when none
            // matches. Title and href come from that anchor; the image is the src of the first img
            // that has one, or an empty string.
            Element link = el.select("a").first();
            items.add(new NewsItem(link.attr("title"), el.select("img").attr("src"), link
                    .attr("href")));
        }
        return items;
    }

    /**
     * The argument is appended directly to the host, so it must be a site-relative path beginning
     * with '/'.
     */
    public Article getArticle(final String url) throws IOException {
        URL articleUrl;
        try {
            articleUrl = new URL("http://www.hltv.org" + url);
        } catch (MalformedURLException e) {
            // this will never happen
            return null;
        }
        HttpURLConnection con = (HttpURLConnection) articleUrl.openConnection();
        con.setRequestMethod("GET");
        con.setConnectTimeout(12000);
        con.setRequestProperty("Origin", "http://hltv.org");
        con.setRequestProperty("User-Agent", userAgent);
        con.setRequestProperty("X-Requested-With", "XMLHttpRequest");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Accept-Encoding", "gzip,deflate");
        con.setRequestProperty("Accept-Language", "en-US;q=0.8");

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            BufferedInputStream in = new BufferedInputStream(con.getInputStream());
            in.mark(16);
            try {
                in = new BufferedInputStream(new GZIPInputStream(in));
            } catch (Exception notGzip) {
                // fall back to the plain stream, from its start, when the response isn't gzip
                in.reset();
            }
            int result;
            while ((result = in.read()) >= 0) {
                buffer.write(result);
            }
            in.close();
        } finally {
            con.disconnect();
        }
        return parseArticle(buffer.toString("UTF-8"));
    }

    private Article parseArticle(String s) {
        // Every lookup below runs inside the centerFade divs; a missing part gives an empty string
        // rather than null.
        Elements div = Jsoup.parse(s).select("div[class=centerFade]");
        String author = div.select("div[class=rNewsAuthor]").select("b").text();
        String date = div.select("div[class=rNewsTimestamp]").select("b").text();
        String title = div.select("div[class=rNewsHeader]").text();
        // Keeps the content as inner HTML markup rather than plain text, so callers receive tags
        // and links intact.
        String text = div.select("div[class=rNewsContent]").html();
        System.out.println(text);
        return new Article(title, author, date, text);
    }

    private ArrayList parseHotMatches(final String s) {
        ArrayList<HltvMatch> matches = new ArrayList<>();
        // The offsets below read the markup as written ("<img ... /> name  <br />"), not pretty-printed.
        Document document = Jsoup.parse(s);
        // Without this setting, html() would reindent the box and shift the offsets used for
        // teamOne.
        document.outputSettings().prettyPrint(false).syntax(Document.OutputSettings.Syntax.xml);
        Elements containers = document.select("div[class=centerFade]").select("div[class= ]");
        for (Element container : containers) {
            try {
                String countdown = container.select("div[class=headertext]").text();
                String teamsHtml = container.select("div[class=hotmatchbox]").html();
                // The +3 skips "/> " and the -2 drops the two characters before "<br", so "<img
                // src=a /> Alpha  <br />Beta" gives "Alpha".
                String teamOne = teamsHtml.substring(
                        teamsHtml.indexOf("/>") + 3, teamsHtml.indexOf("<br") - 2);
                String teamTwoHtml = container.select("div[class=hotmatchbox]").text();
                // text() collapses the box to text such as "Alpha Beta". Removing teamOne leaves "
                // Beta", and the substring after the first space gives "Beta".
                teamTwoHtml = teamTwoHtml.replace(teamOne, "");
                String teamTwo = teamTwoHtml.substring(
                        teamTwoHtml.indexOf(" ") + 1, teamTwoHtml.length());
                System.out.println(countdown);
                // When "h," is present, the hours run from three characters after the first colon
                // up to that marker, so "In: ~4h, 5m" gives "4". Without the marker the hours are
                // "0".
                int time = countdown.indexOf("h,");
                String timeStr = time > -1 ? countdown.substring(
                        countdown.indexOf(":") + 3, time) : "0";
                // Uses the first link in the container; a container without a link throws and is
                // dropped by the catch below.
                String url = container.select("a").first().attr("href");
                Elements mapBoxes = container
                        .select("div[style=border: 1px solid darkgray;border-radius: 5px;width:280px;height:28px;margin-bottom:3px;]");
                String[] maps = new String[mapBoxes.size()];
                // keep only the image file name (without extension) of each map
                for (int i = 0; i < maps.length; i++) {
                    // Takes the text between the last '/' and the last '.', so "a/b/name.png"
                    // gives "name". A src without a dot throws, which drops the whole match.
                    maps[i] = mapBoxes.get(i).select("img").attr("src");
                    maps[i] = maps[i].substring(maps[i].lastIndexOf("/") + 1,
                            maps[i].lastIndexOf("."));
                }
                matches.add(new HltvMatch(teamOne, teamTwo, timeStr, url, maps));
            } catch (Exception ignored) {

            }
        }
        // The list may be empty, because every container that threw was dropped by the catch
        // above.
        return matches;

    }
}
