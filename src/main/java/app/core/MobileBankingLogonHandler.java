/*
 * Completes MOBILE_BANKING and WELCOME logons by launching mobile banking and then closing the
 * logon screen.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.session.stg.constant.LogonType;

import org.qualaro.bank.logon.model.LogonRequestData;

public final class MobileBankingLogonHandler extends AbstractPostLoginHandler {
    @Override
    public final boolean handlesLogonType(LogonType logonType) {
        return LogonType.MOBILE_BANKING.equals(logonType) || LogonType.WELCOME.equals(logonType);
    }

    @Override
    public final void onLogonComplete(Context context, LogonRequestData logonRequestData, String sessionId) {
        AbstractPostLoginHandler.launchMobileBanking(context, logonRequestData, sessionId);
        // A WELCOME logon calls finishAffinity on the context, cast to BaseAppCompatActivity. This
        // closes the activity and the activities below it in the task that share its affinity. Any
        // other type, or a null request, uses the base finishActivity.
        if (logonRequestData == null || !LogonType.WELCOME.equals(logonRequestData.getLogonType())) {
            finishActivity(context);
        } else {
            ((BaseAppCompatActivity) context).finishAffinity();
        }
    }
}
