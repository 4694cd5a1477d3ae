/*
 * Shows NewsItem elements as news_item rows with a title and, when one is present, an image
 * bitmap. getView inflates a fresh row on every call and ignores convertView. toString reports the
 * backing list.
 */
package app.solritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obterel.csgoloungebetstats.R;

import java.util.ArrayList;

import hltv.NewsItem;

public class NewsAdapter extends ArrayAdapter implements Filterable {

    private final Context context;
    private ArrayList items;

    public NewsAdapter(Context context, ArrayList items) {
        super(context, R.layout.bet_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi;

        // Elements that are not NewsItem make this method return null, so the list should hold
        // only NewsItem elements.
        if (getItem(position) instanceof NewsItem) {
            NewsItem newsItem = (NewsItem) getItem(position);
            vi = inflater.inflate(R.layout.news_item, parent, false);
            TextView title = (TextView) vi.findViewById(R.id.title);
            ImageView imageView = (ImageView) vi.findViewById(R.id.image);
            // A null image leaves the image view as the news_item layout defines it.
            if (newsItem.getImage()!= null) imageView.setImageBitmap(newsItem.getImage());
            title.setText(newsItem.getTitle());

            return vi;
        }

        return null;
    }

    @Override
    public String toString() {
        // Delegates to the backing list, so the text reflects its current contents.
        return items.toString();
    }
}
