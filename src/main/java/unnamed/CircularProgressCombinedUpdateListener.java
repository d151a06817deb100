/*
 * Per-frame listener that sets the sweep from the animated value and pulls the start angle back by
 * that sweep, so the arc's far end stays put.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.pelnotra.musiconlinev2.custom.progressbar.CircularProgressView;

public final class CircularProgressCombinedUpdateListener
		implements 
		
		ValueAnimator.AnimatorUpdateListener {
	
	private CircularProgressView progressView;
	
	private float startValue;
	
	private float offset;
	
	public CircularProgressCombinedUpdateListener(CircularProgressView progressCircularView, float startValue, float offset) {
		this.progressView = progressCircularView;
		this.startValue = startValue;
		this.offset = offset;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		CircularProgressView.setSweepAngle(
				progressView, (Float) animation.getAnimatedValue());
		
		// Example: startValue 90, offset 0, sweep 30 gives start 60, so the end is 60 + 30 = 90;
		// the end always sits at startValue + offset.
		CircularProgressView.setStartAngle(
				progressView, startValue - CircularProgressView.getSweepAngle(progressView) + offset);
		
		// One redraw after both angles change, so no frame shows only one of them.
		progressView.invalidate();
	}
}
