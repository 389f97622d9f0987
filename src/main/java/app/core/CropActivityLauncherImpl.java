/*
 * Implements CropLauncher with CropImageActivity: startCrop builds a request for the source URI
 * and launches the activity for a result, cancelCrop reopens the image chooser, and getCropResult
 * resolves the picked URI from the returned intent.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import org.qualaro.bank.profile.cropper.CropImageActivity;

public final class CropActivityLauncherImpl implements CropLauncher {
    @Override
    public void startCrop(Activity activity, Uri source) {
        ImageChooserIntents.PhotoRequest req = ImageChooserIntents.createRequest(source);
        req.options.validate();
        req.options.validate();
        Intent intent = new Intent();
        intent.setClass(activity, CropImageActivity.class);

        intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", req.uri);
        intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", (Parcelable) req.options);

        // The outcome arrives in the calling activity's onActivityResult with request code 203.
        activity.startActivityForResult(intent, 203);
    }

    @Override
    public void cancelCrop(Activity activity) {
        ImageChooserIntents.startImageChooser(activity);
    }

    @Override
    public Uri getCropResult(Activity activity, Intent res) {
        return ImageChooserIntents.resolvePickedUri(activity, res);
    }
}
