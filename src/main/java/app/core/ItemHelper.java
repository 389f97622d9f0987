package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Measures for the sticky headers.
 */
public class ItemHelper {
    /**
     * Fills margins with the view's margins, or zeros when it has none.
     */
    public static void fillMargins(Rect margins, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            margins.set(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
        } else {
            margins.set(0, 0, 0, 0);
        }
    }
}
