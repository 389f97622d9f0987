/*
 * Completes a CONTEXTUAL logon in one of two ways: for tap-and-pay it returns to the caller, and
 * otherwise it launches mobile banking and closes the logon screen.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.dorrifen.banking.session.stg.constant.LogonType;

import org.qualaro.bank.logon.model.LogonRequestData;

public final class ContextualLogonHandler extends AbstractPostLoginHandler {
    @Override
    public final boolean handlesLogonType(LogonType logonType) {
        return LogonType.CONTEXTUAL.equals(logonType);
    }

    @Override
    public final void onLogonComplete(Context context, LogonRequestData logonRequestData, String phoneNo) {
        // For the "tapAndPay" action the context must be an Activity. It returns RESULT_OK (-1) to
        // its caller and finishes without opening mobile banking.
        if ("tapAndPay".equals(logonRequestData.getAppAction())) {
            Activity activity = (Activity) context;
            activity.setResult(-1);
            activity.finish();
            return;
        }
        AbstractPostLoginHandler.launchMobileBanking(context, logonRequestData, phoneNo);
        finishActivity(context);
    }
}
