/*
 * Refreshes the app's data in the background: it moves Bets.dat to Bets_.dat, then asks BetApi for
 * bets and maps and HltvClient for an update, passing the stored stop time or HLTV version and the
 * app's version code. Any exception is printed and ends the sequence early, and the updating flag
 * is cleared either way.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import api.BetApi;

import hltv.HltvClient;

import java.io.File;

public class UpdateTask extends AsyncTask<Object, Integer, Void>
{
    final DataUpdater updater;
    private final String userAgent;

    public UpdateTask(DataUpdater updater)
    {
        super();
        this.updater = updater;
        userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2050.0 Iron/38.0.2150.0 Safari/537.36";

    }
    @Override
    protected Void doInBackground(Object... params)
    {
        Log.d("bets", "still");


        try
        {
            Context context = (Context) params[0];

            // After this rename, BetDataStore.loadBets finds no Bets.dat and falls back to
            // Bets_.dat; the return value is ignored, so a missing file is not an error.
            new File(context.getFilesDir(), "Bets.dat").renameTo(new File(context.getFilesDir(), "Bets_.dat"));
            DataUpdater.updating = true;

            SharedPreferences sp = context.getSharedPreferences("updater", Context.MODE_PRIVATE);

            new BetApi(-1).downloadBets(context, "" + context.getSharedPreferences("updateStop", Context.MODE_PRIVATE).getLong("time", 0), "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            new BetApi(-1).downloadMaps(context, "" + context.getSharedPreferences("updateStop", Context.MODE_PRIVATE).getLong("time", 0), "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            new HltvClient().downloadUpdate(context, "" + sp.getInt("hltvversion", 0), "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        // Cleared outside the try so the wait loop in UpdateService ends even after a failure.
        DataUpdater.updating = false;

        return null;
    }
}
