/*
 * Static entry points for quick transfer: opening the transfer screen for two accounts, submitting
 * a transfer and opening the receipt. submitTransfer gets or registers the async transfer service
 * and builds the request from fixed service fields, the device id, the stored session id, the
 * account indexes, the amount and an optional override code, then sends it. Responses reach the
 * caller's callback as success or warn-override, and errors are reposted to the main thread. A
 * "QuickTransfer" trace starts on submission and stops when a result arrives.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferRequest;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferResponse;
import com.dorrifen.banking.services.ServiceLocator;

import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.NextOption;
import org.qualaro.bank.quicktransfer.ui.QuickTransferActivity;
import org.qualaro.bank.quicktransfer.ui.QuickTransferReceiptActivity;

public final class QuickTransferLauncher extends LogonErrorNotifier {

    public static void openQuickTransfer(Context context, QBAccount fromAccount, QBAccount toAccount) {
        QuickBalancePolicy.setTooltipShown(false);
        Intent it = new Intent(context, QuickTransferActivity.class);
        it.putExtra("fromAccount", fromAccount);
        it.putExtra("toAccount", toAccount);
        context.startActivity(it);
    }

    public static void submitTransfer(int fromAccountIndex, int toAccountIndex, String amount, String overrideCode, final QuickTransferCallback callback) {
        AnalyticsTracker.startTrace("QuickTransfer");
        final QuickTransferAsyncService quickTransferService;
        // The service is created and registered on first use, so later submissions reuse that
        // instance.
        if (ServiceLocator.INSTANCE.isRegistered(QuickTransferAsyncService.class)) {
            quickTransferService = ServiceLocator.INSTANCE.lookup(QuickTransferAsyncService.class);
        } else {
            quickTransferService = new QuickTransferAsyncServiceImpl();
            ServiceLocator.INSTANCE.register(QuickTransferAsyncService.class, quickTransferService);
        }

        QuickTransferRequest.Builder builder = new QuickTransferRequest.Builder()
                .clientApiVersion("01.00")
                .serviceName("QuickPay");
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        builder = builder.deviceID(AppInfoHolder.appInfo.getDeviceId())
                .quickPayToken(LogonPolicy.getStoredSessionId())
                .tranType("ACCT")
                .fromAccountIndex(fromAccountIndex)
                .toAccountIndex(toAccountIndex)
                .amt(amount);

        // Only a non-empty override code is sent; null and "" send none.
        if (!(overrideCode == null || overrideCode.isEmpty())) {
            builder.warnOverride(overrideCode);
        }

        final CompassResultCallback<QuickTransferResponse> resultCallback = new CompassResultCallback<QuickTransferResponse>() {

            @Override
            public void onResult(QuickTransferResponse res) {
                AnalyticsTracker.stopTrace("QuickTransfer");
                // A null callback or response is ignored. A response whose type is not SUCCESS
                // (compared ignoring case) reaches the callback only if it carries a warn-override
                // code; otherwise the callback hears nothing.
                if (callback != null && res != null) {
                    if ("SUCCESS".equalsIgnoreCase(res.getRespType())) {
                        // if success return response
                        callback.onSuccess(res);
                    } else {
                        String warnOverride = res.getWarnOverride();
                        if (!(warnOverride == null || warnOverride.isEmpty())) {
                            callback.onWarnOverride(res);
                        }
                    }
                }

            }

            @Override
            public boolean onError(SBGError err) {
                if (err instanceof CompassAuthError) {
                    CompassAuthError error = (CompassAuthError) err;
                    // These four errors are replaced by the generic error with a FINISH next
                    // option; any other CompassAuthError is passed on unchanged. Both are posted
                    // to the main looper so the callback runs on the UI thread.
                    switch (error) {
                        case QB_SYSTEM_ERROR:
                        case INVALID_SERVICE_NAME_ERROR:
                        case INVALID_INPUT_PARAMS_ERROR:
                        case SERVICE_UNAVAILABLE_ERROR:
                            GenericError genericError = GenericError.GENERIC_COMPASS;
                            genericError.setNextOption(NextOption.FINISH);
                            new Handler(Looper.getMainLooper()).post(new ErrorDispatchRunnable(callback, genericError));
                            break;
                        default:
                            new Handler(Looper.getMainLooper()).post(new ErrorDispatchRunnable(callback, err));
                            break;
                    }
                    // Returning true marks the error as handled. For errors that are not
                    // CompassAuthError, false is returned and nothing is dispatched here.
                    return true;
                }

                return false;
            }
        };
        // send the request asynchronously
        quickTransferService.transferAsync(builder.build(), new CompassResponseCallback(resultCallback, callback));
    }

    public static void openReceipt(BaseAppCompatActivity activity, String fromAlias, String toAlias, QuickTransferResponse response) {
        // A null activity is ignored. The receipt screen is started and the current activity
        // finished, so Back does not return to it.
        if (activity != null) {
            Intent intent = new Intent(activity, QuickTransferReceiptActivity.class);
            intent.putExtra("fromAccount", fromAlias);
            intent.putExtra("toAccount", toAlias);
            intent.putExtra("QuickTransferResponse", response);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
