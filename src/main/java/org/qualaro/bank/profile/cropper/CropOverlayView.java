/*
 * Draws the crop window over the fitted image, dimming the rest of the image and outlining the
 * window. CropImageView calls setBounds after each fit. The window is reset, to a centred square
 * or to the whole image, only when those bounds change, so a relayout at the same size keeps the
 * window. The window rectangle lives in cropWindow, and getCropWindowRect reads it back as a copy.
 */
package org.qualaro.bank.profile.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.CropWindow;

/**
 * Draws the crop window over the image: the image outside it dimmed, a border around it. The
 * window starts as the largest centred square (or the whole image without a fixed aspect ratio)
 * inside the image bounds it is given.
 */
public final class CropOverlayView extends View {

    public final CropWindow cropWindow = new CropWindow();

    /**
     * Starts as an all-zero rectangle, so the first non-empty bounds always count as a change.
     */
    private final RectF imageBounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    boolean fixAspectRatio = true;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        backgroundPaint.setColor(Color.argb(119, 0, 0, 0));
    }

    /** The image's corners in view coordinates; a new image resets the crop window. */
    public void setBounds(float[] boundsPoints, int viewWidth, int viewHeight) {
        // Points 0-1 and 4-5 are opposite corners. Taking min and max gives the edges whichever
        // way the corners lie, and the result is then clamped to the view.
        float left = Math.max(0, Math.min(boundsPoints[0], boundsPoints[4]));
        float top = Math.max(0, Math.min(boundsPoints[1], boundsPoints[5]));
        float right = Math.min(viewWidth, Math.max(boundsPoints[0], boundsPoints[4]));
        float bottom = Math.min(viewHeight, Math.max(boundsPoints[1], boundsPoints[5]));
        if (imageBounds.left != left || imageBounds.top != top || imageBounds.right != right || imageBounds.bottom != bottom) {
            imageBounds.set(left, top, right, bottom);
            RectF window = new RectF(imageBounds);
            if (fixAspectRatio) {
                // With bounds (0,125,500,375) the side is 250, and the window becomes
                // (125,125,375,375).
                float side = Math.min(imageBounds.width(), imageBounds.height());
                window.set(imageBounds.centerX() - side / 2, imageBounds.centerY() - side / 2,
                        imageBounds.centerX() + side / 2, imageBounds.centerY() + side / 2);
            }
            setCropWindowRect(window);
        }
    }

    public void setCropWindowRect(RectF rect) {
        cropWindow.rect.set(rect);
        // Invalidates so that onDraw shows the new window; writing cropWindow.rect directly would
        // not trigger a redraw.
        invalidate();
    }

    public RectF getCropWindowRect() {
        return new RectF(cropWindow.rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = cropWindow.rect;
        // The top and bottom bands span the image's width, while the side strips cover only the
        // window's height, so no area is dimmed twice.
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, rect.top, backgroundPaint);
        canvas.drawRect(imageBounds.left, rect.bottom, imageBounds.right, imageBounds.bottom, backgroundPaint);
        canvas.drawRect(imageBounds.left, rect.top, rect.left, rect.bottom, backgroundPaint);
        canvas.drawRect(rect.right, rect.top, imageBounds.right, rect.bottom, backgroundPaint);
        canvas.drawRect(rect, borderPaint);
    }
}
