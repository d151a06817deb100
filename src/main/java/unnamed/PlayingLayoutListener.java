/*
 * Sizes the player's artwork from the layout's measured width, once: the listener removes itself
 * on its first call. For a width of 720 the top margin is 72 and the artwork is 480 square. The
 * favorite button's top margin is then 72 + 420 = 492, which puts the button near the artwork's
 * lower edge.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class PlayingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private PlayingArtworkFragment fragment;

    PlayingLayoutListener(PlayingArtworkFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        // Below Jelly Bean only the older removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fragment.layout.getViewTreeObserver().removeGlobalOnLayoutListener
                    (this);
        } else {
            fragment.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        fragment.layoutWidth = fragment.layout.getMeasuredWidth();
        int marginTop = fragment.layoutWidth / 10;
        int artworkSize = fragment.layoutWidth * 2 / 3;
        int favoriteSize = artworkSize * 7 / 8;
        int favoriteMarginTop = marginTop + favoriteSize;

        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams)
                fragment.artworkImage.getLayoutParams());

        params.height = artworkSize;
        params.width = artworkSize;

        params.setMargins(0, marginTop, 0, 0);
        fragment.artworkImage.setLayoutParams(params);
        // Both images share one params object, so the under image gets the same size and margin.
        fragment.artworkUnderImage.setLayoutParams(params);

        params = ((RelativeLayout.LayoutParams) fragment.favoriteButton.getLayoutParams());
        params.setMargins(0, favoriteMarginTop, 0, 0);
        fragment.favoriteButton.setLayoutParams(params);
    }
}
