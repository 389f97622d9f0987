package app.core;

import android.content.Context;

import com.dorrifen.banking.session.stg.constant.LogonType;

import org.qualaro.bank.logon.model.LogonRequestData;

/**
 * Concrete implementation of the AbstractPostLogonHandler for handling of MY_INVITATION Logon flow
 * Once MY_INVITATION login is complete, we'll launch MobileBanking with the logon request data
 * and then finish the calling activity
 */
public final class MyInvitationPostLogonHandler extends AbstractPostLoginHandler {

    @Override
    public final boolean handlesLogonType(LogonType logonType) {
        // equals on the constant returns false for a null logon type.
        return LogonType.MY_INVITATION.equals(logonType);
    }

    @Override
    public final void onLogonComplete(Context weakReferenceContext, LogonRequestData logonRequestData, String sessionId) {
        // Mobile Banking starts before the caller finishes. If the context is not an Activity,
        // finishActivity only logs.
        launchMobileBanking(weakReferenceContext, logonRequestData, sessionId);
        finishActivity(weakReferenceContext);
    }
}
