/*
 * Describes a map tile as a drawable resource id plus a caption, and renders it on demand.
 * createView picks the mapimage2 layout when the two flag is set and mapimage otherwise. It then
 * sets the caption text and applies the resource as the image view's background. The two-argument
 * constructor leaves two false.
 */
package app.solritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obterel.csgoloungebetstats.R;

public class MapImageItem {
    private int resourceId;
    private String name;
    private boolean two;

    public MapImageItem(int resourceId, String name) {
        this.resourceId = resourceId;
        this.name = name;
    }

    public MapImageItem(int resourceId, String name, boolean two) {
        this.resourceId = resourceId;
        this.name = name;
        this.two = two;
    }

    public boolean isTwo() {
        return two;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public View createView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi;

        // Both layouts must contain views with ids map and myImageViewText, because the lookups
        // below run after either branch.
        if (isTwo()) {
            vi = inflater.inflate(R.layout.mapimage2, parent, false);
        } else {
            vi = inflater.inflate(R.layout.mapimage, parent, false);
        }

        ImageView imageView = (ImageView) vi.findViewById(R.id.map);
        TextView imageViewText = (TextView) vi.findViewById(R.id.myImageViewText);

        imageViewText.setText(getName());
        // The drawable is applied as a background, not as image content, so it fills the view's
        // bounds and the image view's scale type does not apply to it.
        imageView.setBackgroundResource(getResourceId());

        return vi;
    }
}
