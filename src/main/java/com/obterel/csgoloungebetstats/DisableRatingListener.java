/*
 * Dialog button handler that records notRated as false in the "premium" preferences, clearing the
 * same flag RateAppListener clears but without opening the store page.
 */
package com.obterel.csgoloungebetstats;

import android.content.Context;
import android.content.DialogInterface;

class DisableRatingListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DisableRatingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getSharedPreferences("premium", Context.MODE_PRIVATE)
                .edit().putBoolean("notRated", false).apply();
    }
}
