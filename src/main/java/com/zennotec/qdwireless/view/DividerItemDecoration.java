/*
 * Draws one-pixel grid lines around RecyclerView items in a chosen colour. getItemOffsets leaves a
 * gap of mItemSize on each item's right and bottom, and onDraw paints those gaps, a line along the
 * top, and an extra right-edge line when the last row of three is short.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zennotec.qdwireless.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    /**
     * Line thickness in pixels, used both for the reserved gaps and for the drawn rectangles.
     */
    private int mItemSize = 1;
    private int lineColor = Color.BLACK;

    /**
     * @param context 上下文参数
     */
    public DividerItemDecoration(Context context, int color) {
        lineColor = color;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param context 上下文参数
     */
    public DividerItemDecoration(Context context) {
        // Uses the app's line_color resource as the default colour.
        this(context, context.getResources().getColor(R.color.line_color));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDivider(c, parent);
    }


    private void drawDivider(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();

        // Top border across the full width, from y 0 to mItemSize.
        c.drawRect(0, 0, parent.getMeasuredWidth(), mItemSize, mPaint);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int top = child.getTop();
            // 每个Item底部填充1个px，左侧向左延伸1个px
            c.drawRect(child.getLeft() - mItemSize, child.getBottom() + mItemSize - mItemSize, child.getRight(), child.getBottom() + mItemSize, mPaint);
            // Item右侧+1个px，使用颜色填充
            c.drawRect(child.getRight(), top - mItemSize, child.getRight() + mItemSize, child.getBottom() + mItemSize, mPaint);
        }
        // View总数不能被3整除的情况，最后一排的Item个数可能不足3个，所以需要对右侧进行填充
        if (childCount % 3 > 0) {
            // For example, 7 children give 7 % 3 = 1, so a line is drawn at the right edge, down
            // to 3 px below the last child.
            View lastChild = parent.getChildAt(childCount - 1);
            // 右侧竖线延伸到最后一个Item底部下方3个px
            c.drawRect(parent.getMeasuredWidth() - mItemSize, parent.getTop(), parent.getMeasuredWidth(), lastChild.getBottom() + mItemSize * 3, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves mItemSize on the right and bottom of every item for the lines drawn in onDraw.
        outRect.set(0, 0, mItemSize, mItemSize);
    }
}
