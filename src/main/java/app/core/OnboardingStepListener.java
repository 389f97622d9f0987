/*
 * Receives an onboarding step's new status; each pager page gets this listener.
 */
package app.core;

import org.qualaro.bank.onboarding.model.OnBoardingStepStatus;

public interface OnboardingStepListener {
    void onStatusChanged(OnBoardingStepStatus onBoardingStepStatus);
}
