/*
 * Draws the theme's list divider after each visible child of a RecyclerView and reserves room for
 * it in each item's offsets. The constructor reads the drawable from the theme once. onDraw and
 * getItemOffsets both branch on the stored orientation: a vertical list gets lines below each row,
 * and any other value gets lines to the right of each column.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int[] attrs = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(OptionPopup optionPopup, Context context, int orientation) {
        // Reads android.R.attr.listDivider from the theme, and index 0 matches the single entry in
        // attrs. If the theme defines no divider, getDrawable returns null.
        TypedArray a = context.obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent) {
        int left, right, top, bottom;
        View child;
        // Each divider spans the parent's width inside its padding, so left and right are computed
        // once, outside the loop.
        if (orientation == LinearLayoutManager.VERTICAL) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just past the child's bottom margin and is as tall as the
                // drawable. For example, a child bottom of 200, a margin of 8 and a height of 2
                // give bounds from 208 to 210.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            // Any orientation other than VERTICAL lands here, and the dividers span the padded
            // height to the right of each child's right margin.
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();

            for (int i = 0; i < parent.getChildCount(); i++) {
                child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                left = child.getRight() + params.rightMargin;
                right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The space added under or beside every item equals the divider size, so a drawn divider
        // sits in that gap instead of over the next item.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
