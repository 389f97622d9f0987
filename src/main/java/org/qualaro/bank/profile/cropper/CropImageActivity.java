/*
 * Runs the crop screen. initContent reads the source URI and options from the intent, hooks the
 * crop view's load and crop listeners, and on a fresh start hands off to CropPermissions. A result
 * for request 200 replaces sourceUri and starts the permission flow again, while a cancelled pick
 * or a back press ends with RESULT_CANCELED. The crop button asks the view to save a JPEG, and the
 * view's completion listener builds the result. Both result paths call finish.
 */
package org.qualaro.bank.profile.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import app.core.BaseAppCompatActivity;
import app.core.CropOptions;
import app.core.CropPermissions;
import app.core.CropResult;
import app.core.ImageChooserIntents;
import app.core.PendingPermissionRequest;

import org.bom.bank.R;

/**
 * The profile photo's crop screen (started by CropActivityLauncherImpl with request code 203): shows
 * the source image (or first lets the user pick one) under a crop window and, on Crop, writes the
 * cropped image and returns it as a CropResult under "CROP_IMAGE_EXTRA_RESULT".
 */
public final class CropImageActivity extends BaseAppCompatActivity {

    public Uri sourceUri;
    public CropImageView cropImageView;
    private CropOptions options;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.crop_image_activity);
        cropImageView = findViewById(R.id.cropImageView);
        sourceUri = getIntent().getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
        options = getIntent().getParcelableExtra("CROP_IMAGE_EXTRA_OPTIONS");
        // Missing options fall back to a default CropOptions, so cropImage can read its fields
        // without a null check.
        if (options == null) {
            options = new CropOptions();
        }
        // Only a load failure ends the screen, returning a result with a null uri and the error. A
        // successful load leaves the screen open.
        cropImageView.imageLoadListener = error -> {
            if (error != null) {
                setResult(null, error);
            }
        };
        cropImageView.cropCompleteListener = result -> setResult(result.uri, result.error);
        findViewById(R.id.crop_image_menu_crop).setOnClickListener((View v) -> cropImage());
        // After recreation, savedInstanceState is non-null, so the permission flow is not started
        // a second time from here.
        if (savedInstanceState == null) {
            CropPermissions.startCropWithPermission(this);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 is handled here and reported as consumed. Other request codes go to the
        // superclass.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                sourceUri = ImageChooserIntents.resolvePickedUri(this, data);
                CropPermissions.startCropWithPermission(this);
            } else {
                setResultCancel();
            }
            return true;
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CropPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onBackHandled() {
        setResultCancel();
        return true;
    }

    private void cropImage() {
        Uri output = options.outputUri;
        // Without an output URI, the crop is written to cropped.jpg in the app's cache directory.
        if (output == null) {
            output = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        }
        cropImageView.saveCroppedImageAsync(output, Bitmap.CompressFormat.JPEG, options.outputCompressQuality, options.fixAspectRatio);
    }

    private void setResult(Uri uri, Exception error) {
        CropResult.Builder builder = new CropResult.Builder();
        builder.uri = uri;
        builder.error = error;
        builder.originalUri = cropImageView.imageUri;
        builder.cropPoints = cropImageView.getCropPoints();
        builder.cropRect = cropImageView.getCropRect();
        builder.rotation = cropImageView.rotation;
        // cropped is true exactly when no error was given. Errors are still returned with
        // RESULT_OK, so the receiver must check the CropResult rather than the result code.
        builder.cropped = error == null;
        Intent intent = new Intent();
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", new CropResult(builder));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setResultCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /** Asks for the permission again at once: the retry is the rationale's only action. */
    public static void showPermissionRationale(PendingPermissionRequest retry) {
        retry.refresh();
    }
}
