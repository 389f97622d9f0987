/*
 * Static helpers that load, orient, crop, scale and save images for the profile photo cropper,
 * working on Android bitmaps and content uris. An image is first decoded at a power-of-two sample
 * size and then turned upright by its EXIF tag. A crop request later decodes the same uri again at
 * the stored sample size, turns it upright again and cuts out the bounds of its points.
 * rotateByExif and cropFromRequest recycle the bitmap they replace, while cropBitmap and
 * resizeBitmap leave their input to the caller.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.qualaro.bank.profile.cropper.CropImageException;
import org.qualaro.bank.profile.cropper.CropImageView;

/**
 * Reading, rotating, cropping, resizing and writing the images of the profile photo cropper.
 * Crop points are in the coordinates of the full image (the loaded bitmap times its sample size).
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A decoded bitmap with the power-of-two factor it was shrunk by. Its size times sampleSize
     * gives roughly the full-image size that crop points refer to.
     */
    public static final class SampledBitmap {
        public final Bitmap bitmap;
        public final int sampleSize;

        SampledBitmap(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    public static final class RotatedBitmap {
        public final Bitmap bitmap;
        /**
         * The turn that was applied: 0, 90, 180 or 270. A value of 0 means the input bitmap came
         * back unchanged.
         */
        public final int degrees;

        RotatedBitmap(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.degrees = degrees;
        }
    }

    /** Decodes the image at the uri, sampled down by a power of two until it fits the requested size. */
    public static SampledBitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight)
            throws FileNotFoundException, CropImageException {
        // The first pass reads only the dimensions into outWidth and outHeight. It uses the
        // overload that accepts the null result such a pass returns.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(context, uri, bounds);
        int sampleSize = 1;
        // The size doubles while halving once more would still leave either side at or above the
        // request. For 4000x3000 with a 1000x1000 request, 4000/2 and 4000/4 pass, but 4000/8=500
        // and 3000/8=375 stop, so the size is 4 and the bitmap is about 1000x750.
        while ((bounds.outWidth / (sampleSize * 2)) >= reqWidth || (bounds.outHeight / (sampleSize * 2)) >= reqHeight) {
            sampleSize *= 2;
        }
        return new SampledBitmap(decode(context, uri, sampleSize), sampleSize);
    }

    /** Turns the bitmap upright as the image's EXIF orientation says. */
    public static RotatedBitmap rotateByExif(Bitmap bitmap, Context context, Uri uri) {
        int degrees = 0;
        // The EXIF tag is read from a fresh stream. A null stream or any read error keeps degrees
        // at 0. Orientations other than the three plain rotations, the mirrored ones included,
        // also map to 0.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return new RotatedBitmap(bitmap, 0);
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // For 90 or 270 the width and height are swapped. createBitmap can hand back the same
        // object, so the input is recycled only when a new bitmap was made.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return new RotatedBitmap(rotated, degrees);
    }

    /** Reads the request's image again at its sample size, upright, and crops it to the request's points. */
    public static SampledBitmap cropFromRequest(Context context, CropRequest request)
            throws FileNotFoundException, CropImageException {
        // A stored sample size below 1 counts as 1. The image is decoded directly at that size, so
        // dividing the points by it matches this bitmap's pixels.
        int sampleSize = Math.max(request.sampleSize, 1);
        Bitmap decoded = rotateByExif(decode(context, request.sourceUri, sampleSize), context, request.sourceUri).bitmap;
        SampledBitmap cropped = cropBitmap(decoded, request.cropPoints, request.rotation, request.flipHorizontally,
                sampleSize, request.maxSampleSize, request.flipVertically, request.fixAspectRatio);
        // rotateByExif has already recycled the raw decode if it rotated it. This frees the
        // upright bitmap once the crop has copied out of it.
        if (cropped.bitmap != decoded) {
            decoded.recycle();
        }
        return cropped;
    }

    /** Crops the bitmap to the bounds of the points (full-image coordinates, divided by the sample size). */
    public static SampledBitmap cropBitmap(Bitmap bitmap, float[] points, int rotation, boolean flipHorizontally,
                                           int sampleSize, int maxSampleSize, boolean flipVertically, boolean fixAspectRatio) {
        // The rect is found at full-image size so the points clamp to the whole image, and then
        // each edge is divided down. With scale 4 on a 1000x750 bitmap and points spanning x
        // 400..1200 and y 200..1000, left is 100, top is 50, and width and height are 800/4=200.
        int scale = Math.max(sampleSize, 1);
        Rect rect = getRectFromPoints(points, bitmap.getWidth() * scale, bitmap.getHeight() * scale, fixAspectRatio);
        int left = rect.left / scale;
        int top = rect.top / scale;
        // Width and height are cut to what lies right of and below the corner and kept at least 1,
        // since createBitmap rejects an empty or overhanging area.
        int width = Math.max(1, Math.min(rect.width() / scale, bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(rect.height() / scale, bitmap.getHeight() - top));
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // postScale applies the mirroring after the rotation. A factor of -1 flips that axis.
        matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        // The returned sampleSize is the one used, so the crop is still at 1/scale of full
        // resolution.
        return new SampledBitmap(Bitmap.createBitmap(bitmap, left, top, width, height, matrix, true), scale);
    }

    /** The integer bounds of the points within the image; a fixed aspect ratio keeps the rect square at its smaller side. */
    public static Rect getRectFromPoints(float[] points, int imageWidth, int imageHeight, boolean fixAspectRatio) {
        // Points are x,y pairs, and an odd length reads past the end and throws. The extreme
        // starting values let the first pair set all four edges.
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int i = 0; i < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        // Edges are rounded to the nearest pixel and clamped into 0..imageWidth and
        // 0..imageHeight.
        Rect rect = new Rect(Math.max(0, Math.round(left)), Math.max(0, Math.round(top)),
                Math.min(imageWidth, Math.round(right)), Math.min(imageHeight, Math.round(bottom)));
        // Squaring keeps the top-left corner and trims the longer side at its far end. For
        // example, (10,20,110,80), which is 100 wide and 60 high, becomes (10,20,70,80).
        if (fixAspectRatio && rect.width() != rect.height()) {
            int side = Math.min(rect.width(), rect.height());
            rect.right = rect.left + side;
            rect.bottom = rect.top + side;
        }
        return rect;
    }

    /** Scales the bitmap down to fit the requested size; NONE, SAMPLING or no size leave it as it is. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int reqWidth, int reqHeight, CropImageView.RequestSizeOptions options) {
        // Nothing is recycled here, so the caller keeps ownership of the input whether or not a
        // new bitmap is returned.
        if (reqWidth <= 0 || reqHeight <= 0 || options == null || options == CropImageView.RequestSizeOptions.NONE
                || options == CropImageView.RequestSizeOptions.SAMPLING) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // RESIZE_EXACT stretches to exactly the requested size and ignores the aspect ratio.
        // Filtering is off in every scaled copy.
        if (options == CropImageView.RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        }
        // The larger of the two ratios makes both sides fit. 2000x1000 into 500x500 gives scale 4
        // and 500x250. 200x100 gives 0.4, which only RESIZE_FIT follows by enlarging to 500x250,
        // while any other option returns the bitmap as it is.
        float scale = Math.max(width / (float) reqWidth, height / (float) reqHeight);
        if (scale > 1 || options == CropImageView.RequestSizeOptions.RESIZE_FIT) {
            return Bitmap.createScaledBitmap(bitmap, (int) (width / scale), (int) (height / scale), false);
        }
        return bitmap;
    }

    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri, Bitmap.CompressFormat format, int quality)
            throws FileNotFoundException, CropImageException {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        try {
            // quality passes through as compress's 0..100 value.
            if (!bitmap.compress(format != null ? format : Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new CropImageException("Failed to write image: " + uri);
            }
        } finally {
            // The stream is closed even when compress fails. A close error becomes a
            // CropImageException, and because it is thrown from finally it replaces any exception
            // from the write.
            try {
                out.close();
            } catch (IOException e) {
                // a failed close may leave the image incomplete
                throw new CropImageException("Failed to write image: " + uri);
            }
        }
    }

    /** Frees the bitmap's pixels; null is ignored. */
    public static void release(Bitmap bitmap) {
        // Bitmaps already recycled are skipped, so releasing twice does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Used wherever pixels are required, so a null decode, as from an unreadable format, becomes a
     * CropImageException.
     */
    private static Bitmap decode(Context context, Uri uri, int sampleSize) throws FileNotFoundException, CropImageException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            throw new CropImageException("Failed to decode image: " + uri);
        }
        return bitmap;
    }

    /**
     * Opens a new stream on each call because decoding consumes it. Null results pass through
     * unchanged, which the bounds-only pass relies on.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
                // nothing was written
            }
        }
    }
}
