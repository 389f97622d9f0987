/*
 * Opens the welcome screen with an intent whose data is a link URL, lets the main looper run, and
 * checks that the screen keeps that exact URI in its deepLinkUri field.
 */
package org.qualaro.bank.welcome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.bom.bank.InstalledApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * Welcome: the dynamic link that opened the app is kept by the welcome screen, for the
 * logon or deep link that follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class WelcomeActivityTest {

    @Test
    public void theDynamicLinkThatOpenedTheAppIsKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .setData(Uri.parse("https://bank.example/app/offers?id=7"));

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Runs the tasks still queued on the main looper, so a result handed back after setup has
        // reached the activity before the field is read.
        ShadowLooper.idleMainLooper();

        // Uri equality compares the string forms, so parsing the same text again gives an equal
        // value.
        assertEquals(Uri.parse("https://bank.example/app/offers?id=7"), activity.deepLinkUri);
    }
}
