/*
 * Routes taps on a recents row by the id of the tapped view: the more button opens an option
 * popup, the checkbox toggles the row, and any other view either toggles it in selection mode or
 * plays the whole recents list from the tapped row and opens the playing screen. Each toggle keeps
 * the action buttons visible only while something is checked.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.R;

import java.util.Arrays;
import java.util.List;

final class RecentsItemClickListener implements OnItemClickListener {

	private RecentsFragment fragment;

	RecentsItemClickListener(RecentsFragment recentsFragment) {
		this.fragment = recentsFragment;
	}

	public final void onItemClick(int position, View view) {
		// Captured before the switch so toggles invert the row's current state.
		boolean checked = this.fragment.adapter.isChecked(position,
				false);
		switch (view.getId()) {
		case R.id.item_more:
			List optionItems = Arrays.asList(this.fragment.activity.getResources().
			getStringArray(R.array.list_item_option_search));
			// Arrays.asList allows set, so the first option is relabelled for a song that is
			// already a favourite.
			if (this.fragment.adapter.songs.get(position).favorite) {
				optionItems.set(0, this.fragment.activity.getResources()
						.getString(R.string.remove_favorite));
			}
			this.fragment.popupWindow = OptionPopup.showOptionsPopup(
					this.fragment.activity, this.fragment, view, optionItems);
			// Lets RecentsFragment.onClick apply popup item clicks to this row.
			this.fragment.selectedPosition = position;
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
	        // Resets the current playlist id to -1 so a later tap on a playlist screen rebuilds
	        // the queue instead of reusing this one.
	        PlayerSettings.setCurrentPlaylistId(-1L);
		    this.fragment.activity.playList(this.fragment.adapter.songs,
					position);
		    AppUtils.replaceWithSharedTransition(this.fragment.activity,
					this.fragment,
					PlayingFragment.newInstance(this.fragment.activity),
					"playing");
		   return;
	        
	    // The switch matches by id, so checkbox taps land here even though the default case comes
	    // first.
	    case R.id.check_item:
	      this.fragment.adapter.setChecked(position, !checked);
	      if (!this.fragment.adapter.isNothingChecked())
			{
				this.fragment.setActionButtonsVisible(true);
				return;
			}
			this.fragment.setActionButtonsVisible(false);
	      return;
	    }
	}
}
