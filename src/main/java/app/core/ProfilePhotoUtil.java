/*
 * Shows the saved profile photo in an ImageView as a circular drawable, or the default profile
 * icon, and returns a timestamp the caller passes back next time so an unchanged file is not
 * decoded again. The photo comes from profilePhoto.jpeg in the app's files directory, and is
 * looked for only when the profile-picture-setup preference is true.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.bom.bank.R;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class ProfilePhotoUtil {
    public static final String TAG = "ProfileUtil";

    /**
     * Returns the file's last-modified time after decoding and showing it, oldTimestamp untouched
     * when that time equals it, and 0 whenever the default icon is shown; passing 0 for a file
     * modified at 5000 loads it and returns 5000, and passing 5000 again returns at once.
     */
    public static long loadProfilePhoto(ImageView imageView, long oldTimestamp) {
        long photoTimestamp = oldTimestamp;
        Context context = imageView.getContext();
        // The shared preference store is looked up lazily on first use.
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (PreferencesHolder.instance.getBoolean(DefaultSharedPrefConstants.KEY_IS_PROFILE_PIC_SETUP, false)) {
            File profilePhotoFile = new File(context.getFilesDir(), "profilePhoto.jpeg");
            // When the file is missing, the default image is shown and 0 is returned.
            if (profilePhotoFile.exists()) {
                long fileTimestamp = profilePhotoFile.lastModified();
                if (fileTimestamp != photoTimestamp) {
                    photoTimestamp = fileTimestamp;
                }
            } else {
                imageView.setImageResource(R.drawable.ic_profile_default);
                return 0L;
            }
            if (photoTimestamp == oldTimestamp) {
                // photo unchanged since the last load, keep what is shown
                return oldTimestamp;
            }
            try {
                FileInputStream inputStream = context.openFileInput("profilePhoto.jpeg");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The stream is closed before the result is checked; a bitmap that fails to decode
                // falls through to the default icon.
                StreamUtils.closeQuietly(inputStream);
                if (bitmap != null) {
                    Resources res = context.getResources();
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(res, bitmap);
                    dr.setCircular(true);
                    imageView.setImageDrawable(dr);
                    return photoTimestamp;
                }
            } catch (IOException ex) {
                // An IOException, including failing to open the file, is logged and also ends with
                // the default icon.
                if (LoggerHolder.instance == null) {
                    LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.instance.warn(TAG, ex);
            }
        }

        // use default image
        imageView.setImageResource(R.drawable.ic_profile_default);
        return 0L;
    }
}
