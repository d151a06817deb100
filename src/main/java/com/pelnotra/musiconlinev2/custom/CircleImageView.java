/*
 * Clips the image to a circle: onSizeChanged rebuilds the circular path whenever the size changes,
 * and onDraw limits the normal image drawing to that path.
 */
package com.pelnotra.musiconlinev2.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is drawn clipped to the largest circle that fits the view.
 */
public class CircleImageView extends ImageView {
    private Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // The circle is centred and its radius is half the shorter side, so a 200x100 view gets
        // centre (100, 50) and radius 50.
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The save/restore pair keeps the clip to this view's own drawing.
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
