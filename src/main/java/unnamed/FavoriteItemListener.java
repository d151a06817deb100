/*
 * Routes taps on favorite rows. The more button opens the options popup for one track, and the
 * check box toggles a check. A plain row tap toggles a check in selection mode; otherwise it plays
 * the whole favorites list from that row and opens the playing screen.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.R;

import java.util.Arrays;
import java.util.List;

final class FavoriteItemListener implements OnItemClickListener {
    private FavoriteFragment favoriteFragment;

    FavoriteItemListener(FavoriteFragment favoriteFragment) {
        this.favoriteFragment = favoriteFragment;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Read once before the switch; both toggle branches set the opposite of this value.
        boolean checked = favoriteFragment.adapter.isChecked(position, false);
        switch (view.getId()) {
            case R.id.item_more:
                // Arrays.asList gives a fixed-size list backed by the array, so set works here but
                // add or remove would throw.
                List<String> options = Arrays.asList(favoriteFragment.mainActivity.getResources().getStringArray(R.array.list_item_option_search));
                options.set(0, favoriteFragment.mainActivity.getResources().getString(R.string.remove_favorite));
                favoriteFragment.popupWindow = OptionPopup.showOptionsPopup(favoriteFragment.mainActivity, favoriteFragment, view, options);
                // Stored for FavoriteFragment.onClick, which reads it when a popup item is
                // clicked.
                favoriteFragment.selectedPosition = position;
                break;
            case R.id.check_item:
                favoriteFragment.adapter.setChecked(position, !checked);
                // The delete and playlist buttons show only while something is checked, so
                // unchecking the last item hides them.
                if (!favoriteFragment.adapter.isNothingChecked()) {
                    favoriteFragment.setEditVisibility(true);
                } else {
                    favoriteFragment.setEditVisibility(false);
                }
                break;
            default:
                if (SongListAdapter.isSelectionMode()) {
                    favoriteFragment.adapter.setChecked(position, !checked);
                    if (!favoriteFragment.adapter.isNothingChecked()) {
                        favoriteFragment.setEditVisibility(true);
                    } else {
                        favoriteFragment.setEditVisibility(false);
                    }
                } else {
                    PlayerSettings.setCurrentPlaylistId(-1L);
                    favoriteFragment.mainActivity.playList(favoriteFragment.adapter.songs, position);
                    AppUtils.replaceWithSharedTransition(favoriteFragment.mainActivity, favoriteFragment, PlayingFragment.newInstance(favoriteFragment.mainActivity), "playing");
                }
                break;
        }
    }
}
