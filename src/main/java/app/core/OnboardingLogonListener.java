/*
 * Callback for onboarding logon: the response on success, or failure.
 */
package app.core;

import org.qualaro.bank.onboarding.model.SimplifiedLogonResponse;

public interface OnboardingLogonListener {
    void onLogonFailure();

    void onLogonSuccess(SimplifiedLogonResponse simplifiedLogonResponse);
}
