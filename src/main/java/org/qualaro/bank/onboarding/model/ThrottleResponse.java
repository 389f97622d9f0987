/*
 * Reply mapped by Jackson, carrying an API version, an onboarding ticket and a list of errors. It
 * is bound through annotated getters and setters, so the method names can change without changing
 * the JSON.
 */
package org.qualaro.bank.onboarding.model;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.List;

import org.qualaro.bank.token.ErrorMessage;

public class ThrottleResponse implements Serializable {
	private String mClientApiVersion;
	private String mOnBoardingTicket;
	private List<ErrorMessage> mErrors;

	/**
	 * The JSON property "apiVersion" fills mClientApiVersion, and the setter below uses the same
	 * annotation name.
	 */
	@JsonGetter("apiVersion")
	public String getClientApiVersion() {
		return mClientApiVersion;
	}

	@JsonSetter("apiVersion")
	public void setClientApiVersion(final String aApiVersion) {
		this.mClientApiVersion = aApiVersion;
	}

	/**
	 * The JSON property "ticket", not "onBoardingTicket", maps to this field.
	 */
	@JsonGetter("ticket")
	public String getOnBoardingTicket() {
		return mOnBoardingTicket;
	}

	@JsonSetter("ticket")
	public void setOnBoardingTicket(final String aOnBoardingTicket) {
		this.mOnBoardingTicket = aOnBoardingTicket;
	}

	@JsonGetter("errors")
	public List<ErrorMessage> getErrors() {
		return mErrors;
	}

	@JsonSetter("errors")
	public void setErrors(final List<ErrorMessage> aErrors) {
		this.mErrors = aErrors;
	}
}
