/*
 * Runnable that MatchLoader posts to the UI thread, passing the parsed list on to the host's
 * showBets.
 */
package com.obterel.csgoloungebetstats;

import java.util.ArrayList;

class MatchUpdater implements Runnable {
    final MatchLoader task;
    final ArrayList matches;

    MatchUpdater(MatchLoader task, ArrayList matches) {
        this.task = task;
        this.matches = matches;
    }

    @Override
    public void run() {
        task.host.showBets(matches);
    }
}
