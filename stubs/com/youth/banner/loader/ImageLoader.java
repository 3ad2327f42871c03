// Stand-in for youth banner's image loader interface (com.youth.banner, not served by any
// registry), in the form the project implements it: the Banner asks it for each page's view and
// then to show that page's image in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoader<T extends View> {
    T createImageView(Context context, Object path);

    void displayImage(Context context, Object path, T view);
}
