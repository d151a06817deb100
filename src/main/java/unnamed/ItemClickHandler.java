/*
 * Routes taps on a row of the top-hits list by the id of the tapped view. The overflow button
 * opens an options popup and records which row it belongs to. The checkbox toggles that row's
 * checked state. Any other view toggles the row in selection mode, or otherwise plays the list
 * from that row and opens the playing screen.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.R;

import java.util.Arrays;
import java.util.List;

/**
 * The <code>ItemClickHandler</code> defines a handler that handles the onClick for item in List
 */
final class ItemClickHandler implements OnItemClickListener {

	private TopHitFragment fragment;

	/**
	 * The Constructor.
	 *
	 * @param fragment the fragment.
	 */
	ItemClickHandler(TopHitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position, View item) {
		// Read once before the switch so both toggle branches can flip it with !isSelected.
		boolean isSelected = fragment.adapter.isChecked(position,false);
		switch (item.getId()) {
			case R.id.item_more:
				//show option popup
				List optionItem = Arrays.asList(fragment.activity.getResources().getStringArray(R.array.list_item_option_search));
				// Arrays.asList returns a fixed-size list backed by the array, so replacing the
				// first label with set works while adding would throw.
				if(fragment.adapter.songs.get(position).favorite){
					optionItem.set(0, fragment.activity.getResources().getString(R.string.remove_favorite));
				}
				fragment.itemPopup=
						OptionPopup.showOptionsPopup(fragment.activity, fragment, item, optionItem);
				// The fragment's onClick for the popup items reads this index to find the song.
				fragment.popupPosition = position;
				break;
			case R.id.check_item:
				fragment.adapter.setChecked(position,!isSelected);
				// The OK button turns the default colour once at least one row is checked, and
				// black when none is.
				if (!fragment.adapter.isNothingChecked()){
					fragment.okButton.setTextColor(
							fragment.activity.getResources().getColor(R.color.defaults_colors));
				}else{
					fragment.okButton.setTextColor(
							fragment.activity.getResources().getColor(R.color.black));
				}	
				break;
			default:
				// In selection mode a tap anywhere on the row acts like a tap on its checkbox.
				if (SongListAdapter.isSelectionMode()){
					fragment.adapter.setChecked(position,!isSelected);
					if (!fragment.adapter.isNothingChecked()){
						fragment.okButton.setTextColor(
								fragment.activity.getResources().getColor(R.color.defaults_colors));
					}else{
						fragment.okButton.setTextColor(
								fragment.activity.getResources().getColor(R.color.black));
					}								
				}else{
					//active new track id
					PlayerSettings.setCurrentPlaylistId(-1);
					//start playback service
					fragment.activity.playList(fragment.adapter.songs,position);
					//change to playing screen
					PlayingFragment playing = PlayingFragment.newInstance(fragment.activity);
					// The playing screen replaces this fragment under the tag "playing" only after
					// playback has been started with the whole list and the tapped index.
					AppUtils.replaceWithSharedTransition(fragment.activity, fragment, playing, "playing");
				}
				break;
		}
	}

};
