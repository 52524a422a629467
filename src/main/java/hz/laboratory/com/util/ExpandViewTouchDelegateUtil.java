/*
 * Widens a view's tap area by 10dp on each side through a TouchDelegate on its parent.
 */
package hz.laboratory.com.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges a small view's touch area on its parent.
 */
public class ExpandViewTouchDelegateUtil {
    private static final int EXTRA_DP = 10;

    public static void expand(final View view) {
        final View parent = (View) view.getParent();
        // Posted so the hit rect is read after layout, when it has its size. E.g. density 3 gives
        // 30px, so a 48×48px rect grows to 108×108.
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            int extra = (int) (EXTRA_DP * view.getResources().getDisplayMetrics().density);
            rect.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
