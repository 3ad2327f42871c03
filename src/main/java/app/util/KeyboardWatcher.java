package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an Activity shows or hides, from the change of the decor view's
 * visible frame (a covered part larger than a quarter of the screen counts as the keyboard).
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private final View decorView;
    private KeyboardCallback callback;
    private boolean shown = false;
    private int keyboardHeight = 0;

    public KeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardCallback callback) {
        this.callback = callback;
    }

    public void setKeyboardCallback(KeyboardCallback callback) {
        setListener(callback);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getRootView().getHeight();
        int covered = screenHeight - rect.bottom;
        boolean nowShown = covered > screenHeight / 4;
        if (nowShown == shown) {
            return;
        }
        shown = nowShown;
        if (nowShown) {
            keyboardHeight = covered;
        }
        if (callback != null) {
            if (nowShown) {
                callback.onKeyboardShown(keyboardHeight);
            } else {
                callback.onKeyboardHidden(keyboardHeight);
            }
        }
    }
}
