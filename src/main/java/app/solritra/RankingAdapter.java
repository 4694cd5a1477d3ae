/*
 * Feeds a list of RankingItem elements to an AdapterView and leaves each row's construction to
 * RankingItem.createView. Every call builds a new view and ignores convertView. toString reports
 * the backing list.
 */
package app.solritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;

import com.obterel.csgoloungebetstats.R;

import java.util.ArrayList;

public class RankingAdapter extends ArrayAdapter implements Filterable {

    private final Context context;
    private ArrayList items;

    public RankingAdapter(Context context, ArrayList items) {
        super(context, R.layout.bet_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every element must be a RankingItem; any other type fails this cast.
        RankingItem rankingItem = (RankingItem) getItem(position);
        // The item inflates its own row against parent, so layout and cup icons come entirely from
        // RankingItem.
        View vi = rankingItem.createView(context, parent);

        return vi;
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
