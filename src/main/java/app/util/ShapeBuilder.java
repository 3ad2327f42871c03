package app.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Fluent builder of rounded rectangle backgrounds: buildNormal() gives one shape, buildSelector()
 * a pressed/normal selector (the pressed shape shares the corners and stroke).
 */
public class ShapeBuilder {

    private int normalColor = Color.TRANSPARENT;
    private int pressedColor = Color.TRANSPARENT;
    private float cornerRadius = 0;
    private int strokeWidth = 0;
    private int strokeColor = Color.TRANSPARENT;

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    public ShapeBuilder setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public ShapeBuilder setNormalColorHex(String color) {
        return setNormalColor(Color.parseColor(color));
    }

    public ShapeBuilder setPressedColor(int color) {
        pressedColor = color;
        return this;
    }

    public ShapeBuilder setPressedColorHex(String color) {
        return setPressedColor(Color.parseColor(color));
    }

    /**
     * Radius in pixels.
     */
    public ShapeBuilder setCornerRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    /**
     * Width in pixels.
     */
    public ShapeBuilder setStroke(int width, String color) {
        strokeWidth = width;
        strokeColor = Color.parseColor(color);
        return this;
    }

    private GradientDrawable buildShape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public GradientDrawable buildNormal() {
        return buildShape(normalColor);
    }

    public StateListDrawable buildSelector() {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, buildShape(pressedColor));
        selector.addState(new int[]{}, buildShape(normalColor));
        return selector;
    }
}
