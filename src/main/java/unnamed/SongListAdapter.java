/*
 * Shows a list of TrackInfo songs with a loading row, checkbox selection, a playing indicator and
 * lazily loaded cover art. Song entries become type 3 SongViewHolder rows, and a null entry
 * becomes a type 4 LoadingViewHolder row. LoadMoreScrollListener writes itemCount, lastVisibleItem
 * and loadingMore, and appends that null. Checked rows are tracked by position in checkedItems.
 * Binding a song without a cover path starts a CoverArtThread given this adapter, and
 * onCoverLoaded stores a found path and rebinds that row.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public final class SongListAdapter extends HeaderAdapter implements CoverArtListener {
    /**
     * The field is static, so every SongListAdapter shares one selection mode, and each new
     * adapter resets it to false.
     */
    private static boolean inSelectionMode;
    public List<TrackInfo> songs;
    /**
     * Keys are positions in songs. setChecked stores true or deletes the key.
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();
    public LoadMoreListener loadMoreListener;
    public boolean loadingMore;
    MainActivity activity;
    BitmapDrawable soundWave1;
    BitmapDrawable soundWave2;
    BitmapDrawable soundWave3;
    BitmapDrawable soundWave4;
    BitmapDrawable soundWave5;
    BitmapDrawable soundWave6;
    /**
     * LoadMoreScrollListener overwrites itemCount and lastVisibleItem on every scroll.
     */
    int itemCount;
    int lastVisibleItem;
    /**
     * Outside selection mode, 0 shows the more button and 1 shows the delete button. Other values
     * show neither.
     */
    private int displayMode;
    private CoverArtThread coverArtThread;

    public SongListAdapter(MainActivity activity, List songs, int displayMode) {
        this.activity = activity;
        this.songs = songs;
        this.displayMode = displayMode;

        inSelectionMode = false;
        soundWave1 = (BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.sound_wave_1);
        soundWave2 = (BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.sound_wave_2);
        soundWave3 = (BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.sound_wave_3);
        soundWave4 = (BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.sound_wave_4);
        soundWave5 = (BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.sound_wave_5);
        soundWave6 = (BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.sound_wave_6);
    }

    public final void setSongs(List songs) {
        // The given list is copied, so later changes to the caller's list do not appear until
        // setSongs is called again.
        this.songs = new ArrayList(songs);
        this.notifyDataSetChanged();
    }

    public final void setSelectionMode(boolean inSelectionMode) {
        SongListAdapter.inSelectionMode = inSelectionMode;
        this.notifyDataSetChanged();
    }

    public static boolean isSelectionMode() {
        return inSelectionMode;
    }

    /**
     * force is ignored. Unknown positions read as unchecked.
     */
    public final boolean isChecked(int position, boolean force) {
        return checkedItems.get(position, false);
    }

    public final boolean isNothingChecked() {

        // Values are checked as well as keys because a key may map to false. An empty map returns
        // true.
        if (checkedItems.size() > 0) {
            int sizeList = checkedItems.size();
            int position;
            for (int i = 0; i < sizeList; i++) {
                position = checkedItems.keyAt(i);
                if (checkedItems.get(position)) {
                    return false;
                }
            }
        }

        return true;
    }

    public final List getCheckedSongs() {
        List checkedSongs = new ArrayList<>();

        if (checkedItems.size() > 0) {
            int sizeList = checkedItems.size();
            int position;
            for (int i = 0; i < sizeList; i++) {
                // SparseBooleanArray keeps keys sorted, so checked songs come out in ascending
                // position order. Every checked position must still be within songs.
                position = checkedItems.keyAt(i);
                if (checkedItems.get(position))
                    if (position >= 0)
                        checkedSongs.add(songs.get(position));
            }
        }

        return checkedSongs;
    }


    // item type 3 is a song row, 4 is the loading row
    @Override
    public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int itemType) {
        // Any type other than 3 or 4 leaves the holder null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        if (itemType == 3) {
            view = (LayoutInflater.from(activity)).inflate(R.layout.item_list_song, viewGroup, false);
            viewHolder = new SongViewHolder(this, view);
        } else if (itemType == 4) {
            view = (LayoutInflater.from(activity)).inflate(R.layout.layout_loading_item, viewGroup, false);
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public final void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof SongViewHolder) {
            SongViewHolder songViewHolder = (SongViewHolder) viewHolder;

            TrackInfo item = songs.get(position);

            songViewHolder.nameText.setText(item.title);
            // The artist line is hidden when the artist is null or an empty string.
            if (item.artist != null && !item.artist.equals("")) {
                songViewHolder.artistText.setVisibility(View.VISIBLE);
                songViewHolder.artistText.setText(item.artist);
            } else
                songViewHolder.artistText.setVisibility(View.GONE);
            songViewHolder.durationText.setText(AppUtils.formatDuration(item.duration));
            songViewHolder.listeningText.setText(String.valueOf(item.playCount));

            // With a cover path, the stored coverBitmap is shown. Otherwise a placeholder icon is
            // loaded and a cover fetch is started.
            if (item.coverPath != null)
                songViewHolder.artwork.setImageBitmap(item.coverBitmap);
            else {
                Picasso.with(activity).load(R.drawable.ic_playlist_df).into(songViewHolder.artwork);
                // Each bind without a cover creates and starts its own CoverArtThread. The
                // response handler is built on that thread's looper only after start.
                coverArtThread = new CoverArtThread(new Handler(), this, activity);
                coverArtThread.start();
                coverArtThread.responseHandler = new Handler(coverArtThread.getLooper(), new CoverArtCallback(coverArtThread));
                String url = item.artworkUrl;
                coverArtThread.pendingSongId = item.trackId;
                // The row position, as a string, is the key for the URL in urlMap and the payload
                // of message 1.
                String key = String.valueOf(position);
                coverArtThread.urlMap.put(key, url);
                Log.i(CoverArtThread.tag, url + " added to the queue");
                coverArtThread.responseHandler.obtainMessage(1, key).sendToTarget();
            }

            // Only the row whose trackId matches the current track shows the animated playing
            // icon. A null current track hides the icon on every row.
            if (PlaybackQueue.getInstance().currentTrack!=null && item.trackId == PlaybackQueue.getInstance().currentTrack.trackId) {
                songViewHolder.playingIcon.setVisibility(View.VISIBLE);
                songViewHolder.playingAnimation.start();

            } else {
                songViewHolder.playingIcon.setVisibility(View.GONE);
            }

            // Selection mode shows the checkbox with its state from checkedItems and hides both
            // action buttons.
            if (inSelectionMode) {
                songViewHolder.checkBox.setVisibility(View.VISIBLE);
                songViewHolder.checkBox.setChecked(checkedItems.get(position, false));
                songViewHolder.deleteButton.setVisibility(View.GONE);
                songViewHolder.moreButton.setVisibility(View.GONE);
            } else {
                songViewHolder.checkBox.setVisibility(View.GONE);

                switch (displayMode) {
                    case 0:
                        songViewHolder.moreButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        songViewHolder.deleteButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        } else if (viewHolder instanceof LoadingViewHolder) {

            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public final int getContentItemCount() {
        return songs.size();
    }

    @Override
    public final int getContentItemViewType(int position) {
        // A null entry is the loading row (type 4), and every other entry is a song row (type 3).
        return songs.get(position) == null ? 4 : 3;
    }

    /**
     * True is stored with append and false removes the key. The row is then rebound to redraw its
     * checkbox.
     */
    public final void setChecked(int pos, boolean isChecked) {
        if (isChecked)
            checkedItems.append(pos, true);
        else
            checkedItems.delete(pos);
        notifyItemChanged(pos);
    }

    @Override
    public final void onCoverLoaded(int position, String coverPath) {

        // A result for a position now out of range, or now held by the loading row, is dropped.
        if (songs == null || position < 0 || position >= songs.size() || songs.get(position) == null)
            return;

        // A null path leaves the row unchanged.
        if (coverPath != null) {
            songs.get(position).setCoverPath(coverPath);
            notifyItemChanged(position);
        }
    }

}
