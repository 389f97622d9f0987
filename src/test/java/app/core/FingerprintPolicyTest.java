/*
 * The test registers a BiometricSupport provider in the shared registry if none is there yet and
 * sets the shadow biometric manager to report that it can authenticate. It then checks
 * FingerprintPolicy twice, before and after the package manager declares the fingerprint feature.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/**
 * Log on with biometrics: an enrolled biometric is offered only on a device that declares a
 * fingerprint reader, and then as fingerprint, not face unlock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintPolicyTest {

    @Test
    public void anEnrolledBiometricIsOfferedOnlyWithAFingerprintReader() {
        Application app = RuntimeEnvironment.getApplication();
        // AppInitializer registers the biometric support at start-up.
        if (!CommonsRegistry.INSTANCE.isRegistered(BiometricSupport.class)) {
            // The registry is process-wide, so the check keeps a provider from being registered
            // twice when one is already present.
            CommonsRegistry.INSTANCE.register(BiometricSupport.class, new BiometricProviderRegistry());
        }
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // Being able to authenticate is not enough: with no fingerprint feature declared, the
        // policy still reports biometrics off.
        assertFalse(FingerprintPolicy.isBiometricEnabled(app));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);

        // The app and the biometric state are unchanged and only the feature flag moved, so that
        // flag is what flips the result.
        assertTrue(FingerprintPolicy.isBiometricEnabled(app));
        assertTrue(FingerprintPolicy.isBiometricRegistered(app));
        assertFalse(FingerprintPolicy.isFaceBiometric(app));
    }
}
