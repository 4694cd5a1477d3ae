/*
 * Dialog button handler that opens this app's store page through a market: link, then records
 * notRated as false in the "premium" preferences and dismisses the dialog.
 */
package com.obterel.csgoloungebetstats;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If no app handles the market: link, startActivity throws and the flag is never saved.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obterel.csgoloungebetstats")));
        activity.getSharedPreferences("premium", Context.MODE_PRIVATE)
                .edit().putBoolean("notRated", false).apply();
        dialog.dismiss();
    }
}
