/*
 * When run, shows the layout_confirm_2 view inside the fragment's root view, which must already be
 * inflated.
 */
package unnamed;

import android.view.View;

import com.pelnotra.musiconlinev2.R;

final class ShowConfirmRunnable implements Runnable {
	private TopHitFragment fragment;

	ShowConfirmRunnable(TopHitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.rootView.findViewById(R.id.layout_confirm_2).setVisibility(View.VISIBLE);
	}
}
