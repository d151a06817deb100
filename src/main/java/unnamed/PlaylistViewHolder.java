/*
 * Caches the name, count and more-button views of one playlist row. Clicks on the row, the more
 * button and the inner item layout all go to the adapter's dispatchItemClick with the row's
 * adapter position and the clicked view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.R;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView nameText;
    final TextView numberText;
    private final ImageView moreButton;
    private PlaylistAdapter adapter;

    public PlaylistViewHolder(PlaylistAdapter playlistAdapter, View v) {

        super(v);
        this.adapter = playlistAdapter;
        nameText = (TextView) v.findViewById(R.id.item_name_playlist);
        numberText = (TextView) v.findViewById(R.id.item_number_song);
        moreButton = (ImageView) v.findViewById(R.id.item_more);
        // One listener serves every clickable part, and passing the clicked view on lets the
        // adapter tell the parts apart.
        v.setOnClickListener(this);
        nameText.setTypeface(AppUtils.getTextTypeface(playlistAdapter.activity));
        numberText.setTypeface(AppUtils.getTextTypeface(playlistAdapter.activity));
        moreButton.setOnClickListener(this);
        // The layout must contain layout_item_playlist, or findViewById returns null and the
        // setOnClickListener call throws.
        v.findViewById(R.id.layout_item_playlist).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // getAdapterPosition is read at click time, so it reflects any moves made since the row
        // was bound.
        adapter.dispatchItemClick(getAdapterPosition(), v);
    }

}
