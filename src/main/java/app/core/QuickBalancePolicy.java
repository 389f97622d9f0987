/*
 * Runs the quick balance service calls (account list, registration, logoff, deregistration,
 * balance and recent activities) and keeps their outcome in a shared preferences store that every
 * method reads and writes through the lazily filled PreferencesHolder.store. Requests are built
 * from the stored session id or token plus the device id, and each is sent through the async
 * service from getQuickBalanceService with an anonymous CompassResultCallback wrapped in
 * CompassResponseCallback. A successful registration stores the CAN and token and marks
 * registration done. refreshBalance later uses that token, caches each balance response as JSON
 * and updates the quick pay and tooltip flags. Failures either fall back to the cached balance
 * through postBalanceResult or wipe everything through failBalanceRefresh and clearStoredData.
 * Listener callbacks for errors and cached balances are posted to the main looper, and the
 * needsSetup and refreshing flags are written under the class lock.
 */
package app.core;

import static org.qualaro.bank.preference.DefaultSharedPrefConstants.KEY_IS_ALLOW_QUICK_PAY;
import static org.qualaro.bank.preference.SBGSecurePreferenceConstants.KEY_CAN_TEMP;
import static org.qualaro.bank.preference.SBGSecurePreferenceConstants.KEY_GET_BALANCE_RESULT_SECURE;
import static org.qualaro.bank.preference.SBGSecurePreferenceConstants.KEY_MM_CAN_SECURE;
import static org.qualaro.bank.preference.SBGSecurePreferenceConstants.KEY_MM_SESSION_ID;
import static org.qualaro.bank.preference.SBGSecurePreferenceConstants.KEY_MM_TOKEN_SECURE;

import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccountSettings;
import com.dorrifen.banking.sbg.quickbalance.model.QBDeregisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetAccountsResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetActivitiesRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetActivitiesResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetBalanceRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetBalanceResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBRegisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBRegisterResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBRequest;
import com.dorrifen.banking.services.ServiceLocator;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import lombok.SneakyThrows;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.NextOption;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.widget.MoneyMeterWidgetProvider;
import org.cyranor.splunkreporter.QuickBalanceTransaction;

/**
 * A collection of APIs for interaction with quick balance service
 */
public final class QuickBalancePolicy extends LogonErrorNotifier {
    /**
     * Log tag shared with BalanceResultRunnable and RegistrationCanCallback.
     */
    static final String TAG = "QuickBalancePolicy";

    /**
     * Overwritten at the start of every network balance refresh and read later inside that
     * refresh's callbacks, so it only ever holds the id of the most recently started refresh.
     */
    private static String lastTransactionId = "";
    /**
     * Both flags are written only inside synchronized blocks on the class, while their getters
     * read them without the lock.
     */
    private static boolean needsSetup;
    private static boolean refreshing;

    /**
     * Shows a progress message, then requests the account list with the stored session id (an
     * empty string when none is stored). On success it hands the listener the accounts and the
     * quick zone flag from the response.
     */
    public static void loadAccounts(String applicationType, QuickBalanceListener listener) {
        listener.onProgressUpdate(R.string.qb_loading_accounts);
        // Each access re-checks this static holder and fills it from CommonsRegistry on first use;
        // the same pattern guards PreferencesHolder, AppInfoHolder and LoggerHolder throughout the
        // file.
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        QBRequest request = new QBRequest.Builder()
                .sessionID(PreferencesHolder.store.getStringOrDefault(KEY_MM_SESSION_ID, ""))
                .deviceID(AppInfoHolder.appInfo.getDeviceId())
                .application(applicationType)
                .serviceName("QuickZoneAccts")
                .clientApiVersion("02.00")
                .build();
        // Returns the registered service or registers a new implementation, so every call in this
        // class shares one instance.
        QuickBalanceAsyncService conversion = getQuickBalanceService();
        conversion.getAccounts(request, new CompassResponseCallback(new CompassResultCallback() {
            @Override
            public void onResult(Object result) {
                QBGetAccountsResponse qbGetAccountsResponse = (QBGetAccountsResponse) result;
                listener.onReceivedAccounts(qbGetAccountsResponse.getAccountList(), qbGetAccountsResponse.isQuickZoneFlag());
            }

            @Override
            public boolean onError(SBGError error) {
                // Returns true only for CompassAuthError. Any other error is reported back to the
                // wrapping CompassResponseCallback as unhandled.
                boolean handled = false;
                if (error instanceof CompassAuthError) {
                    handled = true;
                    CompassAuthError compassAuthError = (CompassAuthError) error;
                    //Set error with default GenericErrorMsg
                    GenericError genericError;
                    genericError = GenericError.CUSTOM_GENERIC_ERROR;
                    // The service's message is copied into the generic error, and FINISH is set as
                    // the next option. The error is then posted on the main looper so the listener
                    // is called on the UI thread.
                    genericError.setMessage(compassAuthError.getMessage());
                    genericError.setNextOption(NextOption.FINISH);
                    ErrorDispatchRunnable errorDispatchRunnable = new ErrorDispatchRunnable(listener, genericError);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(errorDispatchRunnable);
                }
                return handled;
            }
        }, listener));
    }

