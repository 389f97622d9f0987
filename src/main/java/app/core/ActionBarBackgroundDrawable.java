/*
 * Draws an action bar container's backgrounds by delegating to the drawables held on that
 * container, so the container's fields at draw time decide what is painted. In split mode only the
 * split background is drawn and outlined. Otherwise the main background is drawn first, and the
 * stacked background is drawn over it when the container is stacked.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarBackgroundDrawable extends Drawable {
    final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer containers) {
        container = containers;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (container.mIsSplit) {
            if (container.mSplitBackground != null) {
                container.mSplitBackground.draw(canvas);
            }
        } else {
            if (container.mBackground != null) {
                container.mBackground.draw(canvas);
            }
            if (container.mStackedBackground != null && container.mIsStacked) {
                container.mStackedBackground.draw(canvas);
            }
        }
    }

    @Override
    public final void getOutline(Outline outline) {
        if (container.mIsSplit) {
            if (container.mSplitBackground != null) {
                container.mSplitBackground.getOutline(outline);
            }
        } else {
            // Outside split mode the outline comes only from the main background; the stacked
            // background never adds to it.
            if (container.mBackground != null) {
                container.mBackground.getOutline(outline);
            }
        }
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorfilter) {
    }
}
