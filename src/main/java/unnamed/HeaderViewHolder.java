/*
 * View holder for HeaderAdapter's header row; it sets itself as the row's click listener, and its
 * onClick body is empty.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class HeaderViewHolder extends RecyclerView.ViewHolder
		implements 
		
		View.OnClickListener {

	private HeaderAdapter adapter;
	
	public HeaderViewHolder(HeaderAdapter adapter, View itemView) {
		super(itemView);
		
		this.adapter = adapter;
		
		// Setting a click listener also makes the row clickable.
		itemView.setOnClickListener(this);
	}
	
	@Override
	public final void onClick(View view) {
		
	}
}
