/*
 * Base adapter that can put one header row ahead of subclass content. headerView being non-null
 * decides whether a header exists. While it does, counts, binding, view types and click dispatch
 * shift positions by one before calling the abstract content hooks. Subclasses deal only in
 * content positions.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderAdapter 
		extends ItemClickAdapter {

	private boolean headerInitialized = false;
	
	/**
	 * Null means no header, so every position offset is 0.
	 */
	private View headerView;
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder viewHolder;
		
		// View type 0x1b1 builds the header; the header view is inflated once and shared by later
		// header holders.
		if (viewType == 0x1b1) {
			if (headerView == null) {
				headerView = LayoutInflater.from(parent.getContext())
						.inflate(0, parent, false);
			}
			
			viewHolder = new HeaderViewHolder(this, headerView);
		} else {
			viewHolder = onCreateContentViewHolder(parent, viewType);
		}
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With a header, position 0 is the header and is not bound; example: position 3 binds
		// content item 2.
		if (position > 0 || headerView == null) {
			if (headerView != null) {
				onBindContentViewHolder(holder, position - 1);
			} else {	
				onBindContentViewHolder(holder, position - 0);
			}
		}
	}	
	
	@Override
	public int getItemCount() {
		// Example: 5 content items plus a header gives 6.
		int count = getContentItemCount();
		
		if (headerView != null) {
			count += 1;
		} 
		
		return count;
	}
	
	@Override
	public int getItemViewType(int position) {
		int headerCount = 0;
		
		if (headerView != null) {
			headerCount = 1;
		}
				
		// With a header, position 0 asks for the content type at -1, so getContentItemViewType
		// receives -1 for the header row.
		return getContentItemViewType(position - headerCount);
	}
	
	public abstract RecyclerView.ViewHolder onCreateContentViewHolder(
			ViewGroup parent, int viewType);

	public abstract void onBindContentViewHolder(
			RecyclerView.ViewHolder holder,
			int position);

	public abstract int getContentItemCount();

	public abstract int getContentItemViewType(int position);
	
	@Override
	protected final void dispatchItemClick(int pos, View view) {
		int headerCount = 0;
		
		if (headerView != null) {
			headerCount = 1;
		} 
		
		// Example: a click at adapter position 4 with a header reaches listeners as content index
		// 3.
		super.dispatchItemClick(pos - headerCount, view);
	}
}
