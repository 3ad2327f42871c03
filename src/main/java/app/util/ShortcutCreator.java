package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Puts a launcher shortcut on the home screen. The shortcut starts the launcher class and carries
 * the target class, the page URL and its title as extras.
 */
public class ShortcutCreator {

    private Builder builder;

    private ShortcutCreator(Builder builder) {
        this.builder = builder;
    }

    public void create() {
        Intent shortcut = new Intent(Intent.ACTION_MAIN);
        shortcut.setComponent(new ComponentName(builder.context.getPackageName(), builder.launcherClass));
        shortcut.putExtra("TARGET_COMPONENT_NAME", builder.targetClass);
        shortcut.putExtra("dataUri", builder.url);
        shortcut.putExtra("actionBarTitle", builder.title);

        Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        add.putExtra(Intent.EXTRA_SHORTCUT_NAME, builder.title);
        add.putExtra("duplicate", false);
        add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
        if (builder.icon != null) {
            add.putExtra(Intent.EXTRA_SHORTCUT_ICON, builder.icon);
        } else {
            add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(builder.context, builder.iconRes));
        }
        builder.context.sendBroadcast(add);
    }

    public static class Builder {
        private Context context;
        private String launcherClass;
        private String targetClass;
        private int iconRes;
        private Bitmap icon;
        private String title;
        private String url;

        public Builder(Context context, String launcherClass, String targetClass) {
            this.context = context;
            this.launcherClass = launcherClass;
            this.targetClass = targetClass;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShortcutCreator build() {
            return new ShortcutCreator(this);
        }
    }
}
