/*
 * Dialog button handler that opens the link stored under "link" in the "update" preferences with
 * an ACTION_VIEW intent.
 */
package com.obterel.csgoloungebetstats;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateLinkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpdateLinkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The link is read at click time, so a value saved after the dialog was built is still
        // used.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getSharedPreferences("update", Context.MODE_PRIVATE).getString("link", "")));
        activity.startActivity(intent);
    }
}
