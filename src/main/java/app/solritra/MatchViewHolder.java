/*
 * Looks up the seven views of a bet row once, when the holder is made, so binding a recycled row
 * only calls getters instead of searching the view tree again. The private constructor leaves
 * create as the only way to make one.
 */
package app.solritra;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obterel.csgoloungebetstats.R;

/**
 * Holder for a bet_item row, on the views that MatchItem.createView fills.
 */
public class MatchViewHolder extends RecyclerView.ViewHolder {

    private final ImageView teamALogoView;
    private final ImageView teamBLogoView;
    private final TextView teamATextView;
    private final TextView teamBTextView;
    private final TextView quoteAView;
    private final TextView quoteBView;
    private final TextView dateView;

    /**
     * Each id must exist in the inflated layout; a missing one leaves its field null, since the
     * cast lets null through.
     */
    private MatchViewHolder(View v) {
        super(v);
        teamALogoView = (ImageView) v.findViewById(R.id.teamAImage);
        teamBLogoView = (ImageView) v.findViewById(R.id.teamBImage);
        teamATextView = (TextView) v.findViewById(R.id.teamAText);
        teamBTextView = (TextView) v.findViewById(R.id.teamBText);
        quoteAView = (TextView) v.findViewById(R.id.teamAQoutes);
        quoteBView = (TextView) v.findViewById(R.id.teamBQoutes);
        dateView = (TextView) v.findViewById(R.id.date);
    }

    public static MatchViewHolder create(View v) {
        return new MatchViewHolder(v);
    }

    /**
     * itemView is the row's root view, the one RecyclerView recycles.
     */
    public View getItemView() {
        return itemView;
    }

    public ImageView getTeamALogoView() {
        return teamALogoView;
    }

    public ImageView getTeamBLogoView() {
        return teamBLogoView;
    }

    public TextView getTeamATextView() {
        return teamATextView;
    }

    public TextView getTeamBTextView() {
        return teamBTextView;
    }

    public TextView getQuoteAView() {
        return quoteAView;
    }

    public TextView getQuoteBView() {
        return quoteBView;
    }

    public TextView getDateView() {
        return dateView;
    }
}
