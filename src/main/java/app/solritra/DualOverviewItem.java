/*
 * Holds two team names, fixed at construction, and renders them as one dual overview row.
 * createView inflates overview_item_dual without attaching it to parent and writes the names into
 * the teamAText and teamBText views.
 */
package app.solritra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obterel.csgoloungebetstats.R;

public class DualOverviewItem {

    private String teamA;
    private String teamB;

    public DualOverviewItem(String teamA, String teamB) {
        this.teamA = teamA;
        this.teamB = teamB;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public View createView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.overview_item_dual, parent, false);
        TextView teamATextView = (TextView) vi.findViewById(R.id.teamAText);
        TextView teamBTextView = (TextView) vi.findViewById(R.id.teamBText);

        // Each call builds a fresh view; nothing is cached or reused between calls.
        teamATextView.setText(getTeamA());
        teamBTextView.setText(getTeamB());

        return vi;
    }
}
