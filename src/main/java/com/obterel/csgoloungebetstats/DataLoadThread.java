/*
 * Calls BetDataStore.getInstance on a background thread, so any setup it does on first use runs
 * off the UI thread.
 */
package com.obterel.csgoloungebetstats;

import utils.BetDataStore;

class DataLoadThread extends Thread {
    final MainActivity activity;

    DataLoadThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BetDataStore.getInstance(activity);
    }
}
