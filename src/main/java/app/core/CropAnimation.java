/*
 * Animates the crop window, the image bounds points and the image matrix from a start state to an
 * end state over 300 ms with ease-in-out timing. prepare resets the animation and records the
 * start state from the overlay's current crop rectangle and the given points and matrix.
 * endPoints, endRect and endMatrix are not written here and must be set before the animation
 * starts. Each frame interpolates every value linearly, pushes the results into the overlay and
 * the image view, and redraws both.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.profile.cropper.CropOverlayView;

public final class CropAnimation extends Animation implements Animation.AnimationListener {

    private static final String TAG = "CropImageAnimation";

    private final ImageView imageView;
    public final CropOverlayView overlayView;

    /**
     * Point arrays hold eight floats, the count prepare copies from boundsPoints; matrix arrays
     * hold the nine values of an android.graphics.Matrix.
     */
    private final float[] startPoints = new float[8];
    public final float[] endPoints = new float[8];

    private final RectF startRect = new RectF();
    public final RectF endRect = new RectF();

    private final float[] startMatrix = new float[9];
    public final float[] endMatrix = new float[9];

    private final RectF currentRect = new RectF();
    private final float[] currentPoints = new float[8];
    private final float[] currentMatrix = new float[9];

    public CropAnimation(ImageView imageView, final CropOverlayView cropOverlayView) {
        this.imageView = imageView;
        this.overlayView = cropOverlayView;
        setDuration(300);
        // Keeps the final frame's state applied after the animation finishes.
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    public void prepare(float[] boundsPoints, Matrix animationMatrix) {
        // Resetting lets the same instance be prepared and run again.
        reset();
        System.arraycopy(boundsPoints, 0, startPoints, 0, 8);
        CropWindow cropWindow = overlayView.cropWindow;
        // outRect is overwritten with the live crop rectangle, and that copy becomes the start
        // rectangle.
        cropWindow.outRect.set(cropWindow.rect);
        startRect.set(cropWindow.outRect);
        animationMatrix.getValues(startMatrix);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Each value moves as start + (end - start) * t; with left going from 10 to 50 at
        // interpolated time 0.25, left becomes 20.
        currentRect.left = startRect.left + ((endRect.left - startRect.left) * interpolatedTime);
        currentRect.top = startRect.top + ((endRect.top - startRect.top) * interpolatedTime);
        currentRect.right = startRect.right + ((endRect.right - startRect.right) * interpolatedTime);
        currentRect.bottom = startRect.bottom + ((endRect.bottom - startRect.bottom) * interpolatedTime);
        overlayView.setCropWindowRect(currentRect);

        for (int i = 0; i < currentPoints.length; i++) {
            currentPoints[i] = startPoints[i] + ((endPoints[i] - startPoints[i]) * interpolatedTime);
        }
        overlayView.setBounds(currentPoints, imageView.getWidth(), imageView.getHeight());

        for (int i = 0; i < currentMatrix.length; i++) {
            currentMatrix[i] = startMatrix[i] + ((endMatrix[i] - startMatrix[i]) * interpolatedTime);
        }
        // The view's matrix is overwritten in place and set back so the view applies the new
        // values.
        Matrix m = imageView.getImageMatrix();
        m.setValues(currentMatrix);
        imageView.setImageMatrix(m);

        imageView.invalidate();
        overlayView.invalidate();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (LoggerHolder.instance == null) {
            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.instance.info(TAG, "onAnimationStart()");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The last frame already wrote the final rectangle, bounds and matrix into the views, so
        // detaching the animation leaves them in that state.
        imageView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (LoggerHolder.instance == null) {
            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.instance.info(TAG, "onAnimationRepeat()");
    }
}
