/*
 * Checks the cropper on its own, with a plain Application. CropActivityLauncher.startCrop must
 * start it from a bare activity under request 203, and Crop must return a CropResult with no error
 * and a square image file. The 400 by 200 source is red on its left half and blue on its right, so
 * a centred square of about 200 pixels should be red near its left edge and blue near its right.
 * waitFor is public and static because ProfileActivityTest reuses it.
 */
package org.qualaro.bank.profile.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.core.CropActivityLauncher;
import app.core.CropResult;

/**
 * The crop step: the profile screen's crop launcher opens the cropper on the picked image,
 * whose Crop writes the centred square under the crop window and returns it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void thePickedImageIsCroppedToTheCentredSquare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 200, 200, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 200, paint);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A bare Activity stands in as the launching screen; only its record of activities started
        // for result is read.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        CropActivityLauncher.startCrop(profile, Uri.fromFile(photo));
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(203, started.requestCode);

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        waitFor(() -> cropper.cropImageView.originalBitmap != null);
        cropper.findViewById(R.id.crop_image_menu_crop).performClick();
        waitFor(cropper::isFinishing);

        Intent result = shadowOf(cropper).getResultIntent();
        CropResult cropResult = result.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        assertNull(cropResult.error);
        // The result is a file URI, so its path is decoded directly.
        Bitmap cropped = BitmapFactory.decodeFile(cropResult.uri.getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // The 200 px source height caps the square at 200; a tolerance of 2 allows rounding in the
        // crop window.
        assertTrue(Math.abs(cropped.getWidth() - 200) <= 2);
        // The centred square covers source x 100 to 300. Sampling 20 px in from each side maps to
        // about x 120 (red) and x 280 (blue).
        int left = cropped.getPixel(20, 100);
        int right = cropped.getPixel(cropped.getWidth() - 20, 100);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
    }

    /**
     * Tries at most 500 times: it idles the main looper, then sleeps 10 ms, about 5 s in all. It
     * stops early once the condition holds. A condition still false at the end fails through the
     * last assertTrue.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
