/*
 * A fixed PaddingView made with -1 that holds no state of its own.
 */
package com.obterel.csgoloungebetstats.a;

import app.solritra.PaddingView;

/**
 * A blank row between the rows of a card: a PaddingView without background.
 */
public class SpacerRow extends PaddingView {

    public SpacerRow() {
        super(-1);
    }
}
