/*
 * Adapts a list whose elements are already View objects. getView hands back the stored element at
 * that position unchanged and ignores convertView, and getItemId simply reports the position.
 */
package app.solritra;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;

import com.obterel.csgoloungebetstats.R;

import java.util.ArrayList;

public class BetListAdapter extends ArrayAdapter implements Filterable {

    private ArrayList items;

    public BetListAdapter(Context context, ArrayList items, boolean highlight) {
        super(context, R.layout.bet_item, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every element must be a View; this cast fails for any other type.
        return (View) getItem(position);
    }

    @Override
    public String toString() {
        return items.toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
