/*
 * Draws a white bitmap of the builder's size with a centered, scaled logo, an optional rotated
 * corner ribbon carrying text, and a small footer line at the bottom right. WatermarkBuilder
 * gathers the settings, converting width, height, corner size and corner offset from dp to pixels.
 * build hands the builder itself to the renderer, which reads its fields when render runs. render
 * needs a logo to be set and positive dimensions.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class WatermarkRenderer {

    public enum CornerPosition {
        LEFT, RIGHT
    }

    /**
     * Sizes given to the constructor, setCornerSize and setCornerOffset are dp and are stored as
     * pixels. The defaults of 10 for cornerSize and cornerOffset are used as pixels with no
     * conversion.
     */
    public static class WatermarkBuilder {
        private int width;
        private int height;
        private Bitmap logo;
        private float angle = 0;
        private String cornerText = "";
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.BLUE;
        private CornerPosition position = CornerPosition.LEFT;
        /**
         * Kept so later setters can convert dp and the footer can convert sp.
         */
        private Context context;
        private boolean showCorner = true;

        private int cornerSize = 10;

        private int cornerOffset = 10;//角标顶部偏移

        public WatermarkBuilder(Context context, int w, int h) {
            this.context = context;
            this.width = DisplayUtil.dpToPx(context, w);
            this.height = DisplayUtil.dpToPx(context, h);
        }

        public WatermarkRenderer build() {
            return new WatermarkRenderer(this);
        }

        public WatermarkBuilder setCornerOffset(int cornerOffset) {
            this.cornerOffset = DisplayUtil.dpToPx(context, cornerOffset);
            return this;
        }

        public WatermarkBuilder setPosition(CornerPosition position) {
            this.position = position;
            return this;
        }

        public WatermarkBuilder setLogo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public WatermarkBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public WatermarkBuilder setCornerSize(int cornerSize) {
            this.cornerSize = DisplayUtil.dpToPx(context, cornerSize);
            return this;
        }

        public WatermarkBuilder setCornerText(String cornerText) {
            this.cornerText = cornerText;
            return this;
        }

        public WatermarkBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public WatermarkBuilder setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        public WatermarkBuilder setShowCorner(boolean show) {
            this.showCorner = show;
            return this;
        }
    }

    private WatermarkBuilder options;

    public WatermarkRenderer(WatermarkBuilder options) {
        // The builder is held by reference, so changing it after build changes later renders.
        this.options = options;
    }

    private void drawFooter(Canvas canvas, Paint p) {
        p.setColor(Color.BLACK);
        // Footer text is black at 5sp, right-aligned 2px from the right edge, with its baseline
        // 4px above the bottom.
        p.setTextSize(DisplayUtil.spToPx(options.context, 5));
        String wet = "Powered by:示例应用";
        int tw = (int) p.measureText(wet);
        canvas.drawText(wet, canvas.getWidth() - tw - 2,
                canvas.getHeight() - 4, p);
    }

    private void drawCorner(Canvas canvas, Paint p) {
        if (options.position == CornerPosition.LEFT) {
            drawLeftCorner(canvas, p);
        } else {
            drawRightCorner(canvas, p);
        }
    }

    /**
     * Shifting left by half the width puts the rotation pivot on the bitmap's top-left corner.
     * Rotating -45 degrees there lays the band, which spans the full width plus cornerSize on each
     * side, across that corner.
     */
    private void drawLeftCorner(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.FILL);
        p.setColor(options.backgroundColor);
        p.setAntiAlias(true);
        // save and restore confine the shift and rotation, so drawFooter, which runs later, draws
        // unrotated.
        canvas.save();
        canvas.translate(-options.width / 2, 0);
        canvas.rotate(-45, options.width / 2, 0);

        // The band is cornerSize tall and starts cornerOffset below the pivot line. With offset 10
        // and size 10, it fills y 10 to 20 before rotation.
        canvas.drawRect(0 - options.cornerSize, options.cornerOffset,
                options.width + options.cornerSize, options.cornerOffset + options.cornerSize,
                p);
        p.setColor(options.textColor);
        // Text height equals the band height. The text is centered by its measured width, with its
        // baseline 3px above the band's bottom.
        p.setTextSize(options.cornerSize);
        float tw = p.measureText(options.cornerText);
        canvas.drawText(options.cornerText, options.width / 2 - tw / 2,
                options.cornerOffset + options.cornerSize - 3, p);
        canvas.restore();
    }

    /**
     * Mirror of drawLeftCorner: shifting right by half the width puts the pivot on the top-right
     * corner, and the rotation is +45 degrees.
     */
    private void drawRightCorner(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.FILL);
        p.setColor(options.backgroundColor);
        p.setAntiAlias(true);
        canvas.save();
        canvas.translate(options.width / 2, 0);
        canvas.rotate(45, options.width / 2, 0);

        canvas.drawRect(0 - options.cornerSize, options.cornerOffset,
                options.width + options.cornerSize, options.cornerOffset + options.cornerSize,
                p);
        p.setColor(options.textColor);
        p.setTextSize(options.cornerSize);
        float tw = p.measureText(options.cornerText);
        canvas.drawText(options.cornerText, options.width / 2 - tw / 2,
                options.cornerOffset + options.cornerSize - 3, p);
        canvas.restore();
    }

    public Bitmap render() throws Exception {
        // Width and height are already pixels here, so dp values that convert to 0 also throw.
        if (options.width <= 0 || options.height <= 0) {
            throw new Exception("invalidate h or w");
        } else {
            Bitmap s = Bitmap.createBitmap(options.width,
                    options.height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(s);
            Paint p = new Paint();
            p.setAntiAlias(true);

            c.drawColor(Color.WHITE);
            p.setColor(Color.BLACK);

            int newW = 0, newH = 0;
            // The logo's longer side gets 60% of the matching bitmap side, keeping its aspect
            // ratio. For example, a 200x100 logo on a 300px-wide bitmap becomes 180x90.
            if (options.logo.getWidth() >= options.logo.getHeight()) {
                newW = (int) (options.width * 0.6);
                newH = (int) (newW * 1f * options.logo.getHeight() / options.logo.getWidth());
            } else {
                newH = (int) (options.height * 0.6);
                newW = (int) (newH * 1f * options.logo.getWidth() / options.logo.getHeight());
            }
            // Scaling is unfiltered, since the filter argument is false.
            Bitmap scaledBmp = Bitmap.createScaledBitmap(options.logo, newW, newH, false);
            // The logo is centered horizontally, with its top one eighth of the height down.
            c.drawBitmap(scaledBmp, (options.width - scaledBmp.getWidth()) / 2,
                    options.height / 8, p);

            if (options.showCorner) {
                drawCorner(c, p);
            }

            // The footer is drawn last, so it lies on top of the logo and the ribbon.
            drawFooter(c, p);

            return s;
        }
    }
}
