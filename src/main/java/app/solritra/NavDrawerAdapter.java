/*
 * Renders the navigation drawer from a list of NavDrawerEntry objects, choosing a header layout or
 * an item layout per entry. Headers show only their title and are disabled with no click listener.
 * Items show icon and title, and hide the divider view unless the entry asks for one. Every call
 * inflates a fresh view and ignores convertView.
 */
package app.solritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obterel.csgoloungebetstats.R;

import java.util.ArrayList;

public class NavDrawerAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList items;

    public NavDrawerAdapter(Context context, ArrayList items) {
        super(context, R.layout.nav_drawer_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi;

        // Every element must be a NavDrawerEntry; the cast fails for any other type.
        if (((NavDrawerEntry) items.get(position)).isHeader()) {
            vi = inflater.inflate(R.layout.nav_drawer_header, parent, false);
            ((TextView) vi.findViewById(R.id.item_title)).setText(((NavDrawerEntry) items.get(position)).getTitle());
            // Disabling the view and removing its listener keeps header rows from reacting to
            // touches as regular items do.
            vi.setEnabled(false);
            vi.setOnClickListener(null);
        } else {
            vi = inflater.inflate(R.layout.nav_drawer_item, parent, false);
            TextView titleView = (TextView) vi.findViewById(R.id.item_title);
            View dividerView = vi.findViewById(R.id.nav_divider);
            ImageView iconprofile = (ImageView) vi.findViewById(R.id.item_picture_profiles);
            iconprofile.setImageResource(((NavDrawerEntry) items.get(position)).getIcon());

            if (!((NavDrawerEntry) items.get(position)).isDivider()) {
                // INVISIBLE rather than GONE keeps the divider's space, so items with and without
                // a divider have the same height.
                dividerView.setVisibility(View.INVISIBLE);
            }

            titleView.setText(((NavDrawerEntry) items.get(position)).getTitle());
        }
        return vi;
    }

}
