/*
 * Grid divider for a RecyclerView: each item is given one line of space on its right and bottom,
 * and onDraw fills those strips in a light grey. Offsets and drawing both use mSize, so the space
 * reserved and the line drawn always match.
 */
package com.dalnoren.daishu.activity.carshop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 网格分割线：每个条目右边和下边留一条细线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    public DividerGridItemDecoration(Context context) {
        mPaint.setColor(0xFFE5E5E5);
        // 1dp is converted to pixels and never below 1; on a 0.75 density screen 1dp gives 0.75,
        // which casts to 0 and is raised to 1.
        mSize = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only right and bottom are reserved, so the first row and first column have no line above
        // or to their left.
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The item's margins are added so the lines run along the outside of the margin, not
            // the view's own bounds.
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // 下边线
            c.drawRect(left, bottom, right + mSize, bottom + mSize, mPaint);
            // 右边线
            c.drawRect(right, top, right + mSize, bottom, mPaint);
        }
    }
}
