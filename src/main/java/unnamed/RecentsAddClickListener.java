/*
 * Handles the new-playlist button in the add-to-playlist dialog opened from a recents row's popup.
 * It dismisses that dialog, hides the keyboard, and opens a name dialog whose confirm callback,
 * DialogAddToPlaylistListener, receives this listener and so the stored position.
 */
package unnamed;

import android.view.View;

final class RecentsAddClickListener implements View.OnClickListener{

	

   RecentsAddClickListener(RecentsFragment recentsFragment, AddToPlaylistDialog addToPlaylistDialog, int songPosition)
   {
      fragment = recentsFragment;
      dialog = addToPlaylistDialog;
      position = songPosition;
   }

   final int position;
   private AddToPlaylistDialog dialog;
   
   final RecentsFragment fragment;
   
   public final void onClick(View view)
   {
      dialog.dismiss();
      AppUtils.hideKeyboard(fragment.activity);
     PlaylistNameDialog playlistNameDialog=PlaylistNameDialog.create(fragment.activity,2);
		playlistNameDialog.show();
		
		playlistNameDialog.callback = new DialogAddToPlaylistListener(this,playlistNameDialog);
 }
   
}
