/*
 * Holds one country row's name text, flag image and root view, found once when the holder is made
 * so binding can skip view lookups.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotra.musiconlinev2.R;

public final class CountryViewHolder
		extends RecyclerView.ViewHolder {
	
	final TextView nameView;
	
	final ImageView ensignView;
	
	final View rootView; 
	
	public CountryViewHolder(CountryDropdownAdapter adapter, View rootView) {
		// Passing the root makes it this holder's itemView.
		super(rootView);
		
		nameView = (TextView) rootView.findViewById(R.id.item_name_country);
		ensignView = (ImageView) rootView.findViewById(R.id.item_ensign);
		// The root is kept so the adapter can put the row's click listener on it.
		this.rootView = rootView;
	}
}
