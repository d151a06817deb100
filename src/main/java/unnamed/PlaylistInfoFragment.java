/*
 * Shows the songs of one playlist and lets the user play them, check several to play or remove, or
 * act on one through a popup. The playlist's id, name and count travel in the arguments bundle and
 * are rebuilt in onCreate; onCreateView builds the list and fills it from PlaylistDb through
 * refreshSongs. Header, selection-bar and popup clicks all come to onClick, while row taps go to
 * PlaylistInfoItemClickListener, which writes selectedPosition and popupWindow back here. While
 * resumed, a PlayerStatusReceiver redraws the rows on player broadcasts.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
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

public final class PlaylistInfoFragment extends Fragment implements View.OnClickListener {

    PlaylistEntry playlist;

    /**
     * Created in onCreateView; the listeners read adapter.songs to find the song at a tapped
     * position.
     */
    SongListAdapter adapter;

    private ImageView leftButton, moreButton;
    private RecyclerView recyclerView;
    private View rootView;

    private OnItemClickListener itemClickListener = new PlaylistInfoItemClickListener(this);

    /**
     * Registered in onResume and unregistered in onPause, so rows refresh only while this screen
     * is in front.
     */
    private BroadcastReceiver receiver = new PlayerStatusReceiver(this);

    /**
     * refreshSongs clears and refills this same list object rather than replacing it, then
     * notifies the adapter it was passed to.
     */
    List songs;


    /**
     * Set by the item listener when a row's popup opens; each popup item click dismisses it.
     */
    PopupWindow popupWindow;

    /**
     * Row whose popup is open; popup_item_1 and popup_item_2 act on adapter.songs at this index.
     */
    int selectedPosition;

    /**
     * Set by the private constructor, then overwritten in onAttach; onCreateView falls back to
     * getActivity() if it is still null.
     */
    MainActivity activity;

    private PlaylistInfoFragment(MainActivity activity) {
        this.activity = activity;
    }

    public PlaylistInfoFragment() {
        // getActivity() returns null before the fragment is attached, so activity stays null here
        // until onAttach assigns it.
        this.activity = (MainActivity) getActivity();
    }

    /**
     * The entry is packed into the arguments bundle so onCreate can rebuild it. The entry's
     * songCount travels under the key "number_song" and returns as the third PlaylistEntry
     * argument.
     */
    public static PlaylistInfoFragment newInstance(MainActivity activity, PlaylistEntry playlist) {
        PlaylistInfoFragment playlistInfoFragment = new PlaylistInfoFragment(activity);
        Bundle bundle = new Bundle();
        bundle.putLong("_id", playlist.id);
        bundle.putString("playlist_name", playlist.name);
        bundle.putLong("number_song", playlist.songCount);
        playlistInfoFragment.setArguments(bundle);
        return playlistInfoFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, playlist stays null and onCreateView fails when it reads
        // playlist.name.
        if (bundle != null) {
            String playlistName = bundle.getString("playlist_name");
            long playlistId = bundle.getLong("_id");
            long numberSong = bundle.getLong("number_song");
            this.playlist = new PlaylistEntry(playlistId, playlistName, numberSong);
        }
    }

    @Override
    public final void onAttach(Activity attachedActivity) {
        super.onAttach(attachedActivity);
        this.activity = (MainActivity) attachedActivity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist_info, container, false);

        if (activity == null) {
            activity = (MainActivity) getActivity();
        }


        TextView textView = (TextView) rootView.findViewById(R.id.title_header);
        textView.setText(this.playlist.name);
        textView.setTypeface(AppUtils.getDisplayTypeface(this.activity));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        moreButton = (ImageView) rootView.findViewById(R.id.action_more);
        leftButton = (ImageView) rootView.findViewById(R.id.action_left);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        moreButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_edit));
        moreButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        rootView.findViewById(R.id.action_playAll).setOnClickListener(this);
        rootView.findViewById(R.id.action_delete).setOnClickListener(this);
        // A fresh list and adapter are built on every view creation, and the adapter routes row
        // clicks to itemClickListener.
        songs = new ArrayList<>();
        adapter = new SongListAdapter(activity, songs, 0);
        adapter.itemClickListener = this.itemClickListener;
        recyclerView.setAdapter(adapter);
        refreshSongs();
        return rootView;
    }

    /**
     * Reloads the rows for this playlist's id from PlaylistDb; it runs on view creation and again
     * after PlaylistRemoveListener deletes songs.
     */
    final void refreshSongs() {
        songs.clear();
        songs.addAll(PlaylistDb.create(activity).getPlaylistSongs(playlist.id));
        adapter.notifyDataSetChanged();
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
            case R.id.action_left:
                // In selection mode setSelectionMode turns the left button into a close icon, so
                // here it cancels selection instead of leaving the screen.
                if (!SongListAdapter.isSelectionMode()) {
                    activity.getSupportFragmentManager().popBackStack();
                    return;
                } else {
                    setActionButtonsVisible(false);
                    setSelectionMode(false);
                    return;
                }
            case R.id.action_more:
                setSelectionMode(true);
                return;
            case R.id.action_playAll:
                // Only the checked songs are queued, starting at index 0; the current playlist id
                // is then reset to -1, so the queue is no longer matched to this playlist's id on
                // a later row tap.
                List<TrackInfo> checkedSongs = this.adapter.getCheckedSongs();
                activity.playList(checkedSongs, 0);
                PlayerSettings.setCurrentPlaylistId(-1L);
                setActionButtonsVisible(false);
                setSelectionMode(false);
                return;
            case R.id.action_delete:
                // Removal waits for confirmation; PlaylistRemoveListener either deletes the
                // checked songs or, on cancel, just leaves selection mode.
                ConfirmDialog confirmDialog = ConfirmDialog.create(activity, 1);
                confirmDialog.show();
                confirmDialog.callback = new PlaylistRemoveListener(this);
                return;

            case R.id.popup_item_1:
                // Toggles the popup row's favourite flag; a time is stamped only when turning it
                // on, and turning it off keeps the old time. The change is then written through
                // TopHitDb.
                TrackInfo trackInfo = this.adapter.songs.get(this.selectedPosition);
                trackInfo.favorite = !trackInfo.favorite;
                if (trackInfo.favorite) {
                    trackInfo.favoriteTime = AppUtils.currentDateTime();
                }
                adapter.songs.set(this.selectedPosition, trackInfo);
                TopHitDb.create(activity).update(trackInfo);
                this.popupWindow.dismiss();
                return;
            case R.id.popup_item_2:
                // saveToTopHitGroup is called with an empty group string first; then the dialog
                // offers an existing playlist (PlaylistSelectListener) or a new one
                // (PlaylistAddClickListener), both carrying the position captured here.
                TopHitDb.create(activity).saveToTopHitGroup(this.adapter.songs.get(this.selectedPosition), "");
                final int selectedPosition = this.selectedPosition;
                AddToPlaylistDialog addToPlaylistDialog = AddToPlaylistDialog.create(this.activity);
                addToPlaylistDialog.show();
                addToPlaylistDialog.findViewById(R.id.new_playlist).setOnClickListener(new PlaylistAddClickListener(this,addToPlaylistDialog,selectedPosition));
                addToPlaylistDialog.playlistSelectedListener = new PlaylistSelectListener(this,selectedPosition);
                this.popupWindow.dismiss();
                return;
        }
    }

    public final void onResume() {
        super.onResume();
        // Hides the bottom bar on this screen and listens for the package-prefixed player
        // broadcast; PlayerStatusReceiver checks the state carried in its action extra.
        MainActivity.setBottomBarVisible(false);
        activity.setTrackInfoVisible(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.activity.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        this.activity.registerReceiver(this.receiver, intentFilter);
    }

    public final void onPause() {
        super.onPause();
        this.activity.unregisterReceiver(this.receiver);
    }

    public final void onDestroy() {
        super.onDestroy();
        // The receiver was already unregistered in onPause, and unregistering a receiver that is
        // not registered throws IllegalArgumentException, which this empty catch absorbs.
        try {
            this.activity.unregisterReceiver(this.receiver);
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Shows or hides the play-all and delete buttons; the item listener shows them while at least
     * one row is checked.
     */
    final void setActionButtonsVisible(boolean visible) {
        if (visible) {
            this.rootView.findViewById(R.id.action_playAll).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.action_delete).setVisibility(View.VISIBLE);
            return;
        } else {
            this.rootView.findViewById(R.id.action_playAll).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.action_delete).setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Entering turns the left icon into close and hides the edit button; leaving restores the back
     * icon and clears the adapter's checked items, so the next selection starts empty.
     */
    final void setSelectionMode(boolean selectionMode) {

        if (selectionMode) {
            leftButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_close_appbar));
            moreButton.setVisibility(View.GONE);
            adapter.setSelectionMode(true);
            return;
        } else {
            this.leftButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_back_appbar));
            moreButton.setVisibility(View.VISIBLE);
            adapter.setSelectionMode(false);
            adapter.checkedItems.clear();
        }
    }
}
