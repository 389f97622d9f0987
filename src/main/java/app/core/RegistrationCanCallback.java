/*
 * Receives the CAN bytes fetched during registration, stores them as a UTF-8 string under the
 * secure CAN key or logs an error when none arrive, and then releases the latch that
 * registerAccounts waits on.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

final class RegistrationCanCallback implements ByteCallback {
    private CountDownLatch latch;

    RegistrationCanCallback(CountDownLatch countDownLatch) {
        latch = countDownLatch;
    }

    @Override
    public Object invoke(Object o) {
        byte[] keyBytes = (byte[]) o;
        if (keyBytes != null) {
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_MM_CAN_SECURE, new String(keyBytes, StandardCharsets.UTF_8));
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(QuickBalancePolicy.TAG, "user CAN is null for QB Registration", new Exception("user CAN is null"));
        }
        // The latch is released in both branches, so the waiting registration thread resumes even
        // without a CAN.
        latch.countDown();
        return null;
    }
}
