package app.core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Outlines a bubble with the runtime configuration's stroke colour and width.
 */
public final class StrokeUtils {
    /**
     * Only a shape (GradientDrawable) background gets the stroke; a missing view or any other
     * background is left as it is.
     */
    public static void setStroke(View view, int colorRes, int widthRes) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke((int) RuntimeConfiguration.getDimension(widthRes), RuntimeConfiguration.getColor(colorRes));
        }
    }
}
