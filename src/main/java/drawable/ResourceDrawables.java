/*
 * Loads a drawable resource by id, trying AppCompat's loader first and falling back to
 * ResourcesCompat. After a NoClassDefFoundError the AppCompat path is switched off for the whole
 * process. targetContext supplies the resources, while ourContext is only compared with it by
 * package name.
 */
package drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class ResourceDrawables {

    // Cleared once the AppCompat loader turns out to be unavailable.
    private static volatile boolean useAppCompat = true;

    public static Drawable loadDrawableWithTheme(Context context, int id,
                                                 Resources.Theme theme) {
        return loadDrawableInternal(context, context, id, theme);
    }

    public static Drawable loadDrawableForContext(Context ourContext, Context targetContext, int id) {
        return loadDrawableInternal(ourContext, targetContext, id, null);
    }

    private static Drawable loadDrawableInternal(Context ourContext,
                                                 Context targetContext, int id,
                                                 Resources.Theme theme) {
        try {
            if (useAppCompat) {
                return loadFromAppCompat(targetContext, id, theme);
            }
        } catch (NoClassDefFoundError unused) {
            useAppCompat = false;
        } catch (IllegalStateException e) {
            // For the app's own package the error is rethrown; for another package's resources,
            // ContextCompat loads the drawable without the theme.
            if (ourContext.getPackageName().equals(targetContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(targetContext, id);
        } catch (Resources.NotFoundException unused) {
            // Falls through to the plain resource lookup below.
        }
        // Reached when AppCompat is switched off, when its class failed to load, or when it threw
        // NotFoundException; a null theme falls back to the target context's theme.
        return loadFromResources(targetContext, id, theme == null ? targetContext.getTheme() : theme);
    }

    private static Drawable loadFromResources(Context context, int id,
                                              Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), id, theme);
    }

    private static Drawable loadFromAppCompat(Context context, int id,
                                              Resources.Theme theme) {
        // A theme is applied by wrapping the context in a ContextThemeWrapper, since this loader
        // takes only a context and an id.
        return AppCompatResources.getDrawable(theme != null ? new ContextThemeWrapper(context, theme) : context, id);
    }
}
