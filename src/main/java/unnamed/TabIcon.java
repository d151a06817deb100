/*
 * Holds a bottom navigation tab's icon resource, label and optional color resource, and turns them
 * into values against a Context when asked. withDefaultColor returns the same instance, so it can
 * be chained after the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;


public final class TabIcon {
    private int drawableRes=0;
    private String text;
    @ColorRes
    private int colorRes;

    private boolean tinted = false;

    public TabIcon(@DrawableRes int drawableRes,
            @NonNull String text) {
        this.drawableRes = drawableRes;
        this.text = text;
    }

    public final TabIcon withDefaultColor(@ColorRes int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public final Drawable getDrawable(Context context) {
        // A resource id of 0 means no icon and gives null.
        if (this.drawableRes != 0) {
            return ContextCompat.getDrawable(context, this.drawableRes);
        }
        return null;
    }

    /**
     * The context is not used; the stored text is returned as given.
     */
    public final String getText(Context context) {
        return this.text;
    }

    public final int getColor(Context context) {
        // A color resource of 0, which is the value when withDefaultColor was never called, skips
        // this lookup.
        if (this.colorRes != 0) {
            return ContextCompat.getColor(context, this.colorRes);
        }
        if (!TextUtils.isEmpty(null)) {
            return Color.parseColor(null);
        }
        // Reached whenever no color resource is set.
        return Color.WHITE;
    }
}
