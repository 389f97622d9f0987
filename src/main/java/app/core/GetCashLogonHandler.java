/*
 * Completes a GET_CASH logon by launching mobile banking with the request and phone number, then
 * finishing the logon activity through the base class.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.session.stg.constant.LogonType;

import org.qualaro.bank.logon.model.LogonRequestData;

public final class GetCashLogonHandler extends AbstractPostLoginHandler {
    @Override
    public final boolean handlesLogonType(LogonType logonType) {
        return LogonType.GET_CASH.equals(logonType);
    }

    @Override
    public final void onLogonComplete(Context context, LogonRequestData logonRequestData, String phoneNo) {
        AbstractPostLoginHandler.launchMobileBanking(context, logonRequestData, phoneNo);
        finishActivity(context);
    }
}
