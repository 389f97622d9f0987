package app.core;

import android.graphics.RectF;

/**
 * The crop window of CropOverlayView, in view coordinates: rect is the window shown, outRect a copy
 * that CropAnimation starts from.
 */
public final class CropWindow {
    public final RectF rect = new RectF();
    public final RectF outRect = new RectF();
}
