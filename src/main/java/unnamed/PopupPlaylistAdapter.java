/*
 * Lists playlist names for a popup picker under the HeaderAdapter base. Each row shows only the
 * PlaylistEntry name and reports clicks through PopupPlaylistViewHolder back to this adapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotra.musiconlinev2.R;

import java.util.List;

public final class PopupPlaylistAdapter extends HeaderAdapter {
    /**
     * Every element must be a PlaylistEntry, since binding casts it.
     */
    public List items;

    @Override
    public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = (LayoutInflater.from(viewGroup.getContext())).inflate(R.layout.item_popup_playlist, viewGroup, false);
        return new PopupPlaylistViewHolder(this, view);
    }

    @Override
    public final void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PopupPlaylistViewHolder popupPlayListViewHolder = (PopupPlaylistViewHolder) viewHolder;
        PlaylistEntry entry = (PlaylistEntry) items.get(i);
        popupPlayListViewHolder.titleText.setText(entry.name);
    }

    public PopupPlaylistAdapter(List items) {
        this.items = items;
    }

    @Override
    public final int getContentItemCount() {
        return items.size();
    }

    @Override
    public final int getContentItemViewType(int position) {
        // All content rows share the single view type 0.
        return 0;
    }
}
