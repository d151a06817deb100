/*
 * Holds a badge's look with fixed defaults: red fill, white text and border, zero border width and
 * top-end gravity. It remembers the TextView given to applyTo so that hide() can animate it. Text
 * starts null, and the getters return the stored values whatever Context is passed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Look of a tab's badge: colours, border, text and where it sits. hide() shrinks the badge view
 * it was applied to and then hides it.
 */
public class BadgeConfig {
    private int backgroundColor = Color.RED;
    private int borderColor = Color.WHITE;
    private int borderWidth = 0;
    private int textColor = Color.WHITE;
    private String text;
    private int gravity = Gravity.TOP | Gravity.END;
    private boolean hidden = false;
    private TextView badgeView;

    public int getBackgroundColor(Context context) {
        return backgroundColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor(Context context) {
        return borderColor;
    }

    public int getTextColor(Context context) {
        return textColor;
    }

    public String getText() {
        return text;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Only the reference is kept and nothing is styled here; applyTo must come before hide(),
     * which animates this view.
     */
    public void applyTo(TextView view) {
        badgeView = view;
    }

    public boolean shouldHide() {
        return hidden;
    }

    public void hide() {
        // The flag is set before the 200 ms shrink starts, so shouldHide reports true at once.
        hidden = true;
        ViewCompat.animate(badgeView).scaleX(0).scaleY(0).setDuration(200)
                .setListener(new HideOnAnimationListener(this)).start();
    }
}
