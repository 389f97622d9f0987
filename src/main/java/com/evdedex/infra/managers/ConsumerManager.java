/*
 * Keeps one account's consumer session. The constructor restores the consumer id, token and stored
 * authentication parameters from encrypted preferences. After that, login state is tracked under
 * the manager's own lock. authenticate registers the caller's callback, cancels any request in
 * flight and gives the repository a LoginListener. That listener sends the answer to succeedLogin,
 * to swapConsumer (when a stored session with a non-empty consumer id differs from the new
 * consumer) or to failLogin, and each of these updates state and session, persists the outcome
 * through ConsumerStorage and answers then clears the pending callbacks.
 */
package com.evdedex.infra.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdedex.infra.Infra;
import com.evdedex.infra.auth.LPAuthenticationType;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.utils.EncryptionVersion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.core.AuthFailure;
import app.core.AuthRepository;
import app.core.AuthenticationParams;
import app.core.Consumer;
import app.core.ConsumerStorage;
import app.core.DebugLog;
import app.core.MessagingLog;
import app.core.AuthStateListener;
import app.core.PendingAuthRequest;
import app.core.ConsumerAuthListener;
import app.core.KotlinStrings;
import kotlin.Unit;

/**
 * Holds the consumer session of an account.
 */
public class ConsumerManager {
    public static final class Defaults {
        private Defaults() {

        }
    }


    public enum AuthState {

        /** Login was not attempted. */
        NOT_AUTHENTICATED,

        /** Login attempt is in-progress. */
        AUTH_IN_PROGRESS,

        /** Login was successful. */
        AUTHENTICATED,

        /** Login attempt failed. */
        AUTH_FAILED,
    }


    /**
     * Used only in the constructor to create the preference storage.
     */
    public final Context context;

    /**
     * Not set by the constructor; it must be assigned before authenticate is called, because
     * authenticate dereferences it directly.
     */
    public AuthRepository authRepository;

    // region Read-only

    public final String accountId;
    /**
     * Created per manager from the context; its preferences may be null, and every read in the
     * constructor guards against that.
     */
    public final ConsumerStorage storage;
    /**
     * Callbacks gathered across overlapping authenticate calls; the three sink methods answer them
     * and clear the set while holding the manager's lock. Being a HashSet, a callback registered
     * twice is held, and answered, once.
     */
    public final Set<ConsumerAuthListener> pendingCallbacks;
    /**
     * Iterated by each sink method under the manager's lock.
     */
    public final Set<AuthStateListener> listeners;

    // endregion

    // region Altered internally

    public AuthState authState;
    /**
     * Set to the failure by failLogin and reset to null by succeedLogin and swapConsumer.
     */
    private AuthFailure lastError;
    /**
     * Read under the lock by the getters, and without it through sessionOf.
     */
    public Consumer session;
    /**
     * The authentication request in flight, if any; cleared (and marked cancelled) with the data.
     */
    public PendingAuthRequest pendingRequest;

    // endregion

