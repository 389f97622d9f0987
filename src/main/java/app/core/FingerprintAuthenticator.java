/*
 * Runs a fingerprint logon in three steps: it fetches the stored credential asynchronously, puts
 * it on the request as the password, and only then hands the request to the base logon. The
 * calling thread blocks on a CountDownLatch until the fetch callback ends. The shared success flag
 * then decides whether the logon goes ahead or a SessionException is thrown. A credential stored
 * without an alias is used as it is and, when the device allows it, encrypted under a random alias
 * and stored again.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.android.logon.commons.StorageContentInvalidException;
import com.dorrifen.banking.android.logon.util.AppSecurity;
import com.dorrifen.banking.android.logon.util.EncryptionUtil;
import com.dorrifen.banking.android.logon.util.SilverFuelUtil;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.security.Crypto;
import com.dorrifen.banking.session.base.AttributeConstants;
import com.dorrifen.banking.session.base.SessionException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public final class FingerprintAuthenticator extends CompassAuthenticator {
    static final String TAG = "FingerprintAuthenticator";
    /**
     * The fetch callback writes this flag on another thread, and it is read after latch.await;
     * actions before countDown are visible after await returns.
     */
    boolean success;

    @Override
    public final void handle(Session session) {
        ReportingErrorModel errorModel = (ReportingErrorModel) session;
    }

    @Override
    public final void clearSession(ReportingErrorModel session) {
    }

    @Override
    public final void handleWithOptions(Session session, RequestOptions request) throws SessionException {
        // The casts throw ClassCastException if the session or request is not of the expected
        // type.
        sendLogonRequest((ReportingErrorModel) session, (AuthOperation) request);
    }

    @Override
    public final void sendLogonRequest(final ReportingErrorModel session, AuthOperation request) throws SessionException {
        // Requests of any other type are ignored, with no fetch and no logon.
        if (request instanceof CredentialSuccess) {
            final CountDownLatch latch = new CountDownLatch(1);
            final CredentialSuccess credentialSuccess = (CredentialSuccess) request;
            // The alias is the UTF-8 decoding of the request's alias bytes; an empty result
            // selects the no-alias path below.
            final String alias = new String(credentialSuccess.aliasBytes, StandardCharsets.UTF_8);
            // Reset so that a value left from an earlier call cannot let this one through.
            this.success = false;
            // Every path through this callback counts the latch down, and that is what releases
            // the await below.
            SilverFuelUtil.INSTANCE.requestData(credentialSuccess.storageKey, new SilverFuelUtil.DataCallback() {
                @Override
                public final void onData(boolean success, SilverFuelUtil.CachedData account) {
                    // A missing account leaves success false, so the logon is refused.
                    if (account != null) {
                        if (alias != null && !alias.isEmpty()) {
                            Context context = FingerprintAuthenticator.getContext(session);
                            if (context != null) {
                                // If decryption throws, success is cleared and the logon fails.
                                byte[] password = new byte[0];
                                try {
                                    // Decrypts the stored bytes for this alias; the result becomes
                                    // the request's password.
                                    password = AppSecurity.INSTANCE.decryptPassword(context, account.data, alias);
                                } catch (Crypto.CryptoException e) {
                                    String tag = FingerprintAuthenticator.TAG;
                                    if (LoggerHolder.logger == null) {
                                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                    }
                                    LoggerHolder.logger.error(tag, "Keystore generation failed", e);
                                    FingerprintAuthenticator.this.success = false;
                                    latch.countDown();
                                    return;
                                }
                                credentialSuccess.password = password;
                            } else {
                                // Counting down twice is harmless, because once the latch reaches
                                // zero further countDown calls have no effect.
                                latch.countDown();
                            }
                        } else {
                            // No alias: the stored data is used as is and re-stored encrypted when possible
                            credentialSuccess.password = account.data;
                            Context context = FingerprintAuthenticator.getContext(session);
                            // The credential is stored again only when there is a context and
                            // fingerprint encryption can be used; otherwise the plain data serves
                            // just this logon.
                            if (context != null && EncryptionUtil.INSTANCE.canEncryptFingerprint(context)) {
                                String storageKey = credentialSuccess.storageKey;
                                byte[] data = account.data;
                                // A failed encryption breaks out of this labeled block, so nothing
                                // is stored, while the logon still goes ahead with the unencrypted
                                // password.
                                store:
                                if (storageKey != null && !storageKey.isEmpty()) {
                                    byte[] storageContent;
                                    try {
                                        storageContent = EncryptionUtil.INSTANCE.encryptData(context, UUID.randomUUID().toString(), data);
                                    } catch (StorageContentInvalidException e) {
                                        String tag = FingerprintAuthenticator.TAG;
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                        }
                                        LoggerHolder.logger.debug(tag, "Could not create storage content.");
                                        break store;
                                    }
                                    // The store finishes asynchronously and is not awaited, so the
                                    // logon below does not depend on its result.
                                    SilverFuelUtil.INSTANCE.storeData(storageKey, storageContent, new FingerprintUpgradeCallback(FingerprintAuthenticator.this));
                                }
                            }
                        }
                        // The fetch's own success parameter, which shadows the field, becomes the
                        // outcome for the logon.
                        FingerprintAuthenticator.this.success = success;
                    }
                    latch.countDown();
                }

                @Override
                public final void onFailure() {
                    latch.countDown();
                }
            });
            try {
                // Blocks the calling thread, with no timeout, until the callback has counted down.
                latch.await();
                if (!this.success) {
                    throw new SessionException("service failed");
                }
                super.sendLogonRequest(session, request);
            } catch (InterruptedException e) {
                // An interruption while waiting is reported as a SessionException that wraps the
                // InterruptedException.
                throw new SessionException(e);
            }
        }
    }

    /**
     * Returns the Context from the session's SessionOptions attribute, or null when the attribute,
     * its provider or a Context value is absent.
     */
    static Context getContext(ReportingErrorModel session) {
        ParameterMap attributes = session.context;
        String keyName = AttributeConstants.SESSION_OPTIONS.getKeyName();
        SessionOptions config = (SessionOptions) attributes.values.get(keyName);
        if (config == null || config.provider == null || !(config.provider.provide() instanceof Context)) {
            return null;
        }
        return (Context) config.provider.provide();
    }
}
