/*
 * Stand-in for the ad service's banner view (an ad network cannot be had here). It only marks
 * the place an ad of its size would take and loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(207, 216, 220));
        setTextColor(Color.rgb(55, 71, 79));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight(Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    /** Nothing is fetched: the place stays empty but for its label. */
    public void loadAd(AdRequest request) {
        setContentDescription("ad " + adUnitId);
    }
}
