/*
 * Draws one-pixel grid lines around RecyclerView items. Each item is given one pixel of space on
 * its right and bottom, and onDraw paints lines in that space plus a top border.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int dividerSize = 1;
    private int dividerColor;

    public GridDividerDecoration(Context context, final int dividerColor) {
        this.dividerColor = dividerColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, dividerSize, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        canvas.drawRect(0, 0, parent.getMeasuredWidth(), dividerSize, paint); // top border
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int top = child.getTop();
            // Each line covers the reserved pixel: the bottom line runs from one pixel left of the
            // item to its right edge, and the right line runs from one pixel above the item to the
            // bottom line's end.
            int bottom = child.getBottom() + dividerSize;
            int left = child.getLeft() - dividerSize;
            int right = child.getRight();
            canvas.drawRect(left, bottom - dividerSize, right, bottom, paint);
            canvas.drawRect(right, top - dividerSize, right + dividerSize, bottom, paint);
        }
        // Counts in threes: with 7 children, 7 % 3 = 1, so a line is drawn down the parent's right
        // edge to three pixels below the last child.
        if (childCount % 3f > 0) { // add bottom right limit if necessary for grid
            View child = parent.getChildAt(childCount - 1);
            canvas.drawRect(parent.getMeasuredWidth() - dividerSize, 0, parent.getMeasuredWidth(), child.getBottom() + dividerSize * 3, paint);
        }
    }

}
