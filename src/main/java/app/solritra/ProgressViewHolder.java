/*
 * Holds the progress row that MatchAdapter shows for a LoadingPlaceholder. The bar is looked up
 * once here, and each bind sets it indeterminate.
 */
package app.solritra;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.obterel.csgoloungebetstats.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public ProgressViewHolder(View v) {
        super(v);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
    }
}
