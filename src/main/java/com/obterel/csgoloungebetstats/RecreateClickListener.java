/*
 * Dialog button handler that sets the shared MainActivity.currentPosition to 1 before recreating
 * the activity, so the rebuilt screen starts from that position.
 */
package com.obterel.csgoloungebetstats;

import android.content.DialogInterface;

class RecreateClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RecreateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.currentPosition = 1;
        activity.recreate();
    }
}
