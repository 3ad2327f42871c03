/*
 * Renders a white label image: an icon scaled and centred near the top, an optional diagonal
 * coloured ribbon with text across one top corner, and a small fixed credit line at the bottom
 * right. Builder collects sizes in dp, converts them to pixels with DisplayHelper, and is handed
 * to the LabelBitmap constructor. create() then draws everything on a new ARGB bitmap. One Paint
 * is shared by all drawing steps, so each step sets the colour, style and text size it needs
 * before drawing.
 */
package com.zennotec.qdwireless.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.wq.wq_lib.DisplayHelper;

public class LabelBitmap {


    /**
     * Holds every setting read by create(). The Builder object itself is kept, so changes made to
     * it after build() show up in later create() calls.
     */
    private Builder builder;

    public LabelBitmap(Builder builder) {
        this.builder = builder;
    }

    /**
     * Sizes are already in pixels, converted by Builder. The icon must have been set, because its
     * width and height are read below.
     */
    public Bitmap create() throws Exception {

        if (builder.w <= 0 || builder.h <= 0) {
            throw new Exception("invalidate h or w");
        }

        Bitmap bitmap = Bitmap.createBitmap(builder.w, builder.h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        int w, h;
        // Scales the icon so its longer side is 60% of the matching bitmap side, and the other
        // side keeps the icon's aspect ratio. For example, a 200x100 px bitmap with a 50x25 icon
        // gives w = 120 and h = 120 * 25 / 50 = 60.
        if (builder.icon.getWidth() >= builder.icon.getHeight()) {
            w = (int) (builder.w * 0.6);
            h = (int) (w * 1.f * builder.icon.getHeight() / builder.icon.getWidth());
        } else {
            h = (int) (builder.h * 0.6);
            w = (int) (h * 1.f * builder.icon.getWidth() / builder.icon.getHeight());
        }
        Bitmap iconBitmap = Bitmap.createScaledBitmap(builder.icon, w, h, false);
        // The icon is centred horizontally, and its top edge sits one eighth of the way down, e.g.
        // y = 12 for a 100 px tall bitmap.
        canvas.drawBitmap(iconBitmap, (builder.w - iconBitmap.getWidth()) / 2, builder.h / 8, paint);

        if (builder.isShowLabel) {
            drawLabel(canvas, paint);
        }
        // Drawn after the ribbon, so the credit text lies on top of it.
        drawAuthor(canvas, paint);

        return bitmap;
    }


    private void drawAuthor(Canvas canvas, Paint paint) {

        paint.setColor(Color.BLACK);
        paint.setTextSize(DisplayHelper.sp2px(builder.context, 5));
        // The width is measured with the 5 sp text size just set, so the text ends 2 px from the
        // right edge with its baseline 4 px above the bottom.
        int strW = (int) paint.measureText("Powered by:智慧青岛");

        //绘制文字
        canvas.drawText("Powered by:智慧青岛", canvas.getWidth() - strW - 2, canvas.getHeight() - 4, paint);
    }

    private void drawLabel(Canvas canvas, Paint paint) {

        // Any value other than LEFT, including RIGHT, draws the ribbon on the right.
        if (builder.grivaty == Grivaty.LEFT) {
            drawLabelLeft(canvas, paint);
        } else {
            drawLabelRight(canvas, paint);
        }
    }

    private void drawLabelRight(Canvas canvas, Paint paint) {

        //rect
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(builder.labelBgColor);
        paint.setAntiAlias(true);

        //save
        canvas.save();
        //rotate
        canvas.translate(builder.w / 2, 0);
        // The canvas is shifted right by half the width and turned 45 degrees, so the horizontal
        // band drawn next becomes a diagonal across the top-right corner. The save/restore pair
        // keeps this transform from affecting the credit text drawn afterwards.
        canvas.rotate(45, builder.w / 2, 0);

        // The band extends labelHeight beyond the bitmap width on each side and lies between
        // distance and distance + labelHeight in the rotated coordinates.
        canvas.drawRect(0 - builder.labelHeight, builder.distance, builder.w + builder.labelHeight, builder.distance + builder.labelHeight, paint);


        //text
        paint.setColor(builder.labelTextColor);
        // The text size equals the band height in pixels. dx centres the text at half the width,
        // and the baseline sits 3 px above the band's bottom edge.
        paint.setTextSize(builder.labelHeight);
        float dx = builder.w / 2 - paint.measureText(builder.labelText) / 2;
        canvas.drawText(builder.labelText, dx, builder.distance + builder.labelHeight - 3, paint);

        //restore
        canvas.restore();
    }


    private void drawLabelLeft(Canvas canvas, Paint paint) {

        //rect
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(builder.labelBgColor);
        paint.setAntiAlias(true);

        //save
        canvas.save();
        //rotate
        canvas.translate(-builder.w / 2, 0);
        // Mirrors the right-hand ribbon: the canvas is shifted left and turned -45 degrees, so the
        // band crosses the top-left corner.
        canvas.rotate(-45, builder.w / 2, 0);

        canvas.drawRect(0 - builder.labelHeight, builder.distance, builder.w + builder.labelHeight, builder.distance + builder.labelHeight, paint);

        //text
        paint.setColor(builder.labelTextColor);
        paint.setTextSize(builder.labelHeight);
        float dx = builder.w / 2 - paint.measureText(builder.labelText) / 2;
        canvas.drawText(builder.labelText, dx, builder.distance + builder.labelHeight - 3, paint);

        //restore
        canvas.restore();
    }


    public enum Grivaty {
        LEFT, RIGHT
    }

    /**
     * Collects the label settings. w, h, labelHeight and distance are given in dp and stored as
     * pixels, which requires the Context passed to the constructor.
     */
    public static class Builder {
        private Bitmap icon;
        private float radio = 0f;
        private String labelText = "";
        private int labelTextColor = Color.WHITE;
        private int labelBgColor = Color.BLUE;
        private Grivaty grivaty = Grivaty.LEFT;
        private boolean isShowLabel = true;
        private Context context;
        private int w;
        private int h;
        /**
         * These defaults of 10 are used as raw pixels, without dp conversion, until the setters
         * replace them.
         */
        private int labelHeight = 10;
        private int distance = 10;

        public Builder(Context context, int w, int h) {
            this.context = context;
            //尺寸
            this.w = DisplayHelper.dp2px(context, w);
            this.h = DisplayHelper.dp2px(context, h);
        }

        public Builder setLabelHeight(int labelHeight) {
            this.labelHeight = DisplayHelper.dp2px(context, labelHeight);
            return this;
        }

        public Builder setDistance(int distance) {
            this.distance = DisplayHelper.dp2px(context, distance);
            return this;
        }

        public Builder setRadio(float radio) {
            this.radio = radio;
            return this;
        }

        public Builder setLabelText(String labelText) {
            this.labelText = labelText;
            return this;
        }

        public Builder setLabelTextColor(int labelTextColor) {
            this.labelTextColor = labelTextColor;
            return this;
        }

        public Builder setLabelBgColor(int labelBgColor) {
            this.labelBgColor = labelBgColor;
            return this;
        }

        public Builder setGravity(Grivaty grivaty) {
            this.grivaty = grivaty;
            return this;
        }

        public Builder setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        public Builder setShowLabel(boolean showLabel) {
            isShowLabel = showLabel;
            return this;
        }

        public LabelBitmap build() {
            return new LabelBitmap(this);
        }
    }

}
