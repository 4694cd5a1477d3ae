/*
 * Posts an auto-cancelling notification with the alarm sound, lights and public lock-screen
 * visibility where the platform supports it. Tapping it opens MainActivity with its parent stack
 * rebuilt.
 */
package utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obterel.csgoloungebetstats.MainActivity;
import com.obterel.csgoloungebetstats.R;

public class NotificationHelper
{
    public void showNotification(Context context, String title, String text)
    {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notify)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setColor(0xfd9600);

        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        // The light turns on for 750 ms and off for 4000 ms.
        mBuilder.setLights(0xe65100, 750, 4000);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each call replaces the previous notification instead of adding
        // another.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
