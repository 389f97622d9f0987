/*
 * Follows the profile photo path in one Robolectric test. A tap on the photo area should start a
 * chooser, and the returned file URI should go to CropImageActivity under request code 203. The
 * cropper's real result is then fed back, and pixels of the profile image are checked on
 * ProfileActivity and on a LaunchActivity built afterwards. Native graphics mode and the empty
 * MediaStore.Images.Media shadow let real bitmaps be decoded and drawn.
 */
package org.qualaro.bank.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.profile.cropper.CropImageActivity;
import org.qualaro.bank.profile.cropper.CropImageActivityTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Without a photo, tapping it opens the image chooser; the picked image goes to the cropper, and the
 * cropped photo is stored and drawn on Profile and on Home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX,
        shadows = ProfileActivityTest.PlatformImageReader.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileActivityTest {

    /** MediaStore's images as the platform reads them (Robolectric's own shadow hands back a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class PlatformImageReader {
    }

    @Test
    public void aPickedPhotoIsCroppedStoredAndDrawnOnProfileAndHome() throws Exception {
        // Granted before any activity starts, in case reading the picked file checks this
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A solid red 300 by 200 image, saved lossless as PNG, gives a colour the final pixel
        // check can still recognise after cropping and recompression.
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        activity.findViewById(R.id.rl_profile_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        Uri picked = Uri.fromFile(photo);
        // The chooser's reply carries the picked file's URI as its data, as a picker would.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The cropper must be started under request code 203, with the same URI in its source
        // extra.
        assertEquals(203, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's bitmap is not there right after setup, so waitFor polls until it is, and
        // again until Crop has finished the activity.
        CropImageActivityTest.waitFor(() -> cropper.cropImageView.originalBitmap != null);
        cropper.findViewById(R.id.crop_image_menu_crop).performClick();
        CropImageActivityTest.waitFor(cropper::isFinishing);
        // The cropper's own result intent is passed back unchanged, so the profile screen reads
        // exactly what the cropper wrote.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        assertDrawsThePhoto(activity.findViewById(R.id.img_profile));
        // A LaunchActivity built after the crop must draw the same photo. That passes only if the
        // photo was stored, not just set on the profile view.
        LaunchActivity home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertDrawsThePhoto(home.findViewById(R.id.img_profile));
    }

    /**
     * Draws the view's drawable into a 100 by 100 bitmap and checks only the centre pixel. The
     * thresholds (red above 200, green and blue below 60) leave room for colour drift.
     */
    private static void assertDrawsThePhoto(ImageView view) {
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Drawable drawn = view.getDrawable();
        drawn.setBounds(0, 0, 100, 100);
        drawn.draw(new Canvas(screen));
        int centre = screen.getPixel(50, 50); // stored as a JPEG: near red
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60);
    }
}
