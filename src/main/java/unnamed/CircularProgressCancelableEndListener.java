/*
 * Animator listener that starts the progress view's animation again when an animation ends
 * normally, but not once it has been cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.pelnotra.musiconlinev2.custom.progressbar.CircularProgressView;

public final class CircularProgressCancelableEndListener
		extends 
		
		AnimatorListenerAdapter {	
	
	private CircularProgressView progressView;
	
	/**
	 * Set by a cancel and never reset, so after one cancel this instance never restarts the
	 * animation.
	 */
	private boolean cancelled = false; 
	
	public CircularProgressCancelableEndListener(CircularProgressView progressCircularView) {
		this.progressView = progressCircularView;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		cancelled = true;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// On cancel, Animator calls onAnimationCancel before onAnimationEnd, so the flag is
		// already true here.
		if (!cancelled) {
			progressView.startAnimation();
		}
	}
}
