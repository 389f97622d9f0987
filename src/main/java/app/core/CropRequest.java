/*
 * Holds one crop's parameters: the image source (URI or bitmap), crop points, rotation and flips,
 * sampling and output size limits, and where and how the result is written. The constructor copies
 * every CropOptions field into package-private fields that BitmapCroppingTask reads. Arrays and
 * bitmaps are copied by reference, so later changes to the options' cropPoints array show through.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;

import org.qualaro.bank.profile.cropper.CropImageView;

/**
 * POJO class for crop request
 */
public final class CropRequest {
    Uri sourceUri;
    Bitmap sourceBitmap;
    /**
     * Used only when the source is a bitmap, passed to BitmapUtils.cropBitmap.
     */
    float[] cropPoints;
    int rotation;
    boolean flipHorizontally;
    boolean flipVertically;
    int maxWidth;
    int maxHeight;
    int aspectRatioX;
    int aspectRatioY;
    boolean fixAspectRatio;
    int sampleSize;
    int maxSampleSize;
    CropImageView.RequestSizeOptions sizeOptions;
    /**
     * Null returns the cropped bitmap in memory; otherwise the bitmap is written here and
     * released.
     */
    Uri outputUri;
    Bitmap.CompressFormat compressFormat;
    int compressQuality;

    public CropRequest(CropOptions opts) {
        sourceUri = opts.sourceUri;
        sourceBitmap = opts.sourceBitmap;
        cropPoints = opts.cropPoints;
        rotation = opts.rotation;
        aspectRatioX = opts.aspectRatioX;
        aspectRatioY = opts.aspectRatioY;
        flipHorizontally = opts.flipHorizontally;
        sampleSize = opts.sampleSize;
        maxSampleSize = opts.maxSampleSize;
        maxWidth = opts.maxWidth;
        maxHeight = opts.maxHeight;
        flipVertically = opts.flipVertically;
        fixAspectRatio = opts.fixAspectRatio;
        sizeOptions = opts.sizeOptions;
        outputUri = opts.outputUri;
        compressFormat = opts.compressFormat;
        compressQuality = opts.compressQuality;
    }

    /**
     * Mutable holder filled before constructing a CropRequest; if both sources are set, sourceUri
     * is used.
     */
    public static final class CropOptions {
        public Uri sourceUri; // or Bitmap
        public Bitmap sourceBitmap;  // or Uri
        public float[] cropPoints;
        public int rotation;
        public boolean flipHorizontally;
        public boolean flipVertically;
        public int maxWidth;
        public int maxHeight;
        public int aspectRatioX;
        public int aspectRatioY;
        public boolean fixAspectRatio;
        public int sampleSize;
        public int maxSampleSize;
        public CropImageView.RequestSizeOptions sizeOptions;
        public Uri outputUri;
        public Bitmap.CompressFormat compressFormat;
        public int compressQuality;
    }
}
