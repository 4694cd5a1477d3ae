/*
 * Forwards a tap on a list row to MainActivity.selectItem with the row's position; the clicked
 * view and row id are not used.
 */
package com.obterel.csgoloungebetstats;

import android.view.View;
import android.widget.AdapterView;

class BetItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    BetItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectItem(position);
    }
}
