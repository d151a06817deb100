/*
 * Shows up to ten recently played songs, newest first, and lets the user play one, act on one
 * through a popup, or check several to delete from recents or add to a playlist. onCreateView
 * builds the list and calls loadRecents, which reads the song table joined with the recents table
 * directly from SQLite. Header, selection-bar and popup clicks come to onClick, while row taps go
 * to RecentsItemClickListener, which sets selectedPosition and popupWindow here. Selection mode is
 * reset on each resume, and a RecentsPlayerReceiver is registered only while the screen is
 * resumed.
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

public final class RecentsFragment extends Fragment implements View.OnClickListener {
	private RecyclerView recyclerView;
	private ImageView leftButton;
	private View contentView;
	/**
	 * loadRecents clears and refills this same list object, which was handed to the adapter.
	 */
	private List songs;
	SongListAdapter adapter;
	PopupWindow popupWindow;
	/**
	 * Row whose popup is open; the popup item clicks read adapter.songs at this index.
	 */
	int selectedPosition;

	/**
	 * The public constructor sets this from getActivity(), which returns null before attach;
	 * onAttach then overwrites it.
	 */
	MainActivity activity;

	private OnItemClickListener itemClickListener = new RecentsItemClickListener(
			this);

	private BroadcastReceiver receiver = new RecentsPlayerReceiver(this);

	public RecentsFragment() {
		activity = (MainActivity) getActivity();
	}

	private RecentsFragment(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public static RecentsFragment newInstance(MainActivity mainActivity) {
		return new RecentsFragment(mainActivity);
	}

	/** Adds the checked songs to the given playlist and leaves selection mode. */
	final void addCheckedSongsToPlaylist(long playlistId) {
		List checkedSongs = adapter.getCheckedSongs();
		// An empty selection skips the database call but still leaves selection mode.
		if (checkedSongs.size() > 0) {
			PlaylistDb.create(activity).addSongsIfAbsent(playlistId, checkedSongs);
		}
		setSelectionMode(false);
		setActionButtonsVisible(false);
	}

	@Override
	public void onAttach(Activity attachedActivity) {
		super.onAttach(attachedActivity);
		this.activity = (MainActivity) attachedActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_recents, container,
				false);

		if (activity == null) {
			this.activity = (MainActivity) getActivity();
		}

		TextView titleText = (TextView) contentView
				.findViewById(R.id.title_header);
		titleText.setText(getResources().getString(
				R.string.tab_title_recents));
		titleText.setTypeface(AppUtils.getDisplayTypeface(this.activity));
		recyclerView = (RecyclerView) contentView.findViewById(R.id.list_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		contentView.findViewById(R.id.action_more).setVisibility(
				View.VISIBLE);
		leftButton = (ImageView) contentView
				.findViewById(R.id.action_left);
		// Here the left button only cancels selection; setSelectionMode shows or hides it.
		leftButton.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_close_appbar));
		contentView.findViewById(R.id.action_more)
				.setOnClickListener(this);
		contentView.findViewById(R.id.action_delete)
				.setOnClickListener(this);
		contentView.findViewById(R.id.action_playlist)
				.setOnClickListener(this);
		contentView.findViewById(R.id.action_left)
				.setOnClickListener(this);
		// A fresh list and adapter are built per view creation, and row clicks go to
		// itemClickListener.
		songs = new ArrayList();
		adapter = new SongListAdapter(activity, songs, 0);
		adapter.itemClickListener = itemClickListener;
		recyclerView.setAdapter(adapter);
		loadRecents();
		return contentView;
	}

	public final void onResume() {
		super.onResume();
		// isSelectionMode is a static query on SongListAdapter rather than on this adapter, so the
		// screen is forced out of selection each time it resumes.
		if (SongListAdapter.isSelectionMode()) {
			setSelectionMode(false);
			setActionButtonsVisible(false);
		}
		// Unlike the playlist screen, this screen keeps the bottom bar visible.
		MainActivity.setBottomBarVisible(true);
		activity.setTrackInfoVisible(true);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(this.activity.getPackageName()
				+ ".action.ACTION_BROADCAST_PLAYER");
		this.activity.registerReceiver(receiver, intentFilter);
	}

	public final void onPause() {
		super.onPause();
		this.activity.unregisterReceiver(receiver);
	}

	public final void onDestroy() {
		super.onDestroy();
		try {
			// onPause already unregistered the receiver, and a second unregister throws
			// IllegalArgumentException, which the empty catch absorbs.
			this.activity.unregisterReceiver(receiver);
			return;
		} catch (Exception e) {
		}
	}

	/**
	 * Clears songs, then reads rows of song joined with recents, one row per song_id, newest
	 * time_listen first and at most 10, and maps each row to a TrackInfo.
	 */
	final void loadRecents() {
		this.songs.clear();
		List songList = this.songs;
		TopHitDb topHitDb = TopHitDb.create(activity);
		// songs was just cleared, so position is 0 and the query gets OFFSET 0, which returns the
		// first ten rows.
		int position = this.songs.size();
		SQLiteDatabase database = SongDb.create(
				topHitDb.context).getReadableDatabase();
		ArrayList recents = new ArrayList();
		// GROUP BY recents.song_id collapses repeated listens of one song into a single row.
		String s = "SELECT * FROM song , recents WHERE song.song_id = recents.song_id GROUP BY recents.song_id ORDER BY time_listen DESC LIMIT "
				+ 10;
		if (position >= 0) {
			s = s + " OFFSET " + position;
		}
		Cursor cursor = database.rawQuery(s, null);
		// A null or empty cursor leaves recents empty, so the list ends up cleared and shown
		// empty.
		if ((cursor != null) && (cursor.moveToFirst())) {
			int idColumn = cursor.getColumnIndex("song_id");
			int userColumn = cursor.getColumnIndex("song_user");
			int nameColumn = cursor.getColumnIndex("song_name");
			int artistsColumn = cursor.getColumnIndex("song_artists");
			int durationColumn = cursor.getColumnIndex("song_duration");
			int listeningColumn = cursor.getColumnIndex("song_number_listening");
			int streamColumn = cursor.getColumnIndex("song_link_stream");
			int coverColumn = cursor.getColumnIndex("song_link_cover");
			int avatarColumn = cursor.getColumnIndex("song_avatar_url");
			int bitmapCoverColumn = cursor.getColumnIndex("song_bitmap_cover");
			int favoriteColumn = cursor.getColumnIndex("song_favorite");
			int timeFavoriteColumn = cursor.getColumnIndex("time_favorite");
			TrackInfo song;
			for (;;) {
				song = new TrackInfo();
				song.trackId = cursor.getLong(idColumn);
				song.user = cursor.getString(userColumn);
				song.title = cursor.getString(nameColumn);
				song.artist = cursor.getString(artistsColumn);
				song.streamUrl = cursor.getString(streamColumn);
				song.artworkUrl = cursor.getString(coverColumn);
				song.setCoverPath(cursor.getString(bitmapCoverColumn));
				song.avatarUrl = cursor.getString(avatarColumn);
				song.playCount = cursor.getLong(listeningColumn);
				song.duration = cursor.getLong(durationColumn);
				song.favoriteTime = cursor.getString(timeFavoriteColumn);
				// song_favorite is stored as a number, and only exactly 1 counts as favourite; 0
				// or any other value reads as not favourite.
				long favoriteResult = cursor.getLong(favoriteColumn);
				if (favoriteResult == 1) {
					song.favorite = true;
				} else {
					song.favorite = false;
				}
				recents.add(song);
				// The first row was positioned by moveToFirst, and the loop stops when moveToNext
				// finds no further row.
				if (!cursor.moveToNext()) {
					break;
				}
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		// The cursor and database are closed before the adapter is notified, because every row has
		// already been copied into a TrackInfo.
		database.close();
		songList.addAll(recents);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View v) {
		int position;
		switch (v.getId()) {
		default:
			return;

		case R.id.action_more:
			setSelectionMode(true);
			return;

		case R.id.action_delete:
			// Deletion from recents waits for confirmation in RecentsRemoveListener.
			ConfirmDialog confirmDialog = ConfirmDialog.create(this.activity, 1);
			confirmDialog.show();
			confirmDialog.callback =
	                new RecentsRemoveListener(this);
			return;

		case R.id.popup_item_2:
			// Captured now so both dialog paths add the same row even if selectedPosition changes
			// later.
			position = this.selectedPosition;
			AddToPlaylistDialog addToPlaylistDialog = AddToPlaylistDialog.create(activity);
			addToPlaylistDialog.show();
			addToPlaylistDialog.findViewById(R.id.new_playlist).setOnClickListener(
					new RecentsAddClickListener(this,addToPlaylistDialog,position));
			addToPlaylistDialog.playlistSelectedListener =
	                new RecentsSongPlaylistSelectListener(this, position);
			
			this.popupWindow.dismiss();
			return;

		case R.id.popup_item_1:
			// Turning favourite on stamps favoriteTime, and turning it off keeps the old time; the
			// updated track is then written back through TopHitDb.
			TrackInfo trackInfo = this.adapter.songs
					.get(this.selectedPosition);
			if (trackInfo.favorite) {
				trackInfo.favorite = false;
			} else {
				trackInfo.favorite = true;
				trackInfo.favoriteTime = AppUtils.currentDateTime();
			}
			this.adapter.songs.set(this.selectedPosition, trackInfo);
			TopHitDb.create(this.activity).update(trackInfo);
			this.popupWindow.dismiss();
			return;

		case R.id.action_playlist:
			// Adds all the checked songs at once: picking an existing playlist goes to
			// RecentsCheckedPlaylistSelectListener, and the new-playlist button goes to
			// RecentsNewPlaylistClickListener.
			AddToPlaylistDialog dialog = AddToPlaylistDialog.create(this.activity);
			dialog.show();
			dialog.findViewById(R.id.new_playlist).setOnClickListener(
					new RecentsNewPlaylistClickListener(this, dialog));
			dialog.playlistSelectedListener =
	                new RecentsCheckedPlaylistSelectListener(this);
			return;

		case R.id.action_left:
			setSelectionMode(false);
			setActionButtonsVisible(false);
			return;

		}
	}

	/**
	 * Shows or hides the delete and add-to-playlist buttons; the row listener shows them while at
	 * least one row is checked.
	 */
	void setActionButtonsVisible(boolean visible) {
		if (visible) {
			this.contentView.findViewById(R.id.action_delete).setVisibility(
					View.VISIBLE);
			this.contentView.findViewById(R.id.action_playlist).setVisibility(
					View.VISIBLE);
			return;
		} else {
			this.contentView.findViewById(R.id.action_delete).setVisibility(
					View.GONE);
			this.contentView.findViewById(R.id.action_playlist).setVisibility(
					View.GONE);
			return;
		}
	}

	/**
	 * Entering shows the close button and hides the edit button; leaving reverses that and clears
	 * the adapter's checked items, so the next selection starts empty.
	 */
	final void setSelectionMode(boolean mode) {
		if (mode) {
			this.contentView.findViewById(R.id.action_left).setVisibility(
					View.VISIBLE);
			this.contentView.findViewById(R.id.action_more).setVisibility(
					View.GONE);
			adapter.setSelectionMode(true);
			return;

		} else {
			this.contentView.findViewById(R.id.action_left).setVisibility(
					View.GONE);
			this.contentView.findViewById(R.id.action_more).setVisibility(
					View.VISIBLE);
			this.adapter.setSelectionMode(false);
			this.adapter.checkedItems.clear();
		}
	}
}
