/*
 * Draws a divider below each visible row of a vertical RecyclerView, using the theme's listDivider
 * drawable. getItemOffsets reserves space under every item equal to the drawable's intrinsic
 * height. drawVertical then paints the drawable into exactly that gap, spanning the list width
 * inside its left and right padding.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This custom decoration assumes vertical list
 * and has linear layout as manager
 *
 */
public class NotificationHistoryItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    public NotificationHistoryItemDecoration(Context context) {
        // Reads the listDivider attribute from the context's theme once; the TypedArray is
        // recycled right after because it is a pooled resource.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        drawVertical(c, parent);
    }

    /**
     * 縦方向のセパレータ（実線）を描画します。
     *
     * @param c
     * @param parent
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just under the child plus its bottom margin; for a child whose
            // bottom is 200, with margin 0 and a 2-pixel drawable, the bounds run from 200 to 202,
            // inside the offset getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
