/*
 * Holds the loading row's progress bar, found once in the inflated view so binding need not search
 * for it again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnotra.musiconlinev2.R;

final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadingViewHolder(View view) {
        super(view);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
    }
}
