/*
 * Fetches the current bets as JSON from the update server and downloads the two database files
 * into the app's files directory. getJson and the private download both open a plain GET through
 * open, buffer the whole body with readAll and always disconnect in finally. getBets parses that
 * JSON into Bet and Team objects, and the two download methods differ only in script and target
 * file name. The type is sent only with the bets request.
 */
package api;

import android.content.Context;

import data.Bet;
import data.Team;
import hltv.HltvClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the app's update server: the current bets, and the Bets.dat and mapdb.dat downloads.
 */
public class BetApi {

    private static final String SERVER = "http://updates.example/assets/";

    /** The list the server is asked for: 0 the current bets; -1 where only downloads are made. */
    private final int type;

    public BetApi(int type) {
        this.type = type;
    }

    /**
     * The current bets as the server's JSON array.
     */
    public String getJson() throws IOException {
        // type is an int, so plain concatenation always yields a valid query.
        HttpURLConnection con = open(new URL(SERVER + "bets.php?type=" + type));
        try {
            // Any status but 200 becomes an IOException, so callers never parse an error body.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("bets: HTTP " + con.getResponseCode());
            }
            // The whole body is held in memory and decoded as UTF-8.
            return new String(readAll(con.getInputStream()).toByteArray(), "UTF-8");
        } finally {
            con.disconnect();
        }
    }

    /**
     * The current bets as Bet objects, in the server's order.
     */
    public ArrayList<Bet> getBets() throws IOException, JSONException {
        // A body that is not a JSON array, or an entry missing a required key, throws
        // JSONException and no partial list is returned.
        JSONArray array = new JSONArray(getJson());
        ArrayList<Bet> bets = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // matchID fills both the id and the matchId of each Bet.
            bets.add(new Bet(obj.getInt("matchID"), obj.getInt("matchID"), toTeam(obj.getJSONObject("teamA")),
                    toTeam(obj.getJSONObject("teamB")), obj.getString("time"), obj.getString("tournament")));
        }
        return bets;
    }

    /**
     * Every key but link is required; a missing link becomes an empty string.
     */
    private static Team toTeam(JSONObject team) throws JSONException {
        return new Team(team.getString("name"), team.getString("image"), team.optString("link", ""),
                team.getDouble("percent"), team.getBoolean("alreadyPlayed"), team.getBoolean("won"));
    }

    public void downloadBets(Context context, String time, String appversion)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        download(context, "updateBets.php", "Bets.dat", time, appversion);
    }

    public void downloadMaps(Context context, String time, String appversion)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        download(context, "updateMaps.php", "mapdb.dat", time, appversion);
    }

    /**
     * Asks for a database newer than time, signed as HltvClient.downloadUpdate signs; an answer
     * without a file leaves the app's files alone.
     */
    private void download(Context context, String script, String fileName, String time, String appversion)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        // The signed text is time followed directly by appversion: time "100" and appversion "2.1"
        // sign "1002.1", hex-encoded HMAC-SHA256.
        String sign = HltvClient.hmacSha256Hex(time + appversion, "YOUR_HMAC_KEY");
        // The same time and appversion go into both the signed text and the query, so the receiver
        // can check the pair against sign.
        HttpURLConnection con = open(new URL(SERVER + script + "?time=" + time + "&appversion="
                + appversion + "&sign=" + sign));
        try {
            // Only a 200 with content type application/zip is saved; an error, or any other
            // answer, leaves the existing file as it was.
            if ("application/zip".equals(con.getContentType())
                    && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The body is fully read before writeStreamToFile is called, so a read failure
                // throws before the target file is touched.
                HltvClient.writeStreamToFile(readAll(con.getInputStream()), new File(context.getFilesDir(), fileName));
            }
        } finally {
            con.disconnect();
        }
    }

    private static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        // Only connecting is limited, to 12 seconds; reading the body waits without a limit.
        con.setConnectTimeout(12000);
        con.setRequestProperty("Accept", "*/*");
        return con;
    }

    /**
     * Reads 16 KB chunks until end of stream, then closes the input; the returned buffer holds the
     * entire body.
     */
    private static ByteArrayOutputStream readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int count;
        while ((count = in.read(buf)) != -1) {
            out.write(buf, 0, count);
        }
        in.close();
        return out;
    }
}
