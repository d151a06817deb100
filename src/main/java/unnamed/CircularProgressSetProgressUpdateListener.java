/*
 * Per-frame listener that sets the view's current progress from the animated value and requests a
 * redraw.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.pelnotra.musiconlinev2.custom.progressbar.CircularProgressView;

public final class CircularProgressSetProgressUpdateListener
		implements 
		
		ValueAnimator.AnimatorUpdateListener {
	
	private CircularProgressView progressView;
	
	public CircularProgressSetProgressUpdateListener(CircularProgressView progressCircularView) {
		progressView = progressCircularView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// Cast needs a float-valued animator; any other value type throws ClassCastException.
		CircularProgressView.setCurrentProgress(
				progressView, (Float) animation.getAnimatedValue());
		
		// Redraw request so each frame's new progress appears on screen.
		progressView.invalidate();
	}
}
