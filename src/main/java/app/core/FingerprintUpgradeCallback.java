/*
 * Receives the result of storing a fingerprint credential again in encrypted form; a successful
 * store switches fingerprint encryption on and logs the upgrade.
 */
package app.core;

import com.dorrifen.banking.android.logon.util.EncryptionUtil;
import com.dorrifen.banking.android.logon.util.SilverFuelUtil;
import com.dorrifen.banking.commons.CommonsRegistry;

final class FingerprintUpgradeCallback implements SilverFuelUtil.StoreCallback {

    private FingerprintAuthenticator owner;

    FingerprintUpgradeCallback(FingerprintAuthenticator owner) {
        this.owner = owner;
    }

    @Override
    public final void onStored(boolean success) {

        if (success) {

            // Encryption is enabled only after the store reports success.
            EncryptionUtil.INSTANCE.enableFingerPrintEncryption();
            String tag = FingerprintAuthenticator.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, "Successfully upgraded fingerprint encryption");
        }
    }

    /**
     * A failed store is ignored and leaves fingerprint encryption as it was.
     */
    @Override
    public final void onFailure() {

    }
}
