/*
 * Shows an image with a crop window over it: it loads the image from a uri on a background task
 * and writes the part under the window to an output uri on another. setImageUriAsync clears the
 * current image and starts CropImageTask, which is handed this view. setBitmap installs a decoded
 * image and its sample size. applyImageMatrix runs again on every layout, fits the image and
 * passes its on-screen corners to the overlay. saveCroppedImageAsync maps the overlay's window
 * back through that matrix and the sample size and hands the result to BitmapCroppingTask.
 */
package org.qualaro.bank.profile.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.core.BitmapCroppingTask;
import app.core.BitmapUtils;
import app.core.CropImageTask;
import app.core.CropRequest;
import app.core.CropResult;

/**
 * The cropper's image with its crop window: loads an image from a uri in the background
 * (CropImageTask), fits it in the view, and crops the part under the window in the background
 * (BitmapCroppingTask), reporting to its listeners.
 */
public final class CropImageView extends FrameLayout {

    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }

    public interface OnImageLoadListener {
        void onImageLoaded(Exception error);
    }

    public interface OnCropCompleteListener {
        void onCropComplete(CropResult result);
    }

    private final ImageView imageView;
    private final CropOverlayView overlayView;
    private final ProgressBar progressBar;
    private final Matrix imageMatrix = new Matrix();

    /**
     * Both task fields are public and are read by updateProgressBar, so whatever clears one must
     * call updateProgressBar again to hide the spinner.
     */
    public CropImageTask bitmapLoadingTask;
    public BitmapCroppingTask bitmapCroppingTask;
    public OnImageLoadListener imageLoadListener;
    public OnCropCompleteListener cropCompleteListener;
    public Bitmap originalBitmap;
    public Uri imageUri;
    public int initialRotation;
    public int rotation;
    /**
     * Factor by which the decoded bitmap was scaled down; crop points are multiplied by it to get
     * full-image pixels. It starts at 1, so an unloaded view maps one to one.
     */
    private int loadedSampleSize = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView = new CropOverlayView(context);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Loads the image at the uri in the background; a load already running is cancelled. */
    public void setImageUriAsync(Uri uri) {
        if (bitmapLoadingTask != null) {
            bitmapLoadingTask.cancel(true);
        }
        // Clears the old image first, so the view shows nothing and its old bitmap is released
        // while the new one loads.
        setBitmap(null, 0, null, 1, 0);
        bitmapLoadingTask = new CropImageTask(this, uri);
        bitmapLoadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        updateProgressBar();
    }

    public void setBitmap(Bitmap bitmap, int imageResource, Uri uri, int sampleSize, int degreesRotated) {
        // The old bitmap is detached from the image view before it goes to BitmapUtils.release, so
        // the view no longer draws it. Passing the same bitmap again skips the release.
        if (originalBitmap != null && originalBitmap != bitmap) {
            imageView.setImageDrawable(null);
            BitmapUtils.release(originalBitmap);
        }
        originalBitmap = bitmap;
        imageUri = uri;
        loadedSampleSize = sampleSize;
        rotation = degreesRotated;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (imageResource != 0) {
            imageView.setImageResource(imageResource);
        }
        // Before the first layout, getWidth and getHeight are 0 and applyImageMatrix returns at
        // once; onLayout applies the matrix once the sizes are known.
        applyImageMatrix(getWidth(), getHeight());
    }

    public void updateProgressBar() {
        progressBar.setVisibility(bitmapLoadingTask != null || bitmapCroppingTask != null ? View.VISIBLE : View.GONE);
    }

    /** Crops the image under the window in the background and writes it to the uri, as JPEG at the quality given. */
    public void saveCroppedImageAsync(Uri outputUri, Bitmap.CompressFormat format, int quality, boolean fixAspectRatio) {
        // Without an image this returns without starting a task or calling any listener.
        if (originalBitmap == null) {
            return;
        }
        if (bitmapCroppingTask != null) {
            bitmapCroppingTask.cancel(true);
        }
        CropRequest.CropOptions options = new CropRequest.CropOptions();
        options.sourceUri = imageUri;
        // The bitmap is put in the request only when no uri is known, so a request for a
        // uri-loaded image carries just the uri.
        options.sourceBitmap = imageUri == null ? originalBitmap : null;
        options.cropPoints = getCropPoints();
        options.rotation = rotation - initialRotation;
        options.sampleSize = loadedSampleSize;
        // sampleSize and maxSampleSize both take the load's sample size, and sizeOptions NONE asks
        // for no resizing.
        options.maxSampleSize = loadedSampleSize;
        options.fixAspectRatio = fixAspectRatio;
        options.sizeOptions = RequestSizeOptions.NONE;
        options.outputUri = outputUri;
        options.compressFormat = format;
        options.compressQuality = quality;
        bitmapCroppingTask = new BitmapCroppingTask(this, new CropRequest(options));
        bitmapCroppingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        updateProgressBar();
    }

    /** The crop window's corners in the full image's coordinates (clockwise from top left). */
    public float[] getCropPoints() {
        // The overlay hands back a copy, so the mapping below leaves the on-screen window where it
        // is.
        RectF window = overlayView.getCropWindowRect();
        float[] points = {window.left, window.top, window.right, window.top, window.right, window.bottom, window.left, window.bottom};
        Matrix inverse = new Matrix();
        // Example: a 1000x500 bitmap at sample size 2 in a 500x500 view has scale 0.5 and offset
        // (0, 125). Window point (100, 200) maps back to (200, 150) and then becomes (400, 300) in
        // full-image pixels.
        imageMatrix.invert(inverse);
        inverse.mapPoints(points);
        for (int i = 0; i < points.length; i++) {
            points[i] *= loadedSampleSize;
        }
        return points;
    }

    public Rect getCropRect() {
        if (originalBitmap == null) {
            return null;
        }
        // The rectangle is taken within the full image, which is the bitmap's size times the
        // sample size.
        return BitmapUtils.getRectFromPoints(getCropPoints(), originalBitmap.getWidth() * loadedSampleSize,
                originalBitmap.getHeight() * loadedSampleSize, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyImageMatrix(right - left, bottom - top);
    }

    /** Fits the image in the view, centred, and tells the overlay where the image lies. */
    private void applyImageMatrix(int width, int height) {
        if (originalBitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float bitmapWidth = originalBitmap.getWidth();
        float bitmapHeight = originalBitmap.getHeight();
        // The smaller ratio fits the whole image inside the view, and the translation centres the
        // other axis. A 1000x500 bitmap in a 500x500 view gets scale 0.5, shows at 500x250 and is
        // shifted down by 125.
        float scale = Math.min(width / bitmapWidth, height / bitmapHeight);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((width - bitmapWidth * scale) / 2, (height - bitmapHeight * scale) / 2);
        imageView.setImageMatrix(imageMatrix);
        // The corners go clockwise from the top left. In the example above they map to (0,125),
        // (500,125), (500,375) and (0,375), which setBounds uses to place the crop window.
        float[] bounds = {0, 0, bitmapWidth, 0, bitmapWidth, bitmapHeight, 0, bitmapHeight};
        imageMatrix.mapPoints(bounds);
        overlayView.setBounds(bounds, width, height);
    }
}
