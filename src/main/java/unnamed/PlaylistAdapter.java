/*
 * Binds a list of PlaylistEntry objects into rows under the HeaderAdapter base, showing each
 * entry's name and song count. Rows are PlaylistViewHolder instances that report clicks back
 * through this adapter. The activity supplies the string resources for the count label.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

import java.util.List;

public final class PlaylistAdapter extends HeaderAdapter {
    MainActivity activity;
    private List items;

    @Override
    public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = (LayoutInflater.from(viewGroup.getContext())).inflate(R.layout.item_list_playlist, viewGroup, false);

        // The holder keeps this adapter to forward clicks and reads its activity for the typeface.
        return new PlaylistViewHolder(this, view);
    }

    @Override
    public final void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlaylistViewHolder playListViewHolder = (PlaylistViewHolder) viewHolder;

        // position indexes items directly, and the raw list is cast, so every element must be a
        // PlaylistEntry.
        PlaylistEntry playlistEntry = (PlaylistEntry) items.get(position);

        playListViewHolder.nameText.setText(playlistEntry.name);

        String oneSongLabel = activity.getResources().getString(R.string.number_song);

        // songCount is shown as is. Only values above 1 take the plural string, so 0
        // and 1 both use number_song, while 3 shows "3 " plus number_songs.
        String songsLabel = playlistEntry.songCount > 1 ? activity.getResources().getString(R.string.number_songs) : oneSongLabel;
        playListViewHolder.numberText.setText(playlistEntry.songCount + " " + songsLabel);
    }

    public PlaylistAdapter(MainActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getContentItemCount() {
        return items.size();
    }

    @Override
    public final int getContentItemViewType(int position) {
        // Every content row shares view type 0, so one holder kind serves all rows.
        return 0;
    }
}
