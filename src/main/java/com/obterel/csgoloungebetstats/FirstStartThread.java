/*
 * Polls every 500 ms off the UI thread until UpdateService reports its run finished and
 * DataUpdater no longer reports an update in progress, then asks on the UI thread whether to
 * reload with the new data. An interrupt ends the thread without a dialog, and so does an activity
 * that is gone or finishing.
 */
package com.obterel.csgoloungebetstats;

import android.app.Activity;
import android.app.AlertDialog;

import utils.DataUpdater;
import utils.UpdateService;

/**
 * On the app's first start, waits until the database update has finished, then offers a reload.
 */
class FirstStartThread extends Thread {
    final BetListFragment2 fragment;

    FirstStartThread(BetListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (!UpdateService.updated || DataUpdater.updating) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Read only after the wait, since the fragment's activity may have gone or changed
        // meanwhile.
        final Activity activity = fragment.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is cast to MainActivity for RecreateClickListener, so this thread
                // only suits fragments shown there.
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.database_updated)
                        .setPositiveButton(R.string.reload, new RecreateClickListener((MainActivity) activity))
                        .show();
            }
        });
    }
}
