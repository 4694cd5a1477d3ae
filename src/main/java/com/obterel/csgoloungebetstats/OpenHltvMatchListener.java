/*
 * Opens the match on the stats site by joining its root address with the fragment's hltvLink, read
 * at click time so a link set after the listener was made is used.
 */
package com.obterel.csgoloungebetstats;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the match's page on HLTV; the link is a path there.
 */
class OpenHltvMatchListener implements View.OnClickListener {
    final MatchFragment fragment;

    OpenHltvMatchListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.hltv.org" + fragment.hltvLink)));
    }
}
