package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import g2.AnimatedDrawable;

import p2.Preconditions;

import v1.Initializable;
import v1.Resource;

/**
 * Holds one drawable and hands out fresh copies of it where the drawable can be copied.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T t) {
        // A null drawable is passed to the precondition check at construction.
        this.drawable = (T) Preconditions.d(t);
    }

    // Prepares the backing bitmap so that the first draw is cheaper.
    @Override
    public void a() {
        T t = this.drawable;
        if (t instanceof BitmapDrawable) {
            ((BitmapDrawable) t).getBitmap().prepareToDraw();
        } else if (t instanceof AnimatedDrawable) {
            ((AnimatedDrawable) t).e().prepareToDraw();
        }
    }

    @Override
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // Drawables without a constant state cannot be copied, so every caller then shares the
        // same instance and its mutable state.
        return constantState == null ? this.drawable : (T) constantState.newDrawable();
    }
}
