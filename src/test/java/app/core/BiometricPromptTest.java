package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.logging.DefaultLogProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Log on with biometrics: the prompt is refused without a crypto object to unlock, and
 * its negative button comes back as the fallback to the security number or password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiometricPromptTest {
    private final int[] code = {-1};
    private final Object[] unlocked = {"none"};
    private final BiometricCallback callback = new BiometricCallback((result, cipher) -> {
        code[0] = result;
        unlocked[0] = cipher;
    });

    @Before
    public void setUp() {
        // AppInitializer registers the logger at start-up; it does not compile yet.
        if (!CommonsRegistry.INSTANCE.isRegistered(Logger.class)) {
            CommonsRegistry.INSTANCE.register(Logger.class, new DefaultLogProvider());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aPromptWithoutCryptoObjectIsRefused() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Log on").setNegativeButtonText("Password").build();

        new NativeBiometricAuthenticator().authenticate(Runnable::run, promptInfo, null, activity, callback);
    }

    @Test
    public void theNegativeButtonFallsBackWithoutACipher() {
        callback.onAuthenticationError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, "Password");

        assertEquals(4, code[0]);
        assertNull(unlocked[0]);
    }
}
