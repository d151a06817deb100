/*
 * Passes each frame of a ValueAnimator to the held CircularProgressView, handing the animated
 * value to the view's static setRotationOffset.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.pelnotra.musiconlinev2.custom.progressbar.CircularProgressView;

public final class CircularProgressRetractRotationListener
		implements 
		
		ValueAnimator.AnimatorUpdateListener {	
	
	private CircularProgressView progressView;
	
	public CircularProgressRetractRotationListener(CircularProgressView progressCircularView) {
		this.progressView = progressCircularView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an animator of floats, such as ValueAnimator.ofFloat; an int or object
		// animator would throw ClassCastException here.
		CircularProgressView.setRotationOffset(
				progressView, (Float) animation.getAnimatedValue());
	}
}
