/*
 * Shows the tracks saved as favorites and lets the user play them, check several to unfavorite or
 * add to a playlist, or act on one track through a popup menu. loadFavorites reads rows with
 * song_favorite = 1 into the list behind the SongListAdapter, both when the view is created and
 * after each change to favorites. FavoriteItemListener handles row taps: it toggles checks, opens
 * the popup after storing popupWindow and selectedPosition, or starts playback. onClick handles
 * the buttons and popup items, opening dialogs whose listener classes call back into
 * setEditVisibility, setActionBarMode and loadFavorites.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.MainActivity;
import com.pelnotra.musiconlinev2.R;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, set by newInstance, by onAttach, or in onCreateView if still null. Every
     * helper listener reaches the activity through this field.
     */
    MainActivity mainActivity;

    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Both helpers hold this fragment and are created along with it, so each instance has its own
     * pair.
     */
    private OnItemClickListener itemListener = new FavoriteItemListener(this);
    private BroadcastReceiver playerReceiver = new FavoritePlayerStateReceiver(this);


    /**
     * The list object handed to the adapter's constructor; loadFavorites clears and refills it
     * instead of replacing it.
     */
    private List<TrackInfo> songs = new ArrayList<>();
    SongListAdapter adapter;

    public FavoriteFragment() {
        mainActivity = (MainActivity) getActivity();
    }

    /**
     * newInstance builds the adapter here; onCreateView builds it only when this constructor did
     * not run.
     */
    private FavoriteFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        adapter = new SongListAdapter(this.mainActivity, songs, 0);
        adapter.itemClickListener = itemListener;
    }

    public static FavoriteFragment newInstance(MainActivity mainActivity) {
        return new FavoriteFragment(mainActivity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Any selection mode still active on return is ended, which hides the delete and playlist
        // buttons and clears the checks.
        if (SongListAdapter.isSelectionMode()) {
            setEditVisibility(false);
            setActionBarMode(false);
        }
        MainActivity.setBottomBarVisible(true);
        mainActivity.setTrackInfoVisible(true);

        // The receiver listens on the package name plus .action.ACTION_BROADCAST_PLAYER. It is
        // unregistered in onPause, so each resume registers it again.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mainActivity.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        mainActivity.registerReceiver(playerReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as after onPause or when the fragment is destroyed before it ever resumed.
        try {
            mainActivity.unregisterReceiver(playerReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        mainActivity.unregisterReceiver(playerReceiver);
        // Checks do not survive leaving the screen.
        adapter.checkedItems.clear();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        if (mainActivity == null)
            mainActivity = (MainActivity) getActivity();

        TextView tv = (TextView) rootView.findViewById(R.id.title_header);
        String title = getResources().getString(R.string.tab_title_favorite);
        // Capitalizes the header. A title containing "favorite" has each occurrence replaced with
        // "Favorite", so "my favorite" becomes "my Favorite". Any other title gets only its first
        // character upper-cased, so "songs" becomes "Songs".
        if (title.contains("favorite")) {
            title = title.replace("favorite", "Favorite");
        } else {
            title = title.substring(0, 1).toUpperCase() + title.substring(1);
        }
        tv.setText(title);
        tv.setTypeface(AppUtils.getDisplayTypeface(mainActivity));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));

        // Starts in normal mode, with the more button shown; action_left gets a close icon and is
        // the button that later ends edit mode.
        rootView.findViewById(R.id.action_more).setVisibility(View.VISIBLE);
        ((ImageView) rootView.findViewById(R.id.action_left)).setImageDrawable(getResources().getDrawable(R.drawable.ic_close_appbar));

        // Only null when the fragment came from the public constructor, which builds no adapter.
        if (adapter == null) {
            adapter = new SongListAdapter(mainActivity, songs, 0);
            adapter.itemClickListener = itemListener;
        }
        recyclerView.setAdapter(adapter);
        rootView.findViewById(R.id.action_more).setOnClickListener(this);
        rootView.findViewById(R.id.action_delete).setOnClickListener(this);
        rootView.findViewById(R.id.action_playlist).setOnClickListener(this);
        rootView.findViewById(R.id.action_left).setOnClickListener(this);

        loadFavorites();
        return rootView;
    }


    /**
     * Rebuilds the favorites from the song table: rows with song_favorite equal to 1, sorted
     * ascending by time_favorite, each mapped column by column into a TrackInfo. The cursor and
     * the database are closed before the rows are appended, and notifyDataSetChanged then redraws
     * the list.
     */
    final void loadFavorites() {
        songs.clear();
        List<TrackInfo> songsToLoad = songs;
        SQLiteDatabase database = SongDb.create(TopHitDb.create(mainActivity).context).getReadableDatabase();

        List<TrackInfo> favorites = new ArrayList<>();
        String select = "song_favorite = ?";
        String[] selectArgs = {"1"};

        Cursor cursor = database.query("song", SongDb.COLUMNS, select, selectArgs,
                null, null, "time_favorite");
        // An empty result leaves favorites empty, so the screen shows no rows.
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("song_id");
            int userIndex = cursor.getColumnIndex("song_user");
            int nameIndex = cursor.getColumnIndex("song_name");
            int artistsIndex = cursor.getColumnIndex("song_artists");
            int durationIndex = cursor.getColumnIndex("song_duration");
            int listeningIndex = cursor.getColumnIndex("song_number_listening");
            int streamIndex = cursor.getColumnIndex("song_link_stream");
            int coverIndex = cursor.getColumnIndex("song_link_cover");
            int avatarIndex = cursor.getColumnIndex("song_avatar_url");
            int bitmapIndex = cursor.getColumnIndex("song_bitmap_cover");
            int favoriteIndex = cursor.getColumnIndex("song_favorite");
            int timeFavoriteIndex = cursor.getColumnIndex("time_favorite");
            int topHitIndex = cursor.getColumnIndex("song_tophit_group");
            do {
                TrackInfo track = new TrackInfo();
                track.trackId = cursor.getLong(idIndex);
                track.user = cursor.getString(userIndex);
                track.title = cursor.getString(nameIndex);
                track.artist = cursor.getString(artistsIndex);
                track.streamUrl = cursor.getString(streamIndex);
                track.artworkUrl = cursor.getString(coverIndex);
                track.setCoverPath(cursor.getString(bitmapIndex));
                track.avatarUrl = cursor.getString(avatarIndex);
                track.playCount = cursor.getLong(listeningIndex);
                track.duration = cursor.getLong(durationIndex);
                track.favoriteTime = cursor.getString(timeFavoriteIndex);
                track.topHitGroup = cursor.getString(topHitIndex);
                // The query already limits rows to the value 1, so every loaded track comes out
                // true here.
                if (cursor.getLong(favoriteIndex) == 1) {
                    track.favorite = true;
                } else {
                    track.favorite = false;
                }
                favorites.add(track);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();

        songsToLoad.addAll(favorites);
        adapter.notifyDataSetChanged();
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_playlist:
                // With nothing checked the playlist button does nothing.
                if (adapter.getCheckedSongs().size() > 0) {
                    AddToPlaylistDialog dialog = AddToPlaylistDialog.create(mainActivity);
                    dialog.show();

                    // The new-playlist button and the picked-playlist callback both add the
                    // checked songs, and each ends edit mode afterwards.
                    dialog.findViewById(R.id.new_playlist).setOnClickListener(new NewPlaylistClickListener(this, dialog));
                    dialog.playlistSelectedListener = new FavoriteCheckedPlaylistSelectListener(this);
                }
                break;
            case R.id.action_delete:
                // ConfirmClearListener does the unfavoriting on confirm; cancel only leaves edit
                // mode.
                ConfirmDialog dialog = ConfirmDialog.create(mainActivity, 1);
                dialog.show();
                dialog.callback = new ConfirmClearListener(this);
                break;
            case R.id.action_left:
                setEditVisibility(false);
                setActionBarMode(false);
                break;
            case R.id.action_more:
                // Enters selection mode. The delete and playlist buttons stay hidden until
                // FavoriteItemListener sees at least one check.
                setActionBarMode(true);
                break;

            case R.id.popup_item_1:
                // selectedPosition and popupWindow were set by FavoriteItemListener when the
                // item's more button opened this popup. The track loses its favorite flag and is
                // saved, and the reload drops it, because loadFavorites reads only rows with
                // song_favorite = 1.
                TrackInfo trackInfo = adapter.songs.get(selectedPosition);
                trackInfo.favorite = false;
                adapter.songs.set(selectedPosition, trackInfo);
                TopHitDb.create(mainActivity).update(trackInfo);
                popupWindow.dismiss();
                loadFavorites();
                break;
            case R.id.popup_item_2:
                TopHitDb.create(mainActivity).saveToTopHitGroup(adapter.songs.get(selectedPosition), "");
                // Copied into a final local so the playlist listeners keep this index even if
                // selectedPosition is overwritten later.
                final int position = selectedPosition;
                AddToPlaylistDialog addDialog = AddToPlaylistDialog.create(mainActivity);
                addDialog.show();

                addDialog.findViewById(R.id.new_playlist).setOnClickListener(new PlaylistMenuClickListener(this, addDialog, position));

                addDialog.playlistSelectedListener = new PlaylistPickListener(this, position);
                popupWindow.dismiss();
                break;
        }
    }


    /**
     * Both are set by FavoriteItemListener before the popup can be clicked, and read by the
     * popup_item cases in onClick.
     */
    PopupWindow popupWindow;
    int selectedPosition;


    /**
     * Called with true only while at least one item is checked; callers decide this from the
     * adapter's checked state.
     */
    void setEditVisibility(boolean visible) {
        if (visible) {
            rootView.findViewById(R.id.action_delete).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.action_playlist).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.action_delete).setVisibility(View.GONE);
            rootView.findViewById(R.id.action_playlist).setVisibility(View.GONE);
        }
    }


    /**
     * Switches the top bar between normal mode, with the more button, and edit mode, with the
     * close button, and sets the adapter's selection mode to match. Leaving edit mode also clears
     * every check, so callers must read getCheckedSongs before calling this with false.
     */
    final void setActionBarMode(boolean editMode) {
        if (editMode) {
            rootView.findViewById(R.id.action_left).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.action_more).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.action_more).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.action_left).setVisibility(View.GONE);
            adapter.checkedItems.clear();
        }
        adapter.setSelectionMode(editMode);
    }
}
