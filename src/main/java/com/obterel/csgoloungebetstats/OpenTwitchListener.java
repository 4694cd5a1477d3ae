/*
 * Opens the fragment's livestreamLink, read at click time; nothing is prefixed, so the link must
 * be a full address.
 */
package com.obterel.csgoloungebetstats;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the match's livestream.
 */
class OpenTwitchListener implements View.OnClickListener {
    final MatchFragment fragment;

    OpenTwitchListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.livestreamLink)));
    }
}
