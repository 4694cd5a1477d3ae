/*
 * Runnable that LimitedBetLoader posts to the UI thread, handing the capped list to the host's
 * showBets method.
 */
package com.obterel.csgoloungebetstats;

import java.util.ArrayList;

class LimitedBetsUpdater implements Runnable {
    final LimitedBetLoader task;
    final ArrayList results;

    LimitedBetsUpdater(LimitedBetLoader task, ArrayList results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        task.host.showBets(results);
    }
}
