/*
 * Handles a fired alarm broadcast by joining the "teama" and "teamb" extras around a string
 * resource as the title, showing it through NotificationHelper, then removing that alarm's id from
 * AlarmStore.
 */
package utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obterel.csgoloungebetstats.R;

public class Alarm extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationHelper notificationHelper = new NotificationHelper();
        notificationHelper.showNotification(context, intent.getStringExtra("teama") + " " + context.getResources().getString(R.string.teamA_vs_teamB) + " " + intent.getStringExtra("teamb"), context.getResources().getString(R.string.notification_content));

        // A missing "id" extra passes -1 to removeAlarm.
        AlarmStore.getInstance().removeAlarm(intent.getIntExtra("id", -1));
    }
}
