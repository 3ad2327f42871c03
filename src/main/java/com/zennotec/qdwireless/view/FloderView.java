/*
 * Builds one square thumbnail of 56 dp from several drawable resources by tiling them in a grid,
 * two columns for up to four images and three for more, and shows the result as this view's
 * bitmap.
 */
package com.zennotec.qdwireless.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util.DisplayUtil;

public class FloderView extends ImageView {
    public FloderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(int... resIds) {
        Bitmap bmp = null;
        Bitmap tmpBmp = null;
        int columns = 2;
        if (resIds.length > 4) {
            columns = 3;
        }
        int bmpWidth = DisplayUtil.dpToPx(this.getContext(), 56);
        // Each tile is the side divided by the column count; e.g. 168 px with three columns gives
        // 56 px tiles.
        int bmpItemWidth = bmpWidth / columns;

        Bitmap result = Bitmap.createBitmap(bmpWidth, bmpWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        for(int i=0; i<resIds.length; i++) {
            bmp = BitmapFactory.decodeResource(getContext().getResources(), resIds[i]);
            tmpBmp = Bitmap.createScaledBitmap(bmp, bmpItemWidth, bmpItemWidth, false);
            // Tile i goes to column i % columns and row i / columns; with three columns, tile 4
            // lands in column 1, row 1.
            canvas.drawBitmap(tmpBmp, i%columns * bmpItemWidth, i/columns * bmpItemWidth, paint);
            // The check runs after drawing, so at most eleven tiles are drawn.
            if(i>9) {
                break;
            }
        }

        if (bmp != null) {
            bmp.recycle();
        }
        if (tmpBmp != null) {
            tmpBmp.recycle();
        }

        this.setImageBitmap(result);
    }
}
