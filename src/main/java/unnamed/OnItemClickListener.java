/*
 * Callback that receives a clicked item's position and its view.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {

	void onItemClick(int pos, View view);
}
