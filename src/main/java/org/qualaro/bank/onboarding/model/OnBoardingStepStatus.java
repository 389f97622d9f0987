/*
 * Mutable pair of a step name and its result string; the name is set through setStep rather than
 * setStepName.
 */
package org.qualaro.bank.onboarding.model;

public class OnBoardingStepStatus {
	private String mStepName;
	private String mResult;

	public String getStepName() {
		return mStepName;
	}

	public void setStep(final String aStepName) {
		this.mStepName = aStepName;
	}

	public String getResult() {
		return mResult;
	}

	public void setResult(final String aResult) {
		this.mResult = aResult;
	}

}
