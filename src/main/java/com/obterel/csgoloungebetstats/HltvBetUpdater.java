/*
 * Runnable that HltvBetLoader posts to the UI thread, passing its built list to the host's
 * showBets.
 */
package com.obterel.csgoloungebetstats;

import java.util.ArrayList;

class HltvBetUpdater implements Runnable {
    final HltvBetLoader task;
    final ArrayList results;

    HltvBetUpdater(HltvBetLoader task, ArrayList results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        task.host.showBets(results);
    }
}
