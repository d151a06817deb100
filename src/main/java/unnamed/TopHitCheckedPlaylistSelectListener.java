/*
 * Adds the checked songs to the playlist the user picked, then leaves selection mode. It resets
 * the OK button colour, confirm bar and playlist icon in the same way as cancel.
 */
package unnamed;

import com.pelnotra.musiconlinev2.R;

import java.util.List;

/**
 * The <code>TopHitCheckedPlaylistSelectListener</code> is a class that implement the OnPlaylistSelectedListener
 * for adding the selected songs to playlist
 */
final class TopHitCheckedPlaylistSelectListener implements OnPlaylistSelectedListener {
	private TopHitFragment fragment;

	TopHitCheckedPlaylistSelectListener(TopHitFragment topHitFragment) {
		this.fragment = topHitFragment;
	}
	
	@Override
	public final void onPlaylistSelected(PlaylistEntry playlistEntry) {
		List checkedItems =fragment.adapter.getCheckedSongs();
		// An empty selection writes nothing, but the reset still happens.
		if (checkedItems.size()>0)
			PlaylistDb.create(fragment.activity).addSongsIfAbsent(playlistEntry.id, checkedItems);
		// The checks are cleared whether or not any songs were added.
		fragment.adapter.checkedItems.clear();
		fragment.adapter.setSelectionMode(false);
		fragment.okButton.setTextColor(fragment.activity.getResources().getColor(R.color.black));
		fragment.animateConfirm(false);
		fragment.playlistIcon.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.ic_add_playlist_unsel));
	}		
};
