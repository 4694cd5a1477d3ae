/*
 * Keeps one click listener and, on each createView call, inflates the hltvbutton layout and wires
 * that listener to its Button with id button. All views made from one instance share the same
 * handler.
 */
package app.solritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obterel.csgoloungebetstats.R;

/**
 * A view showing a Button.
 */
public class HltvButtonView {

    private View.OnClickListener listener;

    /**
     * Creates a new view displaying a Button.
     */
    public HltvButtonView(View.OnClickListener listener) {
        this.listener = listener;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    /**
     * Returns the new view.
     */
    public View createView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attach set to false, parent only lends layout parameters; the caller must add the
        // returned view.
        View view = inflater.inflate(R.layout.hltvbutton, parent, false);
        Button other = (Button) view.findViewById(R.id.button);
        other.setOnClickListener(getListener());
        return view;
    }

}
