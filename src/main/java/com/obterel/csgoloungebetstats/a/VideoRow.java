/*
 * Keeps one listener and sets it on the button of each view inflated from videobutton. Inflating
 * with attachToRoot false uses the parent only for layout parameters, so the caller must add the
 * returned view itself.
 */
package com.obterel.csgoloungebetstats.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obterel.csgoloungebetstats.R;

/**
 * The livestream's button row; the listener goes on the inner button.
 */
public class VideoRow {

    private final View.OnClickListener listener;

    public VideoRow(View.OnClickListener listener) {
        this.listener = listener;
    }

    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.videobutton, parent, false);
        view.findViewById(R.id.button).setOnClickListener(listener);
        return view;
    }
}
