/*
 * Holds one onboarding step as a name and a string value, and lets Android pass it between
 * components as a Parcelable. The Parcel constructor reads the name and then the value, which is
 * the same order that writeToParcel writes them. CREATOR sends unparcelling to that constructor.
 */
package org.qualaro.bank.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OnBoardingStep implements Parcelable{
	private String onBoardingStepName;
	private String onBoardingStepValue;
	
	/**
	 * Reads must follow the write order in writeToParcel. If either side is reordered, the name
	 * and value come back swapped.
	 */
	public OnBoardingStep(Parcel pc){
		this.onBoardingStepName = pc.readString();
		this.onBoardingStepValue = pc.readString();
	}
	
	public OnBoardingStep(String onBoardingStepName,String onBoardingStepValue){
		this.onBoardingStepName = onBoardingStepName;
		this.onBoardingStepValue = onBoardingStepValue;
	}
	public String getOnBoardingStepName() {
		return onBoardingStepName;
	}
	public void setOnBoardingStepName(String onBoardingStepName) {
		this.onBoardingStepName = onBoardingStepName;
	}
	public String getOnBoardingStepValue() {
		return onBoardingStepValue;
	}
	public void setOnBoardingStepValue(String onBoardingStepValue) {
		this.onBoardingStepValue = onBoardingStepValue;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel has no special contents, such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.onBoardingStepName);
		dest.writeString(this.onBoardingStepValue);

	}

	public static final Parcelable.Creator<OnBoardingStep> CREATOR = new Parcelable.Creator<OnBoardingStep>() {

		@Override
		public OnBoardingStep createFromParcel(Parcel pc) {
			return new OnBoardingStep(pc);
		}

		@Override
		public OnBoardingStep[] newArray(int size) {
			return new OnBoardingStep[size];
		}
	};
	
}