    /**
     * Registers with a null account list and quick pay allowed. The request then carries only the
     * session, device and application details.
     */
    public static void restorePreferences(final String applicationType, final QuickBalanceListener listener) {
        listener.onProgressUpdate(R.string.qb_restoring_preferences);
        registerAccounts(null, true, applicationType, listener);
    }

    /**
     * Registers the chosen account settings and quick pay choice after showing the saving progress
     * message.
     */
    public static void savePreferences(List<QBAccountSettings> accountList, boolean allowQuickPay, String applicationType, QuickBalanceListener listener) {
        listener.onProgressUpdate(R.string.qb_saving_preferences);
        registerAccounts(accountList, allowQuickPay, applicationType, listener);
    }

    /**
     * Registers user CAN and associated QB accounts
     */
    private static void registerAccounts(List<QBAccountSettings> accountList, boolean allowQuickPay, String applicationType, final QuickBalanceListener listener) {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        // Registration is authenticated by the stored session id, not by a token; the token is
        // only obtained from this call's response.
        final QBRegisterRequest request = new QBRegisterRequest.Builder()
                .sessionID(PreferencesHolder.store.getStringOrDefault(KEY_MM_SESSION_ID, ""))
                .deviceID(AppInfoHolder.appInfo.getDeviceId())
                .accountList(accountList)
                .allowQuickPay(allowQuickPay)
                .application(applicationType)
                .serviceName("QuickZoneReg")
                .clientApiVersion("02.20")
                .build();

        QuickBalanceAsyncService conversion = getQuickBalanceService();
        conversion.register(request, new CompassResponseCallback(new CompassResultCallback() {
            @Override
            public void onResult(Object result) {
                // The response's token becomes the stored token used later by refreshBalance,
                // deregister and loadActivities.
                QBRegisterResponse qbRegisterResponse = (QBRegisterResponse) result;
                // Make sure the user's CAN is stored before registration is marked as done
                if (LogonPolicy.getCredentialType().isSimplified()) {
                    if (PreferencesHolder.store == null) {
                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    // With simplified credentials the CAN is fetched only while registration is
                    // not yet marked done. The latch holds this callback thread until
                    // RegistrationCanCallback has stored the CAN or logged its absence, so the
                    // registration flag written below never precedes the CAN write.
                    if (!PreferencesHolder.store.getBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, false)) {
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        try {
                            SsiApi.fetchKeyBytes(new RegistrationCanCallback(countDownLatch));
                            // Waits without a timeout, so this thread resumes only when the
                            // callback counts the latch down or the thread is interrupted. An
                            // interrupt is logged and registration is still marked done below.
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.warn(TAG, e);
                            countDownLatch.countDown();
                        }
                    }
                } else {
                    if (PreferencesHolder.store == null) {
                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    // Without simplified credentials, the CAN captured under the temporary key is
                    // moved to the secure key and the temporary entry is removed.
                    String canTemp = PreferencesHolder.store.getString(KEY_CAN_TEMP);
                    PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_MM_CAN_SECURE, canTemp);
                    PreferencesHolder.store.remove(KEY_CAN_TEMP);
                }
                //Store the QB token
                PreferencesHolder.store.putBoolean(DefaultSharedPrefConstants.KEY_MM_DISMISS_QB, false);
                // After the dismiss flag is reset, the completion flag and token are written, and
                // setNeedsSetup(true) also resets refreshing to false before the listener, which
                // may be null, is told.
                PreferencesHolder.store.putBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, true);
                PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_MM_TOKEN_SECURE, qbRegisterResponse.getToken());
                setNeedsSetup(true);
                if (null != listener) {
                    listener.onRegistered();
                }
            }

            @Override
            public boolean onError(SBGError error) {
                boolean handled = false;
                // Only CompassAuthError values are mapped and posted; any other error returns
                // false.
                if (error instanceof CompassAuthError) {
                    handled = true;
                    GenericError genericError;

                    CompassAuthError compassAuthError = (CompassAuthError) error;
                    genericError = GenericError.CUSTOM_GENERIC_ERROR;
                    // System and availability errors keep the service message with the next option
                    // left as it is. Input, session and registration errors also set FINISH. Token
                    // errors wipe all stored data, refresh widgets and switch to QB_TOKEN_EXPIRED.
                    // Other values are only logged, and CUSTOM_GENERIC_ERROR is posted without a
                    // message set here.
                    switch (compassAuthError) {
                        case QB_LOW_BALANCE_GREATER_THAN_HIGH_BALANCE:
                        case QB_SYSTEM_ERROR:
                        case SERVICE_UNAVAILABLE_ERROR:
                            genericError.setMessage(compassAuthError.getMessage());
                            break;
                        case INVALID_SERVICE_NAME_ERROR:
                        case INVALID_INPUT_PARAMS_ERROR:
                        case QB_INVALID_SESSION_ERROR:
                        case QB_NO_ACCOUNT_SPECIFIED_DURING_REGISTRATION:
                        case QB_MORE_THAN_TWO_ACCOUNTS_SPECIFIED_FOR_REGISTRATION:
                        case QB_CUSTOMER_ALREADY_REGISTERED_FOR_DEVICE:
                        case QB_REGISTRATION_FAILED:
                            genericError.setMessage(compassAuthError.getMessage());
                            genericError.setNextOption(NextOption.FINISH);
                            break;
                        case TOKEN_EXPIRED_ERROR:
                        case INVALID_TOKEN_ERROR:
                            QuickBalancePolicy.clearBalanceWithMessage("Token expired");
                            MoneyMeterWidgetProvider.refreshWidgets();
                            genericError = GenericError.QB_TOKEN_EXPIRED;
                            break;
                        default:
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.warn(TAG, "onRegisterFailed default case");
                    }
                    // Every mapped CompassAuthError ends here, so the listener always gets exactly
                    // one error on the main thread.
                    ErrorDispatchRunnable errorDispatchRunnable = new ErrorDispatchRunnable(listener, genericError);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(errorDispatchRunnable);
                }
                return handled;
            }
        }, listener));
    }

    /**
     * Invalidates currently active quick balance session
     */
    public static void clearSession(final QuickBalanceListener listener) {
        // The logoff request carries only the session id, device id and version, with no
        // application or service name.
        QuickBalanceAsyncService conversion = getQuickBalanceService();
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        QBRequest request = new QBRequest.Builder()
                .sessionID(PreferencesHolder.store.getStringOrDefault(KEY_MM_SESSION_ID, ""))
                .deviceID(AppInfoHolder.appInfo.getDeviceId())
                .clientApiVersion("02.20")
                .build();
        conversion.logoff(request, new CompassResponseCallback(new CompassResultCallback() {
            @Override
            public void onResult(Object qbLogoffResponse) {
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // Only the session id is dropped; token, CAN and registration flag stay, so
                // balance refreshes can continue by token.
                PreferencesHolder.store.remove(KEY_MM_SESSION_ID);
                if (null != listener) {
                    listener.onLogoff();
                }
            }
        }, listener));
    }

    /**
     * De-registers current device and service
     */
    public static void deregister(final QuickBalanceListener listener) {
        // Listener is optional; verifyUserCan calls this with null.
        if (null != listener) {
            listener.onProgressUpdate(R.string.qb_disabling_preferences);
        }
        QuickBalanceAsyncService conversion = getQuickBalanceService();
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        // Deregistration identifies the device by the stored token, read at call time.
        QBDeregisterRequest request = new QBDeregisterRequest.Builder()
                .token(PreferencesHolder.store.getString(KEY_MM_TOKEN_SECURE))
                .deviceID(AppInfoHolder.appInfo.getDeviceId())
                .serviceName("MoneyMeter")
                .clientApiVersion("02.20")
                .build();
        conversion.deregister(request, new CompassResponseCallback(new CompassResultCallback() {
            @Override
            public void onResult(Object qbDeregisterResponse) {
                // Success refreshes widgets but does not clear any stored preferences; callers
                // such as verifyUserCan clear them separately.
                MoneyMeterWidgetProvider.refreshWidgets();
                if (null != listener) {
                    listener.onUnregistered();
                }
            }
        }, listener));
    }

    public static void refreshBalance(String appType, QuickBalanceListener listener, boolean showBalance) {

        // When showBalance is false the network call is skipped while the refresh interval has not
        // elapsed since the stored refresh time. A missing timestamp defaults to one interval
        // before now, which makes the elapsed time come out at roughly one interval. For example,
        // with an interval of 60000 ms and a refresh stored 20000 ms ago, 20000 < 60000, so the
        // cached balance is served.
        if (!showBalance) {
            //Check if an update is not due, in which case use cached QB
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            boolean updateDue = ((System.currentTimeMillis() - PreferencesHolder.store.getLong(DefaultSharedPrefConstants.KEY_QB_LAST_REFRESH_TIME, System.currentTimeMillis() - TimeConstants.REFRESH_INTERVAL_MILLIS)) >= TimeConstants.REFRESH_INTERVAL_MILLIS);
            if (!updateDue) {
                // A null error means that if nothing is cached, failBalanceRefresh receives null
                // and reports GENERIC_COMPASS instead.
                BalanceResultRunnable balanceResultRunnable = new BalanceResultRunnable(listener, appType, null);
                // The cached balance is delivered on the main looper, and the return skips the
                // analytics transaction and the request.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(balanceResultRunnable);

                return;
            }
        }

        // The refresh time is written before the request is sent, so later non-forced calls within
        // the interval use the cache even when this request fails, unless failBalanceRefresh
        // clears the timestamp.
        lastTransactionId = AnalyticsTracker.startTransaction(QuickBalanceTransaction.GET_BALANCE.getName(), buildAnalyticsParams(appType, 0));
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putLong(DefaultSharedPrefConstants.KEY_QB_LAST_REFRESH_TIME, System.currentTimeMillis());
        QuickBalanceAsyncService conversion = getQuickBalanceService();
        QBGetBalanceRequest.Builder builder = new QBGetBalanceRequest.Builder();
        String storedToken = PreferencesHolder.store.getString(KEY_MM_TOKEN_SECURE);
        String sessionId = PreferencesHolder.store.getStringOrDefault(KEY_MM_SESSION_ID, "");
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }

        // showBalance is forwarded to the service as is, so a forced refresh is marked as such in
        // the request.
        builder.deviceID(AppInfoHolder.appInfo.getDeviceId())
                .application(appType)
                .serviceName("GetBalance")
                .clientApiVersion("02.31")
                .showBalance(showBalance);
        // The token takes precedence over the session id
        if (storedToken != null && !storedToken.isEmpty()) {
            builder.token(storedToken);
        } else if (sessionId != null && !sessionId.isEmpty()) {
            builder.sessionID(sessionId);
        }
        QBGetBalanceRequest request = builder.build();
        conversion.getBalance(request, new CompassResponseCallback(new CompassResultCallback() {
            @Override
            public void onResult(Object result) {
                QBGetBalanceResponse qbGetBalanceResponse = (QBGetBalanceResponse) result;
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // The whole response is stored as JSON, which is what BalanceResultRunnable later
                // parses for cached delivery. The returned token replaces the stored one.
                PreferencesHolder.store.putString(KEY_GET_BALANCE_RESULT_SECURE, JsonUtil.toJson(qbGetBalanceResponse));
                PreferencesHolder.store.putString(KEY_MM_TOKEN_SECURE, qbGetBalanceResponse.getToken());
                // Traced case by case, this chain leaves the quick pay flag equal to the
                // response's value. True writes true, and false writes false only if the saved
                // flag, which defaults to true, was true; a saved false simply stays false.
                boolean showSwitch = qbGetBalanceResponse.isAllowQuickPay();
                boolean savedShowSwitch = PreferencesHolder.store.getBoolean(KEY_IS_ALLOW_QUICK_PAY, true);
                if (showSwitch && savedShowSwitch) {
                    PreferencesHolder.store.putBoolean(KEY_IS_ALLOW_QUICK_PAY, true);
                } else if (showSwitch) {
                    PreferencesHolder.store.putBoolean(KEY_IS_ALLOW_QUICK_PAY, true);
                } else if (savedShowSwitch) {
                    PreferencesHolder.store.putBoolean(KEY_IS_ALLOW_QUICK_PAY, false);
                }
                // This chain uses the quick pay value saved before this response (savedShowSwitch)
                // and the tooltip flag (default true). For example, with saved false, response
                // true and tooltip false, the tooltip flag becomes true. With response false and
                // saved true it becomes false. The quick pay writes here repeat the value already
                // stored above.
                boolean isTooltipShown = PreferencesHolder.store.getBoolean(DefaultSharedPrefConstants.KEY_QUICK_BALANCE_TOOLTIP, true);
                if (showSwitch && savedShowSwitch && !isTooltipShown) {
                    PreferencesHolder.store.putBoolean(KEY_IS_ALLOW_QUICK_PAY, true);
                } else if (showSwitch && !savedShowSwitch && !isTooltipShown) {
                    setTooltipShown(true);
                    PreferencesHolder.store.putBoolean(KEY_IS_ALLOW_QUICK_PAY, true);
                } else if (!showSwitch && savedShowSwitch) {
                    setTooltipShown(false);
                    PreferencesHolder.store.putBoolean(KEY_IS_ALLOW_QUICK_PAY, false);
                }
                // US locale keeps month names and the AM/PM marker in English whatever the device
                // locale. The day is unpadded and the hour is on a 12-hour clock.
                final String date = new SimpleDateFormat("d MMM yyyy, h:mma", Locale.US).format(new Date());
                PreferencesHolder.store.putString(DefaultSharedPrefConstants.KEY_QB_LAST_UPDATE_TIME_STAMP, date);
                PreferencesHolder.store.putBoolean(DefaultSharedPrefConstants.KEY_QB_IS_LAST_UPDATE_SUCCESS, true);

                // Widgets are refreshed after the listener unless the application type equals the
                // literal "MOBILE:AWIDGET".
                listener.onReceivedBalance(qbGetBalanceResponse.getAccountList());
                if (!"MOBILE:AWIDGET".equals(appType)) {
                    MoneyMeterWidgetProvider.refreshWidgets();
                }

                // The reporter is looked up again for each of the three uses, and a new
                // DefaultTransactionReporter is used when none is registered. The transaction is
                // reported only when the reporter is both enabled and ready.
                String transactionId = lastTransactionId;
                HashMap params = buildAnalyticsParams(appType, 0);
                if ((CommonsRegistry.INSTANCE.isRegistered(TransactionReporter.class)
                        ? CommonsRegistry.INSTANCE.lookup(TransactionReporter.class)
                        : new DefaultTransactionReporter()).isEnabled()
                        && (CommonsRegistry.INSTANCE.isRegistered(TransactionReporter.class)
                        ? CommonsRegistry.INSTANCE.lookup(TransactionReporter.class)
                        : new DefaultTransactionReporter()).isReady()) {
                    (CommonsRegistry.INSTANCE.isRegistered(TransactionReporter.class)
                            ? CommonsRegistry.INSTANCE.lookup(TransactionReporter.class)
                            : new DefaultTransactionReporter()).reportTransaction(transactionId, params);
                }
            }

            @Override
            public boolean onError(SBGError error) {
                // The defaults cover non-Compass errors: the GENERIC_COMPASS name as message and
                // the QB_GENERIC_ERROR value as code.
                boolean handled = false;
                String errorMessage = GenericError.GENERIC_COMPASS.name();
                int errorCode = CompassAuthError.QB_GENERIC_ERROR.getValue();
                if (error instanceof CompassAuthError) {
                    handled = true;
                    CompassAuthError compassError = (CompassAuthError) error;
                    errorMessage = compassError.name();
                    errorCode = compassError.getValue();
                    // Token errors wipe stored data and report QB_TOKEN_EXPIRED.
                    // Unavailable-account and invalid-registration errors wipe stored data and
                    // report the original error. Every other value falls through as unhandled.
                    switch (compassError) {
                        case TOKEN_EXPIRED_ERROR:
                        case INVALID_TOKEN_ERROR:
                            failBalanceRefresh(appType, listener, GenericError.QB_TOKEN_EXPIRED);
                            break;
                        case QB_ACCOUNT_NOT_AVAILABLE_ERROR:
                        case INVALID_CUSTOMER_REGISTRATION_ERROR:
                            failBalanceRefresh(appType, listener, error);
                            break;
                        default:
                            handled = false;
                    }
                }
                if (!handled) {
                    // Unhandled errors fall back to the cached balance marked as a failed update,
                    // and the analytics transaction ends with the error name and code.
                    postBalanceResult(appType, listener, true);
                    AnalyticsTracker.endTransaction(lastTransactionId,
                            String.format(QuickBalanceTransaction.GET_BALANCE_FAILURE.getName(), errorMessage),
                            buildAnalyticsParams(appType, errorCode));
                }
                // Always true, whatever handled holds, so the wrapper treats every balance error
                // as handled here.
                return true;
            }
        }, listener));
    }

    /**
     * Also reached from BalanceResultRunnable when no cached balance exists or it cannot be
     * parsed. A null error becomes GENERIC_COMPASS, and its text ends the CLEAR_BALANCE
     * transaction.
     */
    public static void failBalanceRefresh(String appType, QuickBalanceListener listener, SBGError error) {
        if (error == null) {
            error = GenericError.GENERIC_COMPASS;
        }
        final String errorMessage = error.toString();
        String inProgress = AnalyticsTracker.startTransaction(QuickBalanceTransaction.CLEAR_BALANCE.getName(), buildAnalyticsParams(appType, 0));
        clearStoredData();
        AnalyticsTracker.endTransaction(inProgress, errorMessage, buildAnalyticsParams(appType, 0));
        MoneyMeterWidgetProvider.refreshWidgets();
        // The error is posted after the data is cleared and the widgets are refreshed, so the
        // listener sees the cleared state.
        ErrorDispatchRunnable errorDispatchRunnable = new ErrorDispatchRunnable(listener, error);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(errorDispatchRunnable);
    }

    /**
     * Removes the CAN, token, cached balance, session id, API version, timestamps and the quick
     * pay and tooltip flags. Registration is set to false rather than removed, while the temporary
     * CAN and the dismiss flag are left untouched.
     */
    private static void clearStoredData() {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.remove(SBGSecurePreferenceConstants.KEY_MM_CAN_SECURE);
        PreferencesHolder.store.remove(KEY_MM_TOKEN_SECURE);
        PreferencesHolder.store.putBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, false);
        PreferencesHolder.store.remove(KEY_GET_BALANCE_RESULT_SECURE);
        PreferencesHolder.store.remove(KEY_MM_SESSION_ID);
        PreferencesHolder.store.remove(DefaultSharedPrefConstants.KEY_MM_API_VERSION);
        PreferencesHolder.store.remove(DefaultSharedPrefConstants.KEY_QB_LAST_UPDATE_TIME_STAMP);
        PreferencesHolder.store.remove(DefaultSharedPrefConstants.KEY_QB_IS_LAST_UPDATE_SUCCESS);
        PreferencesHolder.store.remove(DefaultSharedPrefConstants.KEY_QB_LAST_REFRESH_TIME);
        PreferencesHolder.store.remove(DefaultSharedPrefConstants.KEY_IS_ALLOW_QUICK_PAY);
        PreferencesHolder.store.remove(DefaultSharedPrefConstants.KEY_QUICK_BALANCE_TOOLTIP);
        // Setting needsSetup and clearing refreshing together under the lock keeps readers from
        // seeing a setup request while a refresh is still marked active.
        synchronized (QuickBalancePolicy.class) {
            QuickBalancePolicy.needsSetup = true;
            QuickBalancePolicy.refreshing = false;
        }
    }

    /**
     * accountType is sent as the account index. The request is authenticated by the stored token,
     * which the response then replaces.
     */
    public static void loadActivities(int accountType, final QuickBalanceListener listener) {
        QuickBalanceAsyncService conversion = getQuickBalanceService();
        QBGetActivitiesRequest.Builder builder = new QBGetActivitiesRequest.Builder();
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        QBGetActivitiesRequest request = builder
                .token(PreferencesHolder.store.getString(KEY_MM_TOKEN_SECURE))
                .deviceID(AppInfoHolder.appInfo.getDeviceId())
                .clientApiVersion("01.00")
                .serviceName("QuickZoneAct")
                .accountIndex(accountType)
                .build();
        conversion.getActivities(request, new CompassResponseCallback(new CompassResultCallback() {
            @Override
            public void onResult(Object result) {
                QBGetActivitiesResponse qbGetActivitiesResponse = (QBGetActivitiesResponse) result;
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.store.putString(KEY_MM_TOKEN_SECURE, qbGetActivitiesResponse.getToken());
                if (null != listener) {
                    listener.onReceiveRecentActivities(qbGetActivitiesResponse.getAccountList());
                }
            }
        }, listener));
    }

    /**
     * Check-then-register: the first call registers a new implementation, and later calls get it
     * from the locator.
     */
    private static QuickBalanceAsyncService getQuickBalanceService() {
        if (ServiceLocator.INSTANCE.isRegistered(QuickBalanceAsyncService.class))
            return ServiceLocator.INSTANCE.lookup(QuickBalanceAsyncService.class);

        QuickBalanceAsyncServiceImpl impl = new QuickBalanceAsyncServiceImpl();
        ServiceLocator.INSTANCE.register(QuickBalanceAsyncService.class, impl);

        return impl;
    }

    /**
     * Dispatch's Quick Balance results to observers
     */
    public static void postBalanceResult(String applicationType, QuickBalanceListener listener, boolean isUpdateFailed) {
        // A failed update carries GENERIC_COMPASS and marks the last update unsuccessful. The
        // runnable then still shows the cached balance, and uses this error only if nothing usable
        // is cached. Success passes null.
        SBGError error = isUpdateFailed ? GenericError.GENERIC_COMPASS : null;
        if (isUpdateFailed) {
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.putBoolean(DefaultSharedPrefConstants.KEY_QB_IS_LAST_UPDATE_SUCCESS, false);
        }
        BalanceResultRunnable balanceResultRunnable = new BalanceResultRunnable(listener, applicationType, error);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(balanceResultRunnable);
    }

    public static boolean isRegistrationDone() {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Missing keys default to false for both flags and to an empty string for the timestamp
        // below.
        return PreferencesHolder.store.getBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, false);
    }

    public static boolean isLastUpdateSuccessful() {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return PreferencesHolder.store.getBoolean(DefaultSharedPrefConstants.KEY_QB_IS_LAST_UPDATE_SUCCESS, false);
    }

    public static String getLastUpdateTimeStamp() {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return PreferencesHolder.store.getStringOrDefault(DefaultSharedPrefConstants.KEY_QB_LAST_UPDATE_TIME_STAMP, "");
    }

    private static String getStoredCan() {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return PreferencesHolder.store.getString(SBGSecurePreferenceConstants.KEY_MM_CAN_SECURE);
    }

    public static boolean isRefreshDue() {
        // For example, with an interval of 60000 ms, 61000 ms elapsed gives 61000 >= 60000, so a
        // refresh is due.
        return getElapsedSinceRefresh() >= TimeConstants.REFRESH_INTERVAL_MILLIS;
    }

    public static long getRefreshRemainingMillis() {
        // Negative once the interval has passed; with a 60000 ms interval and 61000 ms elapsed it
        // returns -1000.
        return TimeConstants.REFRESH_INTERVAL_MILLIS - getElapsedSinceRefresh();
    }

    private static long getElapsedSinceRefresh() {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return (System.currentTimeMillis()) -
                (PreferencesHolder.store.getLong(DefaultSharedPrefConstants.KEY_QB_LAST_REFRESH_TIME,
                        System.currentTimeMillis() - TimeConstants.REFRESH_INTERVAL_MILLIS));
    }

    /**
     * Any setup change also clears the refreshing flag in the same locked step.
     */
    public static void setNeedsSetup(boolean newValue) {
        synchronized (QuickBalancePolicy.class) {
            QuickBalancePolicy.needsSetup = newValue;
            QuickBalancePolicy.refreshing = false;
        }
    }

    public static boolean isNeedsSetup() {
        return needsSetup;
    }

    public static void setRefreshing(boolean newValue) {
        synchronized (QuickBalancePolicy.class) {
            QuickBalancePolicy.refreshing = newValue;
        }
    }

    public static boolean isRefreshing() {
        return refreshing;
    }

    /**
     * QB is active based on user's CAN
     * Verify that the current CAN matches the stored CAN
     */
    public static boolean isCanChanged() {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // A null default, so the check below needs a temporary CAN that is present and non-empty.
        String canTemp = PreferencesHolder.store.getStringOrDefault(KEY_CAN_TEMP, null);

        // True only when a non-empty temporary CAN exists and differs, ignoring case, from the
        // stored CAN.
        return (canTemp != null && !canTemp.isEmpty()) && !StringUtils.equalsIgnoreCase(getStoredCan(), canTemp);
    }

    /**
     * User could have logged out and
     * logged in with different user
     * Hence verify that the current CAN matches the stored CAN
     * If can changes, clear data and deregister to inactive the device over the network
     */
    @SneakyThrows
    public static void verifyUserCan() {
        // Only a registered device is checked. The calling thread blocks on the latch until
        // fetchKeyBytes invokes the callback, and @SneakyThrows lets an InterruptedException from
        // await escape without a throws clause.
        if (isRegistrationDone()) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final String storedCan = getStoredCan();
            SsiApi.fetchKeyBytes(new ByteCallback() {
                @Override
                public Object invoke(Object o) {
                    byte[] keyBytes = (byte[]) o;
                    //Store CAN for the first time
                    if ((storedCan == null || storedCan.isEmpty()) && keyBytes != null) {
                        if (PreferencesHolder.store == null) {
                            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        PreferencesHolder.store.putString(KEY_MM_CAN_SECURE, new String(keyBytes, StandardCharsets.UTF_8));
                    } else if (keyBytes == null || !StringUtils.equalsIgnoreCase(storedCan, new String(keyBytes, StandardCharsets.UTF_8))) {
                        // Deregistration is requested before clearStoredData because deregister
                        // reads the stored token when building its request, and clearStoredData
                        // removes it.
                        deregister(null);
                        String inProgress = AnalyticsTracker.startTransaction(QuickBalanceTransaction.CLEAR_BALANCE.getName(), buildAnalyticsParams("MOBILE:QZ_SETUP", 0));
                        clearStoredData();
                        AnalyticsTracker.endTransaction(inProgress, "Setup by a second user", buildAnalyticsParams("MOBILE:QZ_SETUP", 0));
                    }
                    // Counted down on every path so the await below returns.
                    countDownLatch.countDown();
                    return null;
                }
            });
            countDownLatch.await();
        }
    }

    public static void setTooltipShown(boolean success) {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Written by refreshBalance to track the tooltip state against quick pay changes.
        PreferencesHolder.store.putBoolean(DefaultSharedPrefConstants.KEY_QUICK_BALANCE_TOOLTIP, success);
    }

    private static HashMap<String, Object> buildAnalyticsParams(String appType, int errorCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("applicationType", appType);
        // Zero means no error, so a call with errorCode 0 yields only the applicationType entry.
        if (errorCode > 0) {
            map.put("errorCode", errorCode);
        }
        return map;
    }

    public static void clearBalanceWithMessage(String message) {
        // Wipes stored data inside a CLEAR_BALANCE analytics transaction that ends with the given
        // message. It is used for token errors during registration.
        String inProgress = AnalyticsTracker.startTransaction(QuickBalanceTransaction.CLEAR_BALANCE.getName(), buildAnalyticsParams("MOBILE:QZ_BALANCE", 0));
        clearStoredData();
        AnalyticsTracker.endTransaction(inProgress, message, buildAnalyticsParams("MOBILE:QZ_BALANCE", 0));
    }
}
