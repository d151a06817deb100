/*
 * Draws an arc inside a square inset by half the stroke width. In indeterminate mode,
 * startAnimation chains STEPS step sets; each set grows the sweep from MIN_SWEEP to the longest
 * sweep and shrinks it back while the arc turns. onDraw then draws from startAngle +
 * rotationOffset with sweepAngle. In determinate mode, setProgress animates from currentProgress
 * towards progress, and the arc runs clockwise from the top (-90°) by currentProgress / 100 of a
 * turn. Each animator's listener is given this view, and stopAnimation cancels both animators when
 * the view is hidden or detached.
 */
package com.pelnotra.musiconlinev2.custom.progressbar;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CircularProgressCancelableEndListener;
import unnamed.CircularProgressCombinedUpdateListener;
import unnamed.CircularProgressEndListener;
import unnamed.CircularProgressExtendRotationListener;
import unnamed.CircularProgressGrowUpdateListener;
import unnamed.CircularProgressStartAngleUpdateListener;
import unnamed.CircularProgressSweepUpdateListener;
import unnamed.CircularProgressRetractRotationListener;
import unnamed.CircularProgressSetProgressUpdateListener;

/**
 * A spinner drawn as an arc. Indeterminate (the default): the arc grows, shrinks and turns, in
 * STEPS steps per cycle, and startAnimation() starts the next cycle when one ends. With
 * android:indeterminate="false" it shows progress (of MAX_PROGRESS) and setProgress moves it.
 * The animators stop when the view is hidden or detached.
 */
