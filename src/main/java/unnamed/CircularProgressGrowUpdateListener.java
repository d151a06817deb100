/*
 * Per-frame listener that feeds the animated value into the view's current progress and asks for a
 * redraw.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.pelnotra.musiconlinev2.custom.progressbar.CircularProgressView;

public final class CircularProgressGrowUpdateListener 
		implements 
		
		ValueAnimator.AnimatorUpdateListener {
	
	private CircularProgressView progressView;
	
	public CircularProgressGrowUpdateListener(CircularProgressView progressCircularView) {
		this.progressView = progressCircularView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values, such as one from ValueAnimator.ofFloat, or this
		// cast throws.
		CircularProgressView.setCurrentProgress(
				progressView, (Float) animation.getAnimatedValue());
		
		// Without this the view would keep drawing the old progress until something else redrew
		// it.
		progressView.invalidate();
	}
}
