package app.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a crop image operation.
 */
public final class CropResult implements Parcelable {

    /**
     * Uri of the source image. It is the first field written to and read from the parcel.
     */
    private Uri originalUri;

    /** The result bitmap of the cropping operation (null if not defined or save to file was requested) */
    public Bitmap bitmap;

    /** The resulting bitmap sample size from original image (1- not sampled) */
    public int sampleSize = 1;

    /** The error that occurred during cropping the image (null if no error) */
    public Exception error;

    /** Weather the bitmap/get was cropped or just get orientation, rotation or scale. */
    private boolean cropped;

    /** The resulting Uri of the file to which the cropping image was saved. */
    public Uri uri;

    /** Preview bitmap used as a source for crop operation. */
    private Bitmap previewBitmap;

    /** The initial crop position rect. */
    private Rect cropRect;

    /** The initial crop position points. */
    private float[] cropPoints;

    /** The original image rotation to crop from. */
    private int rotation;

    /**
     * Copies every builder field. sampleSize comes from the builder, whose default is 0, so the
     * field's initial value of 1 is replaced unless the builder sets it.
     */
    public CropResult(Builder builder) {
        this.bitmap = builder.bitmap;
        this.uri = builder.uri;
        this.error = builder.error;
        this.cropped = builder.cropped;
        this.sampleSize = builder.sampleSize;
        this.previewBitmap = builder.previewBitmap;
        this.originalUri = builder.originalUri;
        this.cropPoints = builder.cropPoints;
        this.cropRect = builder.cropRect;
        this.rotation = builder.rotation;
    }

    /**
     * Read order must match writeToParcel exactly: originalUri, uri, error, cropPoints, cropRect,
     * rotation, sampleSize. bitmap, previewBitmap and cropped are not parceled, so after
     * unparceling both bitmaps are null and cropped is false.
     */
    public CropResult(Parcel parcel) {
        originalUri = parcel.readParcelable(Uri.class.getClassLoader());
        uri = parcel.readParcelable(Uri.class.getClassLoader());
        error = (Exception) parcel.readSerializable();
        cropPoints = parcel.createFloatArray();
        cropRect = parcel.readParcelable(Rect.class.getClassLoader());
        rotation = parcel.readInt();
        sampleSize = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(originalUri, flags);
        dest.writeParcelable(uri, flags);
        // The error goes through Java serialization, so anything it references must also be
        // serializable for the write to succeed.
        dest.writeSerializable(error);
        dest.writeFloatArray(cropPoints);
        dest.writeParcelable(cropRect, flags);
        dest.writeInt(rotation);
        dest.writeInt(sampleSize);
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
    public static final Creator<CropResult> CREATOR = new Parcelable.Creator<CropResult>() {

        @Override
        public CropResult createFromParcel(Parcel in) {
            return new CropResult(in);
        }

        @Override
        public CropResult[] newArray(int size) {
            return new CropResult[size];
        }
    };

    /**
     * Mutable holder: set the public fields, then pass the builder to the CropResult constructor.
     * Unset fields stay null, 0 or false.
     */
    public static final class Builder {

        /** The result bitmap of the cropping operation (null if not defined or save to file was requested) */
        public Bitmap bitmap;

        /** The resulting bitmap sample size from original image (1- not sampled) */
        public int sampleSize;

        /** The error that occurred during cropping the image (null if no error) */
        public Exception error;

        /** Weather the bitmap/get was cropped or just get orientation, rotation or scale. */
        public boolean cropped;

        /** The resulting Uri of the file to which the cropping image was saved. */
        public Uri uri;

        /** Preview bitmap used as a source for crop operation. */
        public Bitmap previewBitmap;

        /** The initial crop position rect. */
        public Rect cropRect;

        /** The initial crop position points. */
        public float[] cropPoints;

        /** The original image rotation to crop from. */
        public int rotation;

        /** The Uri of the original image. */
        public Uri originalUri;
    }
}
