/*
 * Carries one match as shown in the bet lists: team names, logos, quotes, a date text, a result
 * code, an id and two logo links, plus optionally a map list with an HLTV link. MatchAdapter reads
 * it to bind recycled rows and to fill the DetailActivity extras. createView builds a standalone
 * bet_item view with the same styling rules. label is the only field that can change after
 * construction, through setLabel; everything else comes from one of the two constructors.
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

public class MatchItem {

    /**
     * Stays null unless the thirteen-argument constructor is used. MatchAdapter forwards MAPS and
     * HLTVLINK only when this is non-null.
     */
    private String maps [];
    private String hltvLink;
    private Bitmap logoA;
    private Bitmap logoB;
    private String teamA;
    private String teamB;
    private String quoteA;
    private String quoteB;
    private String date;
    /**
     * Result code: 0 highlights team A and 1 highlights team B. Any other value makes both
     * renderers style the row from the date text instead.
     */
    private int won;
    private int matchId;
    private String label, linkA, linkB;

    /**
     * This form leaves maps, hltvLink and label null.
     */
    public MatchItem(Bitmap logoA, Bitmap logoB, String teamA, String teamB, String quoteA, String quoteB, String date, int won, int matchID, String linkA,String linkB) {
        this.teamA = teamA;
        this.logoA = logoA;
        this.teamB = teamB;
        this.logoB = logoB;
        this.quoteA = quoteA;
        this.quoteB = quoteB;
        this.date = date;
        this.won= won;
        this.matchId = matchID;
        this.linkA = linkA;
        this.linkB = linkB;
    }

    /**
     * Same as the shorter constructor plus maps and hltvLink. The array reference is stored as
     * given, so later changes the caller makes to it show through getMaps.
     */
    public MatchItem(Bitmap logoA, Bitmap logoB, String teamA, String teamB, String quoteA, String quoteB, String date, int won, int matchID, String linkA,String linkB, String maps[], String hltvLink) {
        this.teamA = teamA;
        this.logoA = logoA;
        this.teamB = teamB;
        this.logoB = logoB;
        this.quoteA = quoteA;
        this.quoteB = quoteB;
        this.date = date;
        this.won= won;
        this.matchId = matchID;
        this.linkA = linkA;
        this.linkB = linkB;
        this.maps = maps;
        this.hltvLink = hltvLink;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String[] getMaps() {
        return maps;
    }

    public String getHltvLink() {
        return hltvLink;
    }

    public String getLinkA() {
        return linkA;
    }

    public String getLinkB() {
        return linkB;
    }

    public int getMatchId() {
        return matchId;
    }

    public Bitmap getLogoA() {
        return logoA;
    }

    public int getWon() {
        return won;
    }

    public Bitmap getLogoB() {
        return logoB;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getQuoteA() {
        return quoteA;
    }

    public String getQuoteB() {
        return quoteB;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int hashCode() {
        // Items with the same matchId hash alike. Equality is still the identity test inherited
        // from Object.
        return matchId;
    }

    /**
     * flag plays the role of MatchAdapter's initialDim: when set, rows with won 0 or 1 drop to 72%
     * opacity. Each call inflates a brand-new view, so unlike the adapter no attributes need
     * resetting first.
     */
    public View createView(Context context, ViewGroup parent, boolean flag) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi;
            vi = inflater.inflate(R.layout.bet_item, parent, false);
            ImageView teamAView = (ImageView) vi.findViewById(R.id.teamAImage);
            ImageView teamBView = (ImageView) vi.findViewById(R.id.teamBImage);
            TextView teamATextView = (TextView) vi.findViewById(R.id.teamAText);
            TextView teamBTextView = (TextView) vi.findViewById(R.id.teamBText);
            TextView teamAQuotesTextView = (TextView) vi.findViewById(R.id.teamAQoutes);
            TextView teamBQuotesTextView = (TextView) vi.findViewById(R.id.teamBQoutes);
            TextView dateView = (TextView) vi.findViewById(R.id.date);

            // A null logo leaves the layout's own image in place.
            if (getLogoA()!= null) teamAView.setImageBitmap(getLogoA());
            if (getLogoB()!= null) teamBView.setImageBitmap(getLogoB());

            if (getWon() == 0) {
                teamATextView.setTextColor(0xFFE65100);
                teamATextView.setTypeface(Typeface.DEFAULT_BOLD);
                if (flag) vi.setAlpha(0.72f);
            } else if (getWon() == 1) {
                teamBTextView.setTextColor(0xFFE65100);
                teamBTextView.setTypeface(Typeface.DEFAULT_BOLD);
                if (flag)vi.setAlpha(0.72f);
            }else {
                // getDate() must be non-null for items whose won is neither 0 nor 1, because
                // startsWith is called on it directly.
                if (getDate().startsWith(context.getResources().getString(R.string.live))) {
                    dateView.setTextColor(0xFF2E7D32);
                    dateView.setTypeface(Typeface.DEFAULT_BOLD);
                } else if (getDate().contains("ago")) {
                    // An undecided row whose date contains "ago" is dimmed whether or not flag is
                    // set.
                    vi.setAlpha(0.72f);
                }
            }

            // set the Text
            teamATextView.setText(getTeamA());
            teamBTextView.setText(getTeamB());
            teamAQuotesTextView.setText(getQuoteA());
            teamBQuotesTextView.setText(getQuoteB());
            dateView.setText(getDate());

        return vi;
    }

}
