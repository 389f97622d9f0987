/*
 * Robolectric tests of the biometric-change notice. setUp makes sure a Tracker is registered and
 * builds the notice. Each test clicks one of its two buttons and reads the shadow's result code or
 * the intent it started.
 */
package org.qualaro.bank.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.BiometricSettingsChangeNotificationActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.AccessibilityAnnouncer;
import app.core.Tracker;

/**
 * When the device's biometrics changed: the notice LogonActivity opens either confirms,
 * returning the result code LogonActivity resets quick logon on, or opens the security settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiometricChangeNoticeTest {
    private BiometricSettingsChangeNotificationActivity notice;

    @Before
    public void setUp() {
        // AppInitializer registers the announcer at start-up; it does not compile yet.
        if (!CommonsRegistry.INSTANCE.isRegistered(Tracker.class)) {
            // The registry is a shared INSTANCE, so registering only when absent stops a second
            // setUp from registering twice.
            CommonsRegistry.INSTANCE.register(Tracker.class, new AccessibilityAnnouncer());
        }
        notice = Robolectric.buildActivity(BiometricSettingsChangeNotificationActivity.class).setup().get();
    }

    @Test
    public void confirmingReturnsTheBiometricChangedResult() {
        notice.findViewById(R.id.btnConfirmation).performClick();

        assertTrue(notice.isFinishing());
        // The test compares against the activity's own static getResultCode, so it follows
        // whatever value that method returns.
        assertEquals(BiometricSettingsChangeNotificationActivity.getResultCode(), shadowOf(notice).getResultCode());
    }

    @Test
    public void theSettingsButtonOpensTheSecuritySettings() {
        notice.findViewById(R.id.btnLaunchSettings).performClick();

        Intent started = shadowOf(notice).getNextStartedActivity();
        // This action string is the value of Settings.ACTION_SECURITY_SETTINGS.
        assertEquals("android.settings.SECURITY_SETTINGS", started.getAction());
    }
}
