/*
 * Produces an overview_padding spacer view whose inner padding layout can be given a background
 * drawable from a resource id. A value of -1 means no background. Any other id is loaded and
 * applied with the background setter that suits the running API level.
 */
package app.solritra;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obterel.csgoloungebetstats.R;

public class PaddingView {

    /**
     * -1 is the no-background marker. The constructor always overwrites it, so passing -1 keeps
     * the layout's own background.
     */
    private int backgroundRes = -1;

    public PaddingView(int backgroundRes) {

        this.backgroundRes = backgroundRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public View createView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.overview_padding, parent, false);

        LinearLayout padding = (LinearLayout) vi.findViewById(R.id.padding);

        /* Check if we have a background from the resources set */
        if (getBackgroundRes() != -1) {

            // Check for right Drawable API version
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground exists only from Jelly Bean (API 16) on, so older devices use
                // setBackgroundDrawable.
                padding.setBackgroundDrawable(context.getResources().getDrawable(getBackgroundRes()));
            } else {
                padding.setBackground(context.getResources().getDrawable(getBackgroundRes()));
            }

        }

        return vi;
    }
}
