/*
 * Holds the title view of one popup playlist row and sends clicks on the row or its inner layout
 * to the adapter with the current adapter position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

public final class PopupPlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView titleText;
    private PopupPlaylistAdapter adapter;

    public PopupPlaylistViewHolder(PopupPlaylistAdapter popupAdapter, View v) {
        super(v);

        adapter = popupAdapter;
        titleText = (TextView) v.findViewById(R.id.item_popup_playlist_title);

        v.setOnClickListener(this);
        // The typeface comes from the MainActivity singleton, because this adapter keeps no
        // activity.
        titleText.setTypeface(AppUtils.getTextTypeface(MainActivity.getInstance()));

        // layout_item_playlist must exist in item_popup_playlist, or this call throws.
        v.findViewById(R.id.layout_item_playlist).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        adapter.dispatchItemClick(getAdapterPosition(), v);
    }
}
