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

        updated = true;
    }
}
