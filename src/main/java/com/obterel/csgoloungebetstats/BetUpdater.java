/*
 * Runnable that BetLoader posts to the UI thread; it passes the built list to the host's showBets.
 */
package com.obterel.csgoloungebetstats;

import java.util.ArrayList;

class BetUpdater implements Runnable {
    final BetLoader task;
    final ArrayList bets;

    BetUpdater(BetLoader task, ArrayList bets) {
        this.task = task;
        this.bets = bets;
    }

    @Override
    public void run() {
        task.host.showBets(bets);
    }
}
