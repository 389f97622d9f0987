/*
 * Loads an image from a URI in the background, downsampled toward the screen size divided by
 * density and rotated by its EXIF data, then installs it in the crop view. The constructor derives
 * the requested size from display metrics; doInBackground decodes and rotates, checking
 * cancellation before each step; onPostExecute sets the bitmap, notifies the load listener and
 * releases the bitmap if it could not be delivered.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import org.qualaro.bank.profile.cropper.CropImageView;

public final class CropImageTask extends AsyncTask<Void, Void, CropImageTask.CropResult> {
    public final Uri uri;

    private final WeakReference<CropImageView> viewRef;

    private final int reqWidth;

    private final int reqHeight;

    private final Context context;

    /**
     * Holds either the image with its sample size and rotation, or an error; both forms keep the
     * URI.
     */
    public final static class CropResult {
        public final Uri uri;

        public final Bitmap bitmap;

        public final int sampleSize;

        public final int rotation;

        public final Exception error;

        CropResult(Uri uri, Bitmap bitmap, int sampleSize, int rotateDegrees) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
            this.rotation = rotateDegrees;
            this.error = null;
        }

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.bitmap = null;
            this.sampleSize = 0;
            this.rotation = 0;
            this.error = error;
        }
    }

    public CropImageTask(CropImageView view, Uri uri) {
        this.uri = uri;
        this.viewRef = new WeakReference<>(view);

        this.context = view.getContext();

        final DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Above density 1 the size is divided by density: a 1080x1920 screen at density 3 requests
        // 360x640; density 1 or less keeps the pixel size.
        double densityAdj = metrics.density > 1 ? 1 / metrics.density : 1;
        this.reqWidth = (int) (densityAdj * metrics.widthPixels);
        this.reqHeight = (int) (densityAdj * metrics.heightPixels);
    }

    @Override
    protected CropResult doInBackground(Void... params) {
        try {
            if (!isCancelled()) {
                BitmapUtils.SampledBitmap ll = BitmapUtils.decodeSampledBitmap(context, uri, reqWidth, reqHeight);

                // A cancellation between decoding and rotating skips the rotation and returns
                // null.
                if (!isCancelled()) {
                    BitmapUtils.RotatedBitmap rt = BitmapUtils.rotateByExif(ll.bitmap, context, uri);

                    return new CropResult(uri, rt.bitmap, ll.sampleSize, rt.degrees);
                }
            }
        } catch (FileNotFoundException fnfe) {
            return new CropResult(uri, fnfe);
        } catch (Exception ex) {
            return new CropResult(uri, ex);
        }
        return null;
    }

    @Override
    protected void onPostExecute(CropResult result) {
        if (result != null) {
            boolean completeCompute = false;
            if (!isCancelled()) {
                CropImageView view = viewRef.get();
                if (view != null) {
                    completeCompute = true;
                    view.bitmapLoadingTask = null;
                    view.updateProgressBar();
                    // Only a successful load replaces the view's bitmap; the listener is called
                    // either way, with a null error on success.
                    if (result.error == null) {
                        view.initialRotation = result.rotation;
                        view.setBitmap(result.bitmap, 0, result.uri, result.sampleSize, result.rotation);
                    }

                    CropImageView.OnImageLoadListener listener = view.imageLoadListener;
                    if (listener != null) {
                        listener.onImageLoaded(result.error);
                    }
                }
            }
            // An undelivered bitmap is released here; an error result carries no bitmap.
            if (!completeCompute) {
                BitmapUtils.release(result.bitmap);
            }
        }
    }
}
