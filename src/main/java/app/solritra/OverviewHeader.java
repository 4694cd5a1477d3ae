/*
 * Holds a section title, fixed at construction, and renders it into the headTitle view of the
 * overview_head layout. Each call returns a new view that is not attached to parent.
 */
package app.solritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obterel.csgoloungebetstats.R;

public class OverviewHeader {

    private String title;
    private boolean highlight;

    public OverviewHeader( String title, boolean highlight) {
        this.title = title;
        this.highlight = highlight;
    }

    public String getTitle() {
        return title;
    }

    public View createView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attach set to false, parent only supplies layout parameters; the caller places the
        // view.
        View vi = inflater.inflate(R.layout.overview_head, parent, false);

        TextView titleView = (TextView) vi.findViewById(R.id.headTitle);

        titleView.setText(getTitle());

        return vi;
    }
}
