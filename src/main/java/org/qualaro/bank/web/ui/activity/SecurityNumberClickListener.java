/*
 * Handles the action button on the fingerprint-error snackbar shown by isRetrying. After the
 * debounce from DebouncedClickListener2, it starts security number registration through the mobile
 * channel, but only when a network is available; without a network the click does nothing.
 */
package org.qualaro.bank.web.ui.activity;

import android.view.View;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.constant.RegistrationType;

import app.core.DebouncedClickListener2;
import app.core.DebugLog;
import app.core.LogonPolicy;

public final class SecurityNumberClickListener extends DebouncedClickListener2 {
    private MobileBankingV3Activity activity;

    SecurityNumberClickListener(MobileBankingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        DebugLog.checkParam(view, "");
        if (NetworkCheck.isNetworkAvailable(activity)) {
            LogonPolicy.registerCredentials(activity, CredentialType.SECURITY_NUMBER, RegistrationType.MOBILE, null);
        }
    }
}
