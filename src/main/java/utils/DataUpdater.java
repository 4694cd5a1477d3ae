/*
 * Starts an UpdateTask on the thread pool and raises the static updating flag, which UpdateService
 * polls until the task clears it.
 */
package utils;

import android.content.Context;
import android.os.AsyncTask;

public class DataUpdater
{
    public static boolean updating = false;
    private UpdateTask task;

    public void update(Context context)
    {
        updating = true;
        task = new UpdateTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }
}
