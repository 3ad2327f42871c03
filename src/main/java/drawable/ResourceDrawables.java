package drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import f.ThemedContext;
import r.PermissionUtil;
import s.ResourceDrawableLoader;

/**
 * Picks a drawable loader, preferring the AppCompat path and falling back to the plain resource
 * lookup when that path cannot serve.
 */
public final class ResourceDrawables {

    // Cleared once the AppCompat loader turns out to be unavailable.
    private static volatile boolean useAppCompat = true;

    public static Drawable loadDrawableWithTheme(Context context, int i,
                                                 Resources.Theme theme) {
        return loadDrawableInternal(context, context, i, theme);
    }

    public static Drawable loadDrawableForContext(Context context, Context context2, int i) {
        return loadDrawableInternal(context, context2, i, null);
    }

    /**
     * The first context only decides whether an IllegalStateException is rethrown; the second
     * context supplies the resources and the theme.
     */
    private static Drawable loadDrawableInternal(Context context,
                                                 Context context2, int i,
                                                 Resources.Theme theme) {
        try {
            if (useAppCompat) {
                return loadFromAppCompat(context2, i, theme);
            }
        } catch (NoClassDefFoundError unused) {
            // A missing class is permanent for the process, so the flag stays cleared and later
            // calls go straight to the resource lookup.
            useAppCompat = false;
        } catch (IllegalStateException e) {
            // The exception is rethrown only when both contexts belong to the same package; a
            // foreign package's resources go through the alternate loader.
            if (context.getPackageName().equals(context2.getPackageName())) {
                throw e;
            }
            return PermissionUtil.c(context2, i);
        } catch (Resources.NotFoundException unused2) {
            // Falls through to the plain resource lookup below.
        }
        // With no theme given, the target context's own theme is used.
        return loadFromResources(context2, i, theme == null ? context2.getTheme() : theme);
    }

    private static Drawable loadFromResources(Context context, int i,
                                              Resources.Theme theme) {
        return ResourceDrawableLoader.a(context.getResources(), i, theme);
    }

    private static Drawable loadFromAppCompat(Context context, int i,
                                              Resources.Theme theme) {
        // Wrapping in a themed context lets the loader resolve theme attributes against the given
        // theme rather than the context's own.
        return d.a_2.b(theme != null ? new ThemedContext(context, theme) : context, i);
    }
}
