/*
 * Completes a QUICK_PAY logon by handing control back to the activity that started the logon,
 * rather than opening another screen.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.session.stg.constant.LogonType;

import org.qualaro.bank.logon.model.LogonRequestData;

/**
 * Handles QUICK_PAY logons; context must be a BaseAppCompatActivity.
 */
public final class QuickPayLogonHandler extends AbstractPostLoginHandler {
    @Override
    public final boolean handlesLogonType(LogonType logonType) {
        return LogonType.QUICK_PAY.equals(logonType);
    }

    @Override
    public final void onLogonComplete(Context context, LogonRequestData logonRequestData, String sessionId) {
        BaseAppCompatActivity activity = (BaseAppCompatActivity) context;
        // RESULT_OK (-1) is returned with the activity's own launching intent as data, and the
        // base finishActivity is not called.
        activity.setResult(-1, activity.getIntent());
        activity.finish();
    }
}
