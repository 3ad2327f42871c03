/*
 * Concrete drawable resource for passing a plain Drawable through Glide; create maps null to null,
 * recycle does nothing, and the size estimates four bytes per intrinsic pixel.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class DrawableResourceWrapper extends DrawableResource<Drawable> {
    private DrawableResourceWrapper(Drawable drawable) {
        super(drawable);
    }

    static Resource<Drawable> create(Drawable drawable) {
        if (drawable != null) {
            return new DrawableResourceWrapper(drawable);
        }
        return null;
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override
    public int getSize() {
        // Floors at 1, e.g. an intrinsic size of -1 by 10 gives -40 and is reported as 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }
}
