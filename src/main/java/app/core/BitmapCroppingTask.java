/*
 * Crops an image in the background and hands the outcome back to the view that started it.
 * doInBackground calls cropBitmap, which takes the image from the request's source URI or its
 * in-memory bitmap, resizes it to the requested limits, then either returns the bitmap or writes
 * it to the output URI. onPostExecute runs on the main thread, clears the view's task field,
 * updates its progress bar and gives the listener a result combined with the view's current crop
 * state. If the task was cancelled or the view is gone, the cropped bitmap is released instead of
 * delivered.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import org.qualaro.bank.profile.cropper.CropImageException;
import org.qualaro.bank.profile.cropper.CropImageView;

public final class BitmapCroppingTask extends AsyncTask<Void, Void, CropResult> {

    private static final String TAG = "BitmapCroppingWorkerTask";
    /**
     * Captured at construction so the background work never has to reach through the view.
     */
    private Context context;
    /**
     * Weak, so the task does not keep the view reachable; a null from get() means the view is
     * gone.
     */
    private WeakReference<CropImageView> viewRef;
    private CropRequest request;

    public BitmapCroppingTask(CropImageView imageCropView, CropRequest request) {
        context = imageCropView.getContext();
        viewRef = new WeakReference<>(imageCropView);
        this.request = request;
    }

    @Override
    protected CropResult doInBackground(Void... params) {
        try {
            // A task cancelled before it starts returns null, which onPostExecute ignores.
            if (!isCancelled()) {
                return cropBitmap();
            }
        } catch (NullPointerException | FileNotFoundException | CropImageException ex) {
            // The shared logger is looked up lazily on first use.
            if (LoggerHolder.instance == null) {
                LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.instance.warn(TAG, ex);
            final CropResult.Builder builder = new CropResult.Builder();
            builder.error = ex;
            // cropped records whether a file output was requested, even though the crop failed.
            builder.cropped = request.outputUri != null;

            return new CropResult(builder);
        }
        return null;
    }

    @Override
    protected void onPostExecute(CropResult result) {
        if (result != null) {
            Bitmap bitmapSample = null;
            boolean completeCompute = false;
            if (!isCancelled()) {
                CropImageView imageView = viewRef.get();
                if (imageView != null) {
                    completeCompute = true;
                    // The task reference is cleared before updateProgressBar runs, so the view
                    // sees no crop still in progress.
                    imageView.bitmapCroppingTask = null;
                    imageView.updateProgressBar();
                    CropImageView.OnCropCompleteListener listener = imageView.cropCompleteListener;
                    if (listener != null) {
                        // The delivered result merges the task's output (bitmap, URI, error,
                        // sample size) with the view's state at delivery time (original bitmap and
                        // URI, crop points and rectangle, rotation).
                        final CropResult.Builder builder = new CropResult.Builder();
                        builder.previewBitmap = imageView.originalBitmap;
                        builder.originalUri = imageView.imageUri;
                        builder.bitmap = result.bitmap;
                        builder.uri = result.uri;
                        builder.error = result.error;
                        builder.cropPoints = imageView.getCropPoints();
                        builder.cropRect = imageView.getCropRect();
                        builder.rotation = imageView.rotation;
                        builder.sampleSize = result.sampleSize;

                        listener.onCropComplete(new CropResult(builder));
                    }
                }
            }
            bitmapSample = result.bitmap;
            // An undelivered result owns its bitmap, so it is released here.
            if (!completeCompute) {
                BitmapUtils.release(bitmapSample);
            }
        }
    }

    private CropResult cropBitmap() throws FileNotFoundException, CropImageException {
        Bitmap bitmap = null;
        BitmapUtils.SampledBitmap sampled;
        // A source URI takes precedence when both sources are set; with neither, an empty result
        // is returned.
        if (request.sourceUri != null) {
            sampled = BitmapUtils.cropFromRequest(context, request);
        } else if (request.sourceBitmap != null) {
            sampled = BitmapUtils.cropBitmap(request.sourceBitmap, request.cropPoints,
                    request.rotation, request.flipHorizontally, request.sampleSize,
                    request.maxSampleSize, request.flipVertically, request.fixAspectRatio);
        } else {
            final CropResult.Builder builder = new CropResult.Builder();
            return new CropResult(builder);
        }

        bitmap = BitmapUtils.resizeBitmap(sampled.bitmap, request.maxWidth, request.maxHeight, request.sizeOptions);

        Uri outputUri = request.outputUri;
        if (outputUri == null) {
            final CropResult.Builder builder = new CropResult.Builder();
            builder.bitmap = bitmap;
            builder.sampleSize = sampled.sampleSize;

            return new CropResult(builder);
        } else {
            // Once written, the bitmap is released, so a file result carries only the URI and the
            // sample size.
            BitmapUtils.writeBitmapToUri(context, bitmap, outputUri, request.compressFormat, request.compressQuality);
            BitmapUtils.release(bitmap);

            final CropResult.Builder builder = new CropResult.Builder();
            builder.uri = outputUri;
            builder.sampleSize = sampled.sampleSize;

            return new CropResult(builder);
        }
    }
}
