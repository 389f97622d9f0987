/*
 * Carries crop settings inside an intent as a Parcelable: writeToParcel and the private Parcel
 * constructor move the five fields in one fixed order, and validate() rejects out-of-range ratios
 * and qualities before the options are sent.
 */
package app.core;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How CropImageActivity crops: the crop window's aspect ratio and where and how the cropped image
 * is written. CropActivityLauncherImpl validates it and hands it over in the intent.
 */
public final class CropOptions implements Parcelable {
    public boolean fixAspectRatio = true;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public Uri outputUri;
    public int outputCompressQuality = 90;

    public CropOptions() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; adding or moving a field on only one side
     * shifts every later read.
     */
    private CropOptions(Parcel in) {
        fixAspectRatio = in.readByte() != 0;
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        outputCompressQuality = in.readInt();
    }

    public void validate() {
        // Both sides must be at least 1, e.g. 16:9 passes and 0:1 throws; fixAspectRatio and
        // outputUri are not checked.
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        // Quality 0 and 100 are accepted, while -1 or 101 throws.
        if (outputCompressQuality < 0 || outputCompressQuality > 100) {
            throw new IllegalArgumentException("Cannot set output compress quality outside 0 to 100.");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeParcelable(outputUri, flags);
        dest.writeInt(outputCompressQuality);
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };
}
