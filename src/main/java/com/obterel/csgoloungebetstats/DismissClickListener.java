/*
 * Dialog button handler that just dismisses the dialog it was clicked in and changes no stored
 * state.
 */
package com.obterel.csgoloungebetstats;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
