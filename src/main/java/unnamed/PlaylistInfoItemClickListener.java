/*
 * Routes taps on a playlist row by the id of the view tapped: the more button opens an option
 * popup, the checkbox toggles the row, and any other view either toggles it in selection mode or
 * starts playback and opens the playing screen. Each toggle shows the fragment's play-all and
 * delete buttons while something is checked and hides them when nothing is.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.R;

import java.util.Arrays;
import java.util.List;

final class PlaylistInfoItemClickListener
  implements OnItemClickListener
{
  private PlaylistInfoFragment fragment;
  
  PlaylistInfoItemClickListener(PlaylistInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public final void onItemClick(int position, View view)
  {
    // Read before the switch so both toggle paths invert the row's current state.
    boolean checked = fragment.adapter.isChecked(position, false);
    switch (view.getId())
    {
    case R.id.item_more: 
    {
      // Arrays.asList gives a fixed-size list that still allows set, so the first option can be
      // relabelled to remove-favourite for a song that is already a favourite.
      List optionItems = Arrays.asList(fragment.activity.getResources().getStringArray(R.array.list_item_option_search));
      if (this.fragment.adapter.songs.get(position).favorite)
      {
        optionItems.set(0, fragment.activity.getResources().getString(R.string.remove_favorite));
      }
      fragment.popupWindow = OptionPopup.showOptionsPopup(fragment.activity, fragment, view, optionItems);
      // Stored so that the fragment's onClick knows which row the popup item clicks apply to.
      fragment.selectedPosition = position;
      return;
    }
    case R.id.check_item: 
      this.fragment.adapter.setChecked(position, !checked);
      if (!this.fragment.adapter.isNothingChecked())
      {
        this.fragment.setActionButtonsVisible(true);
        return;
      }
      this.fragment.setActionButtonsVisible(false);
      return;
    default: 
      if (SongListAdapter.isSelectionMode())
      {
        this.fragment.adapter.setChecked(position, !checked);
        if (!this.fragment.adapter.isNothingChecked())
        {
          this.fragment.setActionButtonsVisible(true);
          return;
        }
        this.fragment.setActionButtonsVisible(false);
        return;
      }
      // The queue is rebuilt only when PlayerSettings holds a different playlist id; the play-all
      // button resets that id to -1, which forces a rebuild on the next tap.
      if (this.fragment.playlist.id == PlayerSettings.getCurrentPlaylistId()) {
        // Same playlist already queued: keep the playing track, otherwise jump to the tapped one
        if ((PlaybackQueue.getInstance().currentTrack != null) && ((TrackInfo)this.fragment.songs.get(position)).trackId == PlaybackQueue.getInstance().currentTrack.trackId) {
          this.fragment.activity.seekTo(1);
        } else {
          this.fragment.activity.playTrackAt(position);
        }
      }
      else {
        this.fragment.activity.playList(this.fragment.adapter.songs, position);
      }
      // Playback is started before the playing screen replaces this fragment.
      AppUtils.replaceWithSharedTransition(this.fragment.activity, this.fragment, PlayingFragment.newInstance(this.fragment.activity), "playing");
      return;
    }
  }
}
