/*
 * Mutable location record holding coordinates and the matched country's code, name, partner and
 * currency. Each setter returns this so calls can be chained, and the class is serializable for
 * storage.
 */
package com.dorrifen.banking.android.travel.model;

import java.io.Serializable;

import app.core.DebugLog;

public final class LocationInfo implements Serializable {

	private double latitude;
	private double longitude;
	private String countryCode;
	private String countryName;
	private String partnerName;
	private String currencyCode;

	/**
	 * A null code gives false before any comparison; otherwise the result is DebugLog.areEqual
	 * against "AU".
	 */
	public final boolean isInAustralia() {
		if (countryCode == null) {
			return false;
		}
		return DebugLog.areEqual(countryCode, "AU");
	}

	/**
	 * True only for a non-null, non-empty partner name, so "" counts as no partner.
	 */
	public final boolean isPartnerAvailable() {
		String name = partnerName;
		return !(name == null || name.isEmpty());
	}

	/**
	 * True when the code is null or empty; a code such as "NZ" makes both this and isInAustralia
	 * false.
	 */
	public final boolean isUnrecognizedOverseasPlace() {
		String code = countryCode;
		return code == null || code.isEmpty();
	}

	public final double getLatitude() {
		return latitude;
	}

	public final LocationInfo setLatitude(double latitude) {
		this.latitude = latitude;
		return this;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final LocationInfo setLongitude(double longitude) {
		this.longitude = longitude;
		return this;
	}

	public final String getCountryCode() {
		return countryCode;
	}

	public final LocationInfo setCountryCode(String countryCode) {
		this.countryCode = countryCode;
		return this;
	}

	public final String getCountryName() {
		return countryName;
	}

	public final LocationInfo setCountryName(String countryName) {
		this.countryName = countryName;
		return this;
	}

	public final String getPartnerName() {
		return partnerName;
	}

	public final LocationInfo setPartnerName(String partnerName) {
		this.partnerName = partnerName;
		return this;
	}

	public final String getCurrencyCode() {
		return currencyCode;
	}

	public final LocationInfo setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
		return this;
	}
}
