/*
 * Builds the match page address from the fragment's matchId at click time and hands it to an app
 * that views links; with no such app installed, startActivity throws.
 */
package com.obterel.csgoloungebetstats;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the match's page on the betting site.
 */
class OpenLoungeMatchListener implements View.OnClickListener {
    final MatchFragment fragment;

    OpenLoungeMatchListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://csgolounge.com/match?m=" + fragment.matchId)));
    }
}
