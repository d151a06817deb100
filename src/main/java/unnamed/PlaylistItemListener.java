/*
 * Handles taps on playlist rows. The row's more button opens the options popup, whose item clicks
 * go back to PlaylistFragment.onClick. Any other view opens that playlist's info screen with a
 * shared-element transition.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.R;

import java.util.Arrays;

/**
 * Item onclick listener.
 */
final class PlaylistItemListener implements OnItemClickListener {
  /** {@linkplain PlaylistFragment}. */
  private PlaylistFragment playlistFragment;

  /**
   * Constructor.
   *
   * @param playlistFragment
   *          the {@linkplain PlaylistFragment}
   */
  PlaylistItemListener(PlaylistFragment playlistFragment) {
    this.playlistFragment = playlistFragment;
  }

  @Override
  public final void onItemClick(int position, View v) {
    switch (v.getId()) {
      case R.id.item_more:
        playlistFragment.popupMenu = OptionPopup.showOptionsPopup(
            playlistFragment.mainActivity, playlistFragment, v,
            Arrays.asList(playlistFragment.mainActivity.getResources().getStringArray(
                R.array.list_item_option_playlist)));
        // Stored for onClick's popup items, which look up the playlist by this position.
        playlistFragment.selectedPosition = position;
        break;
      default:
        AppUtils.replaceWithSharedTransition(playlistFragment.mainActivity, playlistFragment,
            PlaylistInfoFragment.newInstance(playlistFragment.mainActivity,
                (PlaylistEntry) playlistFragment.playlists.get(position)),
            "playlist_info");
        break;
    }
  }
}
