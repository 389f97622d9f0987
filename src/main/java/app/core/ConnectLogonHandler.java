/*
 * Completes a CONNECT-type logon by starting the Connect flow with the session id and the
 * request's deep-link URI, then finishing the logon activity through the base class.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.session.stg.constant.LogonType;

import org.qualaro.bank.logon.model.LogonRequestData;

public final class ConnectLogonHandler extends AbstractPostLoginHandler {
    @Override
    public final boolean handlesLogonType(LogonType logonType) {
        DebugLog.checkParameterIsNotNull(logonType, "");
        // Identity comparison is enough because enum constants are singletons.
        return LogonType.CONNECT == logonType;
    }

    @Override
    public final void onLogonComplete(Context context, LogonRequestData logonRequestData, String sessionId) {
        DebugLog.checkParameterIsNotNull(logonRequestData, "");
        ConnectCallHelper.startConnect(context, sessionId, null, logonRequestData.getDeepLinkUri(), false, 4);
        finishActivity(context);
    }
}
