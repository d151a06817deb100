/*
 * Base adapter with a public item-click listener that subclasses notify through dispatchItemClick.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemClickAdapter 
		extends RecyclerView.Adapter {

	public OnItemClickListener itemClickListener;
	
	/**
	 * Overridable so subclasses can remap positions, as HeaderAdapter does; nothing happens while
	 * no listener is set.
	 */
	protected void dispatchItemClick(int pos, View view) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(pos, view);
		}
	}
}
