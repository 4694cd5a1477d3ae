/*
 * Dialog button handler that does nothing, for buttons that need no action beyond the dialog's own
 * default handling.
 */
package com.obterel.csgoloungebetstats;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
