/*
 * Drag shadow that draws its drawable at full opacity; dr must be set before the drag starts.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class CoinDragShadowBuilder extends View.DragShadowBuilder {

    public Drawable dr;

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        shadowSize.x = dr.getMinimumWidth();
        shadowSize.y = dr.getMinimumHeight();
        // The touch point equals the shadow size, so the finger sits at the shadow's bottom-right
        // corner.
        shadowTouchPoint.x = shadowSize.x;
        shadowTouchPoint.y = shadowSize.y;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        dr.setAlpha(255);
        dr.draw(canvas);
    }
}
