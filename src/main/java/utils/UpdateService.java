/*
 * Runs one data update per intent on the service's worker thread: it waits 400 ms, starts
 * DataUpdater, then polls the static updating flag every 100 ms. It sets updated once the flag
 * drops or the wait is interrupted.
 */
package utils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class UpdateService extends IntentService {

    public static boolean updated = false;

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.d("testupdate", "inService");

        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        DataUpdater updater = new DataUpdater();
        updater.update(this);
        // the update runs on another thread; the service waits for it before reporting it done
        while (DataUpdater.updating) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        updated = true;
    }
}
