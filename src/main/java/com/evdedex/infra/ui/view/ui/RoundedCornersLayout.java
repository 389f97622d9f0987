package com.evdedex.infra.ui.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds an element of a structured content bubble (an image, a map) inside the bubble's rounded
 * corners: its content is clipped to the corner radii, and the edges that meet the bubble's
 * border get the border line.
 */
public class RoundedCornersLayout extends FrameLayout {
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] radii = new float[8];
    private boolean bottomLeft;
    private boolean topLeft;
    private boolean topRight;
    private boolean bottomRight;

    public RoundedCornersLayout(Context context) {
        this(context, null);
    }

    public RoundedCornersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);
    }

    public void setCornersRadius(float bottomLeft, float topLeft, float topRight, float bottomRight) {
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }

    /**
     * Which edges carry the border: left (bottomLeft), top (topLeft), right (topRight) and bottom
     * (bottomRight), as the bubble's margins read the same flags.
     */
    public void setBorders(boolean bottomLeft, boolean topLeft, boolean topRight, boolean bottomRight) {
        this.bottomLeft = bottomLeft;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        float half = borderPaint.getStrokeWidth() / 2;
        if (bottomLeft) {
            canvas.drawLine(half, 0, half, getHeight(), borderPaint);
        }
        if (topLeft) {
            canvas.drawLine(0, half, getWidth(), half, borderPaint);
        }
        if (topRight) {
            canvas.drawLine(getWidth() - half, 0, getWidth() - half, getHeight(), borderPaint);
        }
        if (bottomRight) {
            canvas.drawLine(0, getHeight() - half, getWidth(), getHeight() - half, borderPaint);
        }
    }
}
