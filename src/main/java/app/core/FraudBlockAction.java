/*
 * Handles the buttons of the access-disabled dialog. OK only closes a fingerprint-only logon
 * activity. "Call us" dials the unblock number from resources, reports the call with its
 * description and number, and then closes the activity the same way.
 */
package app.core;

import kotlin.Pair;

import org.qualaro.bank.analytic.AnalyticKey;

public final class FraudBlockAction extends SimpleDialogButtonListener {
    private BaseAppCompatActivity activity;
    private LogonErrorHandler errorHandler;

    FraudBlockAction(LogonErrorHandler errorHandler, BaseAppCompatActivity activity) {
        this.errorHandler = errorHandler;
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick() {
        LogonErrorHandler.finishIfFingerprintOnly(this.activity);
    }

    @Override
    public final void onNegativeButtonClick() {
        String string = this.activity.getString(org.bom.bank.R.string.unblock_fraud_number);
        DebugLog.checkNotNull(string, "");
        this.activity.startActivity(IntentUtils.createDialIntent(this.activity, string));
        // The map fills the "${callDesc}" and "${numberToCall}" placeholders of the call-us
        // analytics action.
        AnalyticKey.trackAction(AnalyticKey.CALL_US_DETAILS_ACTION, MapBuilder.mapOf(new Pair("${callDesc}", "login failed:fraudblock"), new Pair("${numberToCall}", string)));
        LogonErrorHandler.finishIfFingerprintOnly(this.activity);
    }
}
