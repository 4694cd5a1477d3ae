/*
 * Inflates the card layout under the given parent without attaching it. The class holds no state,
 * so one instance can serve any number of calls.
 */
package app.solritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obterel.csgoloungebetstats.R;

/**
 * Inflates the card layout.
 */
public class CardInflater {


    public CardInflater() {

    }


    /**
     * Returns the new card layout.
     */
    public LinearLayout createView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast assumes the root of the card layout is a LinearLayout.
        return (LinearLayout) inflater.inflate(R.layout.card, parent, false);
    }
}
