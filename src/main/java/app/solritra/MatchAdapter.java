/*
 * Feeds a RecyclerView from a mixed list of match rows and loading placeholders, and opens
 * DetailActivity when a match row is tapped. getItemViewType maps LoadingPlaceholder elements to
 * type 0 and everything else to type 1. onCreateViewHolder then inflates progress_item or bet_item
 * to match, and onBindViewHolder styles each MatchViewHolder from the MatchItem at its position.
 * The adapter is itself the click listener of every match row, and onClick recovers the position
 * through the stored RecyclerView.
 */
package app.solritra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obterel.csgoloungebetstats.DetailActivity;
import com.obterel.csgoloungebetstats.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MatchAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * When true, tapping a match row does nothing.
     */
    private boolean disabled;
    private Activity act;
    private ArrayList items;
    /**
     * When true, rows with won 0 or 1 are drawn at 72% opacity.
     */
    private boolean initialDim;
    /**
     * Used only by onClick to map a tapped row view back to its position in items.
     */
    private RecyclerView recyclerView;
    /**
     * Read only by onClick, where it becomes flags on the detail Intent.
     */
    private int loadWhat;

    public MatchAdapter(ArrayList matches, Activity act, boolean initialDim, RecyclerView recyclerview, int loadWhat, boolean disabled) {
        items = matches;
        this.act = act;
        this.initialDim = initialDim;
        this.recyclerView = recyclerview;
        this.loadWhat = loadWhat;
        this.disabled = disabled;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 rows are bound as MatchItem, so the list may hold only MatchItem and
        // LoadingPlaceholder elements.
        if (items.get(position) instanceof LoadingPlaceholder) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bet_item, parent, false);
            // Only match rows get the click listener; the progress row gets none.
            v.setOnClickListener(this);

            vh = MatchViewHolder.create(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MatchViewHolder) {
            MatchViewHolder holder = (MatchViewHolder) viewHolder;
            MatchItem mItem = (MatchItem) items.get(position);

            // We need to disable the reused attributes
            holder.getTeamATextView().setTextColor(0xFF2A2A2A);
            holder.getTeamBTextView().setTextColor(0xFF2A2A2A);
            holder.getTeamATextView().setTypeface(Typeface.DEFAULT);
            holder.getTeamBTextView().setTypeface(Typeface.DEFAULT);
            holder.getDateView().setTextColor(0xFF909090);
            holder.getDateView().setTypeface(Typeface.DEFAULT);
            holder.getItemView().setAlpha(1);
            // Logos are cleared first, so an item with a null logo does not show the bitmap of the
            // row this holder displayed before.
            holder.getTeamALogoView().setImageDrawable(null);
            holder.getTeamBLogoView().setImageDrawable(null);


            // Custom setting ( set the data )
            if (mItem.getLogoA() != null) holder.getTeamALogoView().setImageBitmap(mItem.getLogoA());
            if (mItem.getLogoB() != null) holder.getTeamBLogoView().setImageBitmap(mItem.getLogoB());

            // won 0 puts team A, and 1 puts team B, in the highlight color and bold. Any other
            // value leaves both names plain and lets the date text decide the styling.
            if (mItem.getWon() == 0) {
                holder.getTeamATextView().setTextColor(0xFFE65100);
                holder.getTeamATextView().setTypeface(Typeface.DEFAULT_BOLD);
                if (initialDim) holder.getItemView().setAlpha(0.72f);
            } else if (mItem.getWon() == 1) {
                holder.getTeamBTextView().setTextColor(0xFFE65100);
                holder.getTeamBTextView().setTypeface(Typeface.DEFAULT_BOLD);
                if (initialDim ) holder.getItemView().setAlpha(0.72f);
            } else {
                // A date beginning with the localized live string gets its own color in bold. A
                // date containing "ago", such as text like "3 hours ago", dims the row to 72% even
                // when initialDim is false. getDate() must not be null here.
                if (mItem.getDate().startsWith(act.getResources().getString(R.string.live))) {
                    holder.getDateView().setTextColor(0xFF2E7D32);
                    holder.getDateView().setTypeface(Typeface.DEFAULT_BOLD);
                } else if (mItem.getDate().contains("ago")) {
                    holder.getItemView().setAlpha(0.72f);
                }
            }

            // set the Text
            holder.getTeamATextView().setText(mItem.getTeamA());
            holder.getTeamBTextView().setText(mItem.getTeamB());
            holder.getQuoteAView().setText(mItem.getQuoteA());
            holder.getQuoteBView().setText(mItem.getQuoteB());
            holder.getDateView().setText(mItem.getDate());
        } else {
            ((ProgressViewHolder)viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Only the reference is replaced, with no notify call, so the caller must refresh the
     * RecyclerView afterwards.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void addLoadingItem() {
        // The placeholder goes to the end and is announced with notifyItemInserted at the last
        // index, so only that row is laid out. getItemViewType then turns it into a progress row.
        items.add(new LoadingPlaceholder());
        notifyItemInserted(items.size() - 1);
    }



    @Override
    public void onClick(View v) {
        int pos = recyclerView.getChildPosition(v);
        // A negative or out-of-range position, for example from a row that is no longer in the
        // list, is ignored. Placeholders are skipped by the instanceof test.
        if (pos >= 0 && items.size() > pos) {
            if (items.get(pos) instanceof MatchItem) {
                MatchItem mitem = (MatchItem) items.get(pos);
                if (mitem != null && !disabled) {
                    Intent i = new Intent(act, DetailActivity.class);
                    i.putExtra("TEAMA", mitem.getTeamA());
                    i.putExtra("TEAMB", mitem.getTeamB());
                    i.putExtra("QUOTEA", mitem.getQuoteA());
                    i.putExtra("QUOTEB", mitem.getQuoteB());
                    i.putExtra("IMGA", mitem.getLogoA());
                    i.putExtra("IMGB", mitem.getLogoB());
                    i.putExtra("IMGALINK", mitem.getLinkA());
                    i.putExtra("IMGBLINK", mitem.getLinkB());
                    i.putExtra("DATE", mitem.getDate());
                    i.putExtra("WON", mitem.getWon());
                    // loadWhat 99 sets rekursions_stop, and 0 (current matches) adds alarmEnabled.
                    i.putExtra("rekursions_stop", (loadWhat == 99));
                    i.putExtra("ID", mitem.getMatchId());
                    if (loadWhat == 0) {
                        i.putExtra("alarmEnabled", true);
                    }

                    // LIVESTREAM is added only after setLabel gave the item a label. MAPS and
                    // HLTVLINK are added only for items built with the thirteen-argument
                    // constructor and a non-null maps array.
                    if (mitem.getLabel() != null) {
                        i.putExtra("LIVESTREAM", mitem.getLabel());
                    }
                    if (mitem.getMaps() != null) {
                        Log.d("jupdidu", "heaya2: " + Arrays.toString(mitem.getMaps()));
                        i.putExtra("MAPS", mitem.getMaps());
                        i.putExtra("HLTVLINK", mitem.getHltvLink());
                    }

                    act.startActivity(i);
                }
            }
        }
    }
}
