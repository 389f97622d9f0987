/*
 * Static wrappers over MediaDescription and its Builder that take and return plain Object, so
 * callers can pass descriptions around typed as Object. A description is built by createBuilder,
 * the setBuilder methods on that same object, and buildDescription; the read methods and the
 * parcel pair take the built object. Each method casts its argument, so any other type throws
 * ClassCastException.
 */
package app.core;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

public class MediaDescriptionHelper {

	/**
	 * Every builderObj must come from createBuilder; the setters change that builder in place and
	 * return nothing, so calls are made one by one rather than chained.
	 */
	public static class MediaDescriptionBuilderHelper {
		/** @see android.media.MediaDescription.Builder#Builder() */
		public static Object createBuilder() {
			// Each call gives a new builder; the returned Object is the handle that the setters
			// and buildDescription expect.
			return new MediaDescription.Builder();
		}

		/** @see android.media.MediaDescription.Builder#setMediaId(String) */
		public static void setBuilderMediaId(Object builderObj, String mediaId) {
			((MediaDescription.Builder) builderObj).setMediaId(mediaId);
		}

		/** @see android.media.MediaDescription.Builder#setTitle(CharSequence) */
		public static void setBuilderTitle(Object builderObj, CharSequence title) {
			((MediaDescription.Builder) builderObj).setTitle(title);
		}

		/** @see android.media.MediaDescription.Builder#setSubtitle(CharSequence) */
		public static void setBuilderSubtitle(Object builderObj, CharSequence subtitle) {
			((MediaDescription.Builder) builderObj).setSubtitle(subtitle);
		}

		/** @see android.media.MediaDescription.Builder#setDescription(CharSequence) */
		public static void setBuilderDescription(Object builderObj, CharSequence description) {
			((MediaDescription.Builder) builderObj).setDescription(description);
		}

		/** @see android.media.MediaDescription.Builder#setIconBitmap(android.graphics.Bitmap) */
		public static void setBuilderIconBitmap(Object builderObj, Bitmap iconBitmap) {
			((MediaDescription.Builder) builderObj).setIconBitmap(iconBitmap);
		}

		/** @see android.media.MediaDescription.Builder#setIconUri(android.net.Uri) */
		public static void setBuilderIconUri(Object builderObj, Uri iconUri) {
			((MediaDescription.Builder) builderObj).setIconUri(iconUri);
		}

		/** @see android.media.MediaDescription.Builder#setExtras(android.os.Bundle) */
		public static void setBuilderExtras(Object builderObj, Bundle extras) {
			((MediaDescription.Builder) builderObj).setExtras(extras);
		}

		/** @see android.media.MediaDescription.Builder#build() */
		public static Object buildDescription(Object builderObj) {
			// The result is the MediaDescription typed as Object, ready for the outer read and
			// write methods.
			return ((MediaDescription.Builder) builderObj).build();
		}
	}

	/** @see android.media.MediaDescription#getMediaId() */
	public static String readMediaId(Object descriptionObj) {
		// Fields never set on the builder read back as null.
		return ((MediaDescription) descriptionObj).getMediaId();
	}

	/** @see android.media.MediaDescription#getTitle() */
	public static CharSequence readTitle(Object descriptionObj) {
		return ((MediaDescription) descriptionObj).getTitle();
	}

	/** @see android.media.MediaDescription#getSubtitle() */
	public static CharSequence readSubtitle(Object descriptionObj) {
		return ((MediaDescription) descriptionObj).getSubtitle();
	}

	/** @see android.media.MediaDescription#getDescription() */
	public static CharSequence readDescription(Object descriptionObj) {
		return ((MediaDescription) descriptionObj).getDescription();
	}

	/** @see android.media.MediaDescription#getIconBitmap() */
	public static Bitmap readIconBitmap(Object descriptionObj) {
		return ((MediaDescription) descriptionObj).getIconBitmap();
	}

	/** @see android.media.MediaDescription#getIconUri() */
	public static Uri readIconUri(Object descriptionObj) {
		return ((MediaDescription) descriptionObj).getIconUri();
	}

	/** @see android.media.MediaDescription#getExtras() */
	public static Bundle readExtras(Object descriptionObj) {
		// Returns the extras Bundle given to setBuilderExtras, or null if none was set.
		return ((MediaDescription) descriptionObj).getExtras();
	}

	/** @see android.media.MediaDescription#writeToParcel(Parcel, int) */
	public static void writeMediaDescription(Object descriptionObj, Parcel parcel, int flags) {
		((MediaDescription) descriptionObj).writeToParcel(parcel, flags);
	}

	/** @see android.media.MediaDescription#CREATOR */
	public static Object readMediaDescription(Parcel parcel) {
		// Inverse of writeMediaDescription; the parcel must be positioned at data written by
		// writeToParcel, for example after setDataPosition(0).
		return MediaDescription.CREATOR.createFromParcel(parcel);
	}
}
