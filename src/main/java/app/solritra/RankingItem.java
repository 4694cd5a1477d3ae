/*
 * Holds one team's ranking entry, made of a logo, a name, a rank text and a cup count, and renders
 * it into the ranking layout. createView sets the logo when present and fills in the name and
 * rank. It then appends one cup icon to majorLayout for each counted cup.
 */
package app.solritra;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obterel.csgoloungebetstats.R;

public class RankingItem {
    private Bitmap logo;
    private String caption;
    private String teamName;
    private String rank;
    private int cups;

    public RankingItem(Bitmap logo, String caption, String teamName, String rank, int cups) {
        this.logo = logo;
        this.caption = caption;
        this.teamName = teamName;
        this.rank = rank;
        this.cups = cups;

    }

    public Bitmap getLogo() {
        return logo;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getRank() {
        return rank;
    }

    public int getCups() {
        return cups;
    }


    public View createView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.ranking, parent, false);

        ImageView logoView = (ImageView) vi.findViewById(R.id.teamAImage);
        TextView nameView = (TextView) vi.findViewById(R.id.teamname);
        TextView rankView = (TextView) vi.findViewById(R.id.rank);
        LinearLayout majorLayout = (LinearLayout) vi.findViewById(R.id.majorLayout);

        // set the Image
        if (getLogo()!= null) logoView.setImageBitmap(getLogo());
        nameView.setText(getTeamName());
        rankView.setText(getRank());

        // Example: cups 3 adds three icons after whatever majorLayout already holds from the
        // layout. Zero or a negative count adds none.
        for (int i=0; i < getCups(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.ic_action_cup_yellow);
            // addView without parameters gives each icon the LinearLayout's default wrap-content
            // layout parameters, so the icons line up along the layout's orientation.
            majorLayout.addView(imageView);
        }

        return vi;
    }
}
