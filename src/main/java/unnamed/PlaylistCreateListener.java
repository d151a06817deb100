/*
 * Runs when a new playlist name is confirmed. Adds the checked songs to a playlist, then leaves
 * selection mode by clearing the checks and resetting the OK button, confirm bar and playlist
 * icon.
 */
package unnamed;

import com.pelnotra.musiconlinev2.R;

import java.util.List;

/**
 * The <code>PlaylistCreateListener</code> is a class that implement the ConfirmOnlyCallback
 * for creating a new playlist and add selected item
 */
final class PlaylistCreateListener implements ConfirmOnlyCallback {
	private PlaylistNameDialog dialog;
	private PlaylistDialogClickListener parent;
	
	PlaylistCreateListener(PlaylistDialogClickListener playlistDialogClickListener, PlaylistNameDialog dialog) {
		this.parent = playlistDialogClickListener;
		this.dialog = dialog;
	}
	
	@Override
	public final void onConfirm() {
		this.dialog.dismiss();
		 // The target is whatever getFirstPlaylist() returns.
		 long playlistId = PlaylistDb.create(parent.fragment.activity).getFirstPlaylist().id;
		//add selected song to the playlist
		List checkedItems =parent.fragment.adapter.getCheckedSongs();
		// With nothing checked no songs are written, but the reset below still runs.
		if (checkedItems.size()>0)
			PlaylistDb.create(parent.fragment.activity).addSongsIfAbsent(playlistId, checkedItems);
		 // The checked set is emptied before selection mode is switched off.
		 parent.fragment.adapter.checkedItems.clear();
		 parent.fragment.adapter.setSelectionMode(false);
		 parent.fragment.okButton.setTextColor(parent.fragment.activity.getResources().getColor(R.color.black));
		 parent.fragment.animateConfirm(false);
		 parent.fragment.playlistIcon.setImageDrawable(parent.fragment.activity.getResources().getDrawable(R.drawable.ic_add_playlist_unsel));
	}		
};