public class CircularProgressView extends View {
    /**
     * This is the shortest arc in degrees; every indeterminate step starts and ends at this sweep.
     */
    private static final float MIN_SWEEP = 15f;
    /**
     * In canvas angles 0° is three o'clock, so -90° puts the arc's start at the top.
     */
    private static final float START_ANGLE = -90f;
    private static final float MAX_PROGRESS = 100f;
    private static final int STEPS = 3;
    private static final int CYCLE_DURATION = 4000;
    private static final int PROGRESS_DURATION = 500;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();
    private boolean indeterminate;
    private float startAngle = START_ANGLE;
    private float sweepAngle = MIN_SWEEP;
    /**
     * This offset is added to startAngle only in indeterminate drawing; the rotate animators of
     * each step move it.
     */
    private float rotationOffset;
    private float progress;
    /** The progress as drawn; animated towards progress. */
    private float currentProgress;
    private List<Object> listeners = new ArrayList<>();
    private AnimatorSet animator;
    private ValueAnimator progressAnimator;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:indeterminate from the layout; if the attribute is absent, getBoolean
        // returns the default true.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.indeterminate});
        indeterminate = array.getBoolean(0, true);
        array.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        // The stroke is 3 dp, so at density 2 it is 6 px.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(AppUtils.getAccentColor(context, 0));
    }

    public static void setSweepAngle(CircularProgressView view, float sweepAngle) {
        view.sweepAngle = sweepAngle;
    }

    public static float getSweepAngle(CircularProgressView view) {
        return view.sweepAngle;
    }

    public static void setStartAngle(CircularProgressView view, float startAngle) {
        view.startAngle = startAngle;
    }

    public static void setRotationOffset(CircularProgressView view, float rotationOffset) {
        view.rotationOffset = rotationOffset;
    }

    public static void setCurrentProgress(CircularProgressView view, float currentProgress) {
        view.currentProgress = currentProgress;
    }

    public static List<Object> getListeners(CircularProgressView view) {
        return view.listeners;
    }

    /**
     * Starts the spinner from the beginning, dropping any run in progress.
     */
    public void startAnimation() {
        // Stops any earlier run first, so a second call never leaves two sets drawing into the
        // same fields.
        stopAnimation();
        animator = new AnimatorSet();
        startAngle = START_ANGLE;
        if (indeterminate) {
            sweepAngle = MIN_SWEEP;
            AnimatorSet previous = null;
            // Each step is played after the one before it, so the STEPS sets run one after another
            // rather than together.
            for (int step = 0; step < STEPS; step++) {
                AnimatorSet next = createStep(step);
                AnimatorSet.Builder builder = animator.play(next);
                if (previous != null) {
                    builder.after(previous);
                }
                previous = next;
            }
            animator.addListener(new CircularProgressCancelableEndListener(this));
        } else {
            // One turn of the start angle while the arc grows to the progress.
            ValueAnimator turn = ValueAnimator.ofFloat(START_ANGLE, START_ANGLE + 360f);
            // With CYCLE_DURATION at 4000, the turn takes 2000 ms while the arc grows over 500 ms.
            turn.setDuration(CYCLE_DURATION / 2);
            turn.setInterpolator(new DecelerateInterpolator(2));
            turn.addUpdateListener(new CircularProgressStartAngleUpdateListener(this));
            // The arc grows from zero to the progress last stored by setProgress.
            ValueAnimator grow = ValueAnimator.ofFloat(0f, progress);
            grow.setDuration(PROGRESS_DURATION);
            grow.setInterpolator(new LinearInterpolator());
            grow.addUpdateListener(new CircularProgressGrowUpdateListener(this));
            animator.playTogether(turn, grow);
        }
        animator.start();
    }

    /**
     * Moves the shown progress to the given value (determinate mode).
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // Cancels a running move so two animators never race over currentProgress.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Starting from currentProgress avoids a jump: with the arc at 40 and a call with 80, the
        // arc moves 40 to 80 over 500 ms.
        progressAnimator = ValueAnimator.ofFloat(currentProgress, progress);
        progressAnimator.setDuration(PROGRESS_DURATION);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new CircularProgressSetProgressUpdateListener(this));
        progressAnimator.addListener(new CircularProgressEndListener(this, progress));
        progressAnimator.start();
    }

    /**
     * One step: the arc's front end runs ahead to the longest sweep, then its back end catches up,
     * while the whole arc turns by 720 / STEPS degrees.
     */
    private AnimatorSet createStep(int step) {
        // With STEPS 3, maxSweep is 240 + 15 = 255, and start is -90, 150 and 390 for steps 0, 1
        // and 2.
        float maxSweep = 360f * (STEPS - 1) / STEPS + MIN_SWEEP;
        float start = START_ANGLE + step * (maxSweep - MIN_SWEEP);
        // Integer division: 4000 / 3 = 1333, then 1333 / 2 = 666 ms per half, so one cycle lasts
        // 3996 ms.
        long half = CYCLE_DURATION / STEPS / 2;

        ValueAnimator frontExtend = ValueAnimator.ofFloat(MIN_SWEEP, maxSweep);
        frontExtend.setDuration(half);
        frontExtend.setInterpolator(new DecelerateInterpolator(1));
        frontExtend.addUpdateListener(new CircularProgressSweepUpdateListener(this));

        // In step 0 the offset goes 0 to 120° here and 120 to 240° in rotate2, so over three steps
        // the arc turns a full 720°.
        ValueAnimator rotate1 = ValueAnimator.ofFloat(step * 720f / STEPS, (step + 0.5f) * 720f / STEPS);
        rotate1.setDuration(half);
        rotate1.setInterpolator(new LinearInterpolator());
        rotate1.addUpdateListener(new CircularProgressExtendRotationListener(this));

        // The front end stays at start + maxSweep while the sweep shrinks.
        ValueAnimator backRetract = ValueAnimator.ofFloat(maxSweep, MIN_SWEEP);
        backRetract.setDuration(half);
        backRetract.setInterpolator(new DecelerateInterpolator(1));
        backRetract.addUpdateListener(new CircularProgressCombinedUpdateListener(this, start, maxSweep));

        ValueAnimator rotate2 = ValueAnimator.ofFloat((step + 0.5f) * 720f / STEPS, (step + 1) * 720f / STEPS);
        rotate2.setDuration(half);
        rotate2.setInterpolator(new LinearInterpolator());
        rotate2.addUpdateListener(new CircularProgressRetractRotationListener(this));

        AnimatorSet set = new AnimatorSet();
        // The two halves have equal durations, so starting the second pair after rotate1 makes it
        // begin just as frontExtend ends.
        set.play(frontExtend).with(rotate1);
        set.play(backRetract).with(rotate2).after(rotate1);
        return set;
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            // Clearing both references means the next setProgress or startAnimation does not
            // cancel an animator that has already stopped.
            progressAnimator = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only hiding stops the animators; returning to VISIBLE starts nothing until
        // startAnimation is called again.
        if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animators stop before the view leaves the window, so no animator keeps running for a
        // detached view.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // view. For example, a 100x60 view without padding and a 6 px stroke gets size 60 and
        // bounds (3, 3, 57, 57).
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getPaddingLeft() + size - inset, getPaddingTop() + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indeterminate) {
            canvas.drawArc(bounds, startAngle + rotationOffset, sweepAngle, false, paint);
        } else {
            // Here currentProgress 25 gives a sweep of 90°, a quarter turn from the top.
            canvas.drawArc(bounds, startAngle, currentProgress / MAX_PROGRESS * 360f, false, paint);
        }
    }
}
