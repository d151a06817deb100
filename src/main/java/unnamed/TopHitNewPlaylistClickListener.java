/*
 * Handles the new-playlist button of a top-hit row's add-to-playlist dialog. It closes that
 * dialog, hides the keyboard and opens a playlist name dialog. That dialog's ConfirmAddCallback
 * reads this listener's fragment and position fields.
 */
package unnamed;

import android.view.View;

final class TopHitNewPlaylistClickListener implements View.OnClickListener {
	final int position;
	final TopHitFragment fragment;
	private AddToPlaylistDialog dialog;

	TopHitNewPlaylistClickListener(TopHitFragment fragment, AddToPlaylistDialog dialog, int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		AppUtils.hideKeyboard(fragment.activity);

		PlaylistNameDialog inputDialog = PlaylistNameDialog.create(fragment.activity, 2);
		inputDialog.show();
		inputDialog.callback = new ConfirmAddCallback(this, inputDialog);
	}
}
