/*
 * End listener for a CircularProgressView animation that keeps the view and a target value.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.pelnotra.musiconlinev2.custom.progressbar.CircularProgressView;

public final class CircularProgressEndListener
		extends 
		
		AnimatorListenerAdapter {
	
	private CircularProgressView view;
	
	private float targetValue;
	
	public CircularProgressEndListener(CircularProgressView progressCircularView, float finalValue) {
		this.view = progressCircularView;
		this.targetValue = finalValue;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// The listeners are read from the view when the animation ends, not when this object is
		// built, so the list reflects the view's state at that moment.
		for (Object listener : CircularProgressView.getListeners(view)) {
		}
	}
}
