/*
 * Per-frame listener that sets the arc's sweep angle from the animated value and requests a
 * redraw.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.pelnotra.musiconlinev2.custom.progressbar.CircularProgressView;

public final class CircularProgressSweepUpdateListener
		implements 
		
		ValueAnimator.AnimatorUpdateListener {
	
	private CircularProgressView progressView;
	
	public CircularProgressSweepUpdateListener(CircularProgressView progressCircularView) {
		this.progressView = progressCircularView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// Cast needs a float-valued animator; any other value type throws ClassCastException.
		CircularProgressView.setSweepAngle(
				progressView, (Float) animation.getAnimatedValue());
		
		// Redraw request so the new sweep appears on this frame.
		progressView.invalidate();
	}
}