    public ConsumerManager(Context context, String accountId) {
        DebugLog.checkParam(context, "");
        DebugLog.checkParam(accountId, "");
        this.context = context;
        this.accountId = accountId;
        // The state starts as NOT_AUTHENTICATED even when a session is restored below, so
        // isAuthenticated stays false until a login succeeds.
        this.authState = AuthState.NOT_AUTHENTICATED;

        storage = ConsumerStorage.INSTANCE.create(context);
        pendingCallbacks = new HashSet<>();
        listeners = new HashSet<>();

        // A blank or empty account id skips restoration entirely, leaving session null.
        if (!accountId.isEmpty() && !KotlinStrings.isBlank(accountId)) {

            // Session restored from storage, if any.
            Consumer session = null;

            // Stored authentication parameters of the session.
            AuthenticationParams authParams = null;
            // Authentication parameters are rebuilt only if an auth type was stored for this
            // account; otherwise authParams stays null and any restored Consumer carries null
            // params.
            if (storage.preferences != null && storage.preferences.contains(ConsumerStorage.prefKey("auth_type", accountId))) {
                // Falls back to the SIGN_UP storage value when preferences are null.
                LPAuthenticationType authType = LPAuthenticationType.Companion.fromStorageVal(
                        storage.preferences != null
                                ? storage.preferences.getInt(ConsumerStorage.prefKey("auth_type", accountId), LPAuthenticationType.SIGN_UP.getStorageVal())
                                : LPAuthenticationType.SIGN_UP.getStorageVal()
                );
                authParams = new AuthenticationParams(authType);

                // Each stored string is read with an empty default and passed through the DB
                // encryption service's decrypt. The auth key lands in authParams.accountId.
                String authKey = EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("auth_key", accountId), "") : null) : storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("auth_key", accountId), "") : null;
                authParams.accountId = authKey;
                // Any non-empty value among the auth key, host app JWT and redirect URI forces the
                // type to AUTH. For example, a stored SIGN_UP type with a non-empty JWT comes back
                // as AUTH.
                if (!TextUtils.isEmpty(authKey)) {
                    authParams.authenticationType = LPAuthenticationType.AUTH;
                }
                // The decrypted host app JWT is stored as authParams.userId.
                String userId = EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("host_app_jwt", accountId), "") : null) : storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("host_app_jwt", accountId), "") : null;
                authParams.userId = userId;
                if (!TextUtils.isEmpty(userId)) {
                    authParams.authenticationType = LPAuthenticationType.AUTH;
                }
                // The decrypted redirect URI is stored as authParams.token.
                String uri = EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("host_app_redirect_uri", accountId), "") : null) : storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("host_app_redirect_uri", accountId), "") : null;
                authParams.token = uri;
                if (!TextUtils.isEmpty(uri)) {
                    authParams.authenticationType = LPAuthenticationType.AUTH;
                }
                // A missing pinning set yields an empty set, and a null result is replaced with
                // one, so the loop below always has something to iterate.
                Set<String> keys = storage.preferences == null ? null : storage.preferences.getStringSet(ConsumerStorage.prefKey("pinning_keys", accountId), Collections.<String>emptySet());
                if (keys == null) keys = Collections.emptySet();
                for (String key : keys) {
                    if (EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1) {
                        // Each stored key is decrypted before it is checked.
                        key = Infra.instance.getDBEncryptionService().decrypt(key);
                    }
                    // An empty key is logged with ERR_0000003D and skipped, so it never reaches
                    // scopes.
                    if (TextUtils.isEmpty(key)) {
                        ErrorCode errType = ErrorCode.ERR_0000003D;

                        DebugLog.checkParam("LPAuthenticationParams", "");
                        DebugLog.checkParam(errType, "");
                        DebugLog.checkParam("Certificate key can't be an empty string", "");
                        MessagingLog.logError("LPAuthenticationParams", errType, "Certificate key can't be an empty string", null);
                    } else {
                        // Keys are normalized to carry the "sha256/" prefix: "abc" becomes
                        // "sha256/abc", while "sha256/abc" is kept as is.
                        if (!key.startsWith("sha256/")) {
                            key = "sha256/" + key;
                        }
                        authParams.scopes.add(key);
                    }
                }
            }

            // A session is restored only when both consumer id and token are stored.
            String consumerId = EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("consumer_id", accountId), "") : null) : storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("consumer_id", accountId), "") : null;
            // A null from decrypt is turned into "" so the length checks below cannot fail.
            if (consumerId == null)
                consumerId = "";
            String originalConsumerId = EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("original_consumer_id", accountId), "") : null) : storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("original_consumer_id", accountId), "") : null;
            // The original consumer id may remain empty; it is not required for restoration.
            if (originalConsumerId == null)
                originalConsumerId = "";
            String lpToken = EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("lp_token", accountId), "") : null) : storage.preferences != null ? storage.preferences.getString(ConsumerStorage.prefKey("lp_token", accountId), "") : null;
            if (lpToken == null)
                lpToken = "";

            // For example, a stored consumer id with an empty token restores nothing, and session
            // stays null.
            if (consumerId.length() > 0 && lpToken.length() > 0) {
                session = new Consumer(authParams, accountId, consumerId, originalConsumerId, lpToken);
            }

            this.session = session;
        }
    }

    /** Returns the session of the given manager without locking. */
    public static final Consumer sessionOf(ConsumerManager manager) {
        // Used by LoginListener.onResult, which holds the listener's lock rather than the
        // manager's.
        return manager.session;
    }

    // region Public Interface

    /** Returns whether ConsumerManager has any session. */
    public final boolean hasSession() {
        synchronized (this) {
            return this.session != null;
        }
    }

    /** Returns current session. */
    public final Consumer getSession() {
        synchronized (this) {
            return this.session;
        }
    }

    /** Returns whether ConsumerManager has an authenticated session. */
    public final boolean isAuthenticated() {
        synchronized (this) {
            // Both conditions are required: a session restored by the constructor without a
            // completed login still reports false.
            return this.authState == AuthState.AUTHENTICATED && this.session != null;
        }
    }

    /** Resets the authentication state. */
    public final void reset() {
        synchronized (this) {
            // Only the state changes; the session, pending callbacks and pending request are kept.
            this.authState = AuthState.NOT_AUTHENTICATED;
        }
    }

    /**
     * Has the authentication repository authenticate the consumer of the brand with the params (the
     * host app's JWT) at the idp domain. Its answer signs the consumer in, or fails the login, through
     * a LoginListener; the callback hears it with the other pending callbacks. A request still in
     * flight is cancelled: the new one answers them all.
     */
    public final void authenticate(String idpDomain, String brandId, AuthenticationParams params, ConsumerAuthListener callback) {
        synchronized (this) {
            // The earlier request is flagged as cancelled rather than removed; its callback stays
            // in pendingCallbacks and is answered by the new request's result.
            if (this.pendingRequest != null) {
                this.pendingRequest.cancelled = true;
            }
            this.authState = AuthState.AUTH_IN_PROGRESS;
            // The callback is added before the request starts, so a result that arrives on this
            // thread still finds it.
            this.pendingCallbacks.add(callback);
            // A snapshot of the current session's ids is handed to the LoginListener. When there
            // is no session, both ids are null.
            Consumer session = this.session;
            LoginListener loginListener = new LoginListener(this, callback, accountId, params,
                    session == null ? null : session.consumerId, params.scopes, session == null ? null : session.originalConsumerId);
            // The repository call is made while holding the manager's lock, and the returned
            // handle replaces the previous pendingRequest.
            this.pendingRequest = authRepository.authenticate(idpDomain, brandId, params, loginListener);
        }
    }

    // endregion

    // region Auth Result Sinks

    /**
     * Called when authentication failed, notifies listeners and pending callbacks.
     */
    public static final void failLogin(ConsumerManager consumerManager, AuthFailure error) {


        // Logging happens before the manager's lock is taken.
        String msg = "Auth failed. Reason: " + error;
        DebugLog.checkParam("ConsumerManager", "");
        DebugLog.checkParam(msg, "");

        MessagingLog.logDebug("ConsumerManager", msg, null);

        synchronized (consumerManager) {
            AuthState prevAuthState = consumerManager.authState;
            Consumer prevSession = consumerManager.session;
            consumerManager.authState = AuthState.AUTH_FAILED;
            // The failed login drops the in-memory session. Persisting null below removes the
            // stored consumer through saveConsumer, so the next constructor for this account
            // restores nothing.
            consumerManager.session = null;
            consumerManager.lastError = error;
            consumerManager.storage.saveConsumer(consumerManager.accountId, null);

            for (AuthStateListener listener : consumerManager.listeners) {
                AuthState authState = consumerManager.authState;
            }

            // A copy is iterated so the live set can be cleared first. The callbacks still run
            // while the manager's lock is held.
            Set<ConsumerAuthListener> callbacks = new HashSet<>(consumerManager.pendingCallbacks);
            // Clearing before delivery makes each pending callback fire only once.
            consumerManager.pendingCallbacks.clear();
            for (ConsumerAuthListener listener : callbacks) {
                listener.onFailure(error);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Called when authentication succeeded, notifies listeners and pending callbacks.
     */
    public static final void succeedLogin(ConsumerManager consumerManager, Consumer consumer) {

        MessagingLog logger = MessagingLog.INSTANCE;
        String msg = "Successfully logged in " + logger.describe(consumer);
        DebugLog.checkParam("ConsumerManager", "");
        DebugLog.checkParam(msg, "");

        MessagingLog.logInfo("ConsumerManager", msg, null);

        synchronized (consumerManager) {
            AuthState prevAuthState = consumerManager.authState;
            Consumer prevSession = consumerManager.session;
            // Success sets AUTHENTICATED together with a non-null session, which makes
            // isAuthenticated true.
            consumerManager.authState = AuthState.AUTHENTICATED;
            consumerManager.session = consumer;
            consumerManager.lastError = null;
            // Persisting the consumer lets a later ConsumerManager for the same account restore
            // this session.
            consumerManager.storage.saveConsumer(consumerManager.accountId, consumer);

            for (AuthStateListener listener : consumerManager.listeners) {
                AuthState authState = consumerManager.authState;
            }

            // Each pending callback, including ones from superseded requests, receives the same
            // consumer. The callbacks run under the manager's lock before the set is cleared.
            for (ConsumerAuthListener listener : consumerManager.pendingCallbacks) {
                listener.onResult(consumer);
            }

            consumerManager.pendingCallbacks.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Called when authentication succeeded with consumer that didn't match existing sessions,
     * notifies listeners and pending callbacks.
     */
    public static final void swapConsumer(ConsumerManager consumerManager, Consumer consumer) {
        StringBuilder messageBuilder = new StringBuilder("Encountered unexpected consumerId; performing consumer swap from ");
        MessagingLog logger = MessagingLog.INSTANCE;
        // The description of the old session is read before the lock is taken.
        StringBuilder fromBuilder = messageBuilder.append(logger.describe(consumerManager.session)).append(" to ");
        String msg = fromBuilder.append(logger.describe(consumer)).append('.').toString();
        DebugLog.checkParam("ConsumerManager", "");
        DebugLog.checkParam(msg, "");

        MessagingLog.logInfo("ConsumerManager", msg, null);

        synchronized (consumerManager) {

            // The old session is captured before it is overwritten, so callbacks receive both the
            // old and the new consumer.
            Consumer prevSession = consumerManager.session;
            consumerManager.authState = AuthState.AUTHENTICATED;
            consumerManager.session = consumer;
            consumerManager.lastError = null;
            consumerManager.storage.saveConsumer(consumerManager.accountId, consumer);

            for (AuthStateListener listener : consumerManager.listeners) {
                AuthState authState = AuthState.AUTHENTICATED;
                AuthState newAuthState = AuthState.AUTHENTICATED;
            }

            for (ConsumerAuthListener listener : consumerManager.pendingCallbacks) {
                // Notify pending callbacks of the swap.
                if (prevSession == null) DebugLog.throwNpe();
                listener.onResultPair(prevSession, consumer);
            }
            // Cleared after delivery, as in succeedLogin, so each callback is answered once per
            // result.
            consumerManager.pendingCallbacks.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    // endregion
}
