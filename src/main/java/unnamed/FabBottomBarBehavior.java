/*
 * CoordinatorLayout behavior that shifts a floating action button upward so it clears snackbars
 * and the bottom navigation bar. CoordinatorLayout asks layoutDependsOn which siblings to track.
 * When one of them changes or is removed, or when the button is laid out, updateTranslation
 * recomputes the button's Y offset from those siblings. Large moves are animated through one
 * reused animator, and small ones are applied at once.
 */
package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Interpolator;

import com.pelnotra.musiconlinev2.custom.bottombar.BottomNavigationBar;

import java.util.List;

public final class FabBottomBarBehavior
  extends CoordinatorLayout.Behavior
{
  /**
   * Shared by every instance of the behavior.
   */
  private static Interpolator interpolator = new FastOutSlowInInterpolator();

  /**
   * Created on the first update and reused afterwards, so a new update cancels the running
   * animation instead of starting a second one.
   */
  private ViewPropertyAnimatorCompat animator;

  // Keeps the button above an overlapping snackbar and the bottom navigation bar.
  private void updateTranslation(CoordinatorLayout coordinatorLayout, FloatingActionButton floatingActionButton)
  {
    float barHeight = 0.0F;
    // Offsets are zero or negative, meaning upward. For each overlapping snackbar the offset is
    // its translationY minus its height, and the smallest wins: a 144 px snackbar at translationY
    // 0 gives -144.
    List snackbarDependencies = coordinatorLayout.getDependencies(floatingActionButton);
    int snackbarCount = snackbarDependencies.size();
    float snackbarTranslation = 0.0F;
    for (int i = 0; i < snackbarCount; i++)
    {
      View view = (View) snackbarDependencies.get(i);
      if ((view instanceof Snackbar.SnackbarLayout) && coordinatorLayout.doViewsOverlap(floatingActionButton, view)) {
        snackbarTranslation = Math.min(snackbarTranslation, ViewCompat.getTranslationY(view) - view.getHeight());
      }
    }
    // Bars count without an overlap check. A 168 px bar at translationY 0 gives -168, while a bar
    // slid down by 168 gives 0, so the button drops back.
    List barDependencies = coordinatorLayout.getDependencies(floatingActionButton);
    int barCount = barDependencies.size();
    float barTranslation = 0.0F;
    for (int i = 0; i < barCount; i++)
    {
      View view = (View) barDependencies.get(i);
      if (view instanceof BottomNavigationBar)
      {
        barHeight = view.getHeight();
        barTranslation = Math.min(barTranslation, ViewCompat.getTranslationY(view) - barHeight);
      }
    }
    // Takes the more negative of the two offsets so the button clears whichever reaches higher:
    // snackbar -144 and bar -168 give a target of -168.
    float targetTranslation = snackbarTranslation;
    if (targetTranslation >= barTranslation) {
      targetTranslation = barTranslation;
    }
    float currentTranslation = ViewCompat.getTranslationY(floatingActionButton);
    // The first call sets up a 400 ms animator. Later calls cancel any running animation so the
    // new target starts from the current position.
    if (this.animator == null)
    {
      this.animator = ViewCompat.animate(floatingActionButton);
      this.animator.setDuration(400L);
      this.animator.setInterpolator(interpolator);
    }
    else
    {
      this.animator.cancel();
    }
    // Animates only when the button is shown and must move more than about two thirds of its
    // height. For a 168 px button that means moves over about 112 px; anything smaller is set
    // directly.
    if ((floatingActionButton.isShown()) && (Math.abs(currentTranslation - targetTranslation) > floatingActionButton.getHeight() * 0.667F))
    {
      this.animator.translationY(targetTranslation).start();
    }
    else
    {
      ViewCompat.setTranslationY(floatingActionButton, targetTranslation);
    }
  }

  @Override
  public final boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View child, View view)
  {
    // Each callback casts the child, so attaching this behavior to anything other than a
    // FloatingActionButton throws ClassCastException.
    FloatingActionButton floatingActionButton = (FloatingActionButton) child;
    if (isDependency(view)) {
      return true;
    }
    return super.layoutDependsOn(coordinatorLayout, floatingActionButton, view);
  }

  @Override
  public final boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View view)
  {
    FloatingActionButton floatingActionButton = (FloatingActionButton) child;
    if (isDependency(view))
    {
      updateTranslation(coordinatorLayout, floatingActionButton);
      // Returns false because only translation changed, not the child's layout size or position.
      return false;
    }
    return super.onDependentViewChanged(coordinatorLayout, floatingActionButton, view);
  }

  @Override
  public final void onDependentViewRemoved(CoordinatorLayout coordinatorLayout, View child, View view)
  {
    FloatingActionButton floatingActionButton = (FloatingActionButton) child;
    if (isDependency(view)) {
      updateTranslation(coordinatorLayout, floatingActionButton);
    }
  }

  @Override
  public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View child, int layoutDirection)
  {
    FloatingActionButton floatingActionButton = (FloatingActionButton) child;
    // The parent lays the button out first, and the offset is then applied on top of that
    // position.
    coordinatorLayout.onLayoutChild(floatingActionButton, layoutDirection);
    updateTranslation(coordinatorLayout, floatingActionButton);
    return super.onLayoutChild(coordinatorLayout, floatingActionButton, layoutDirection);
  }

  /**
   * Only BottomNavigationBar and snackbar layouts count as dependencies.
   */
  private static boolean isDependency(View view) {
    return (view instanceof BottomNavigationBar) || (view instanceof Snackbar.SnackbarLayout);
  }
}
