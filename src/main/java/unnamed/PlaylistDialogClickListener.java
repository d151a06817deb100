package unnamed;

import android.view.View;

/**
 * The <code>PlaylistDialogClickListener</code> is a class handle the onClick for the creating new playlist button
 */
final class PlaylistDialogClickListener implements View.OnClickListener {
	private AddToPlaylistDialog dialog;
		final TopHitFragment fragment;

	PlaylistDialogClickListener(TopHitFragment fragment, AddToPlaylistDialog addToPlaylistDialog) {
		this.fragment = fragment;
		this.dialog = addToPlaylistDialog;
	}
	
	@Override
	public final void onClick(View v) {
		// The chooser is closed before the name dialog opens, so only one dialog is shown.
		this.dialog.dismiss();
		PlaylistNameDialog playlistNameDialog = PlaylistNameDialog.create(fragment.activity, 2);
		playlistNameDialog.show();
		playlistNameDialog.callback = new PlaylistCreateListener(this, playlistNameDialog);		
	}
	
}
