/*
 * Holds the two teams of one match, their logos and a winner code, and renders them as the
 * header-only bet row. createView inflates bet_item_headeronly and bolds the winner's name in the
 * highlight color when winner is 0 (team A) or 1 (team B). It then sets whichever logos are
 * present and fills both names. Unlike the list rows, this view shows no quotes or date and is
 * never dimmed.
 */
package app.solritra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obterel.csgoloungebetstats.R;

public class MatchHeader {

    private Bitmap teamALogo;
    private Bitmap teamBLogo;
    private String teamAName;
    private String teamBName;
    private int winner;

    public MatchHeader(Bitmap teamALogo, Bitmap teamBLogo, String teamAName, String teamBName, int winner) {

        this.teamALogo = teamALogo;
        this.teamBLogo = teamBLogo;
        this.teamAName = teamAName;
        this.teamBName = teamBName;
        this.winner = winner;
    }

    public int getWinner() {
        return winner;
    }
    public Bitmap getTeamALogo() {
        return teamALogo;
    }

    public Bitmap getTeamBLogo() {
        return teamBLogo;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public String getTeamBName() {
        return teamBName;
    }

    /**
     * Returns the new view, or null without a context.
     */
    public View createView(Context context, ViewGroup parent, boolean highlight) {
        View layout = null;
        if (context!= null) {
            // Everything below runs only with a context, since the inflater is obtained from it.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.bet_item_headeronly, parent, false);
            ImageView teamAView = (ImageView) layout.findViewById(R.id.teamAImage);
            ImageView teamBView = (ImageView) layout.findViewById(R.id.teamBImage);
            TextView teamATextView = (TextView) layout.findViewById(R.id.teamAText);
            TextView teamBTextView = (TextView) layout.findViewById(R.id.teamBText);

            // Any winner value other than 0 or 1, for example -1 or 2, leaves both names in the
            // layout's default style.
            if (getWinner() == 0) {
                teamATextView.setTextColor(0xFFE65100);
                teamATextView.setTypeface(Typeface.DEFAULT_BOLD);
                } else if (getWinner() == 1) {
                teamBTextView.setTextColor(0xFFE65100);
                teamBTextView.setTypeface(Typeface.DEFAULT_BOLD);
                }

            // A null logo leaves whatever image the layout itself defines for that ImageView.
            if (getTeamALogo()!= null) teamAView.setImageBitmap(getTeamALogo());
            if (getTeamBLogo()!= null) teamBView.setImageBitmap(getTeamBLogo());

            // set the Text
            teamATextView.setText(getTeamAName());
            // Names are set after the styling above, so the color and typeface chosen for the
            // winner apply to the new text.
            teamBTextView.setText(getTeamBName());
        }
        return layout;
    }
}
