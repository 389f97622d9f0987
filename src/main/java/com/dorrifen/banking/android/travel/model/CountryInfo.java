/*
 * Pairs a country's currency data with its boundary polygon: the string getters forward to the
 * CountryCurrencyInfo, and isLocationWithinBoundary hands a point to the polygon's contains test.
 */
package com.dorrifen.banking.android.travel.model;

import com.dorrifen.banking.android.travel.geojson.CountryPolygon;
import com.dorrifen.banking.android.travel.geojson.Point;
import com.dorrifen.banking.android.travel.geojsonextension.CountryCurrencyInfo;

import java.security.InvalidParameterException;

/**
 * This class encapsulates the polygon of a country and its country code, country name,
 * partner name and currency code.
 */
public class CountryInfo {
	private CountryCurrencyInfo countryCurrencyInfo;
	private CountryPolygon countryPolygon;

	/**
	 * Both parts are required; a null for either throws InvalidParameterException, so the later
	 * methods can use the fields without null checks.
	 */
	public CountryInfo(CountryCurrencyInfo countryCurrencyInfo, CountryPolygon countryPolygon) {
		if (countryCurrencyInfo == null || countryPolygon == null) {
			throw new InvalidParameterException("Constructor parameters should not be null.");
		}
		this.countryCurrencyInfo = countryCurrencyInfo;
		this.countryPolygon = countryPolygon;
	}

	public String getCountryCode() {
		return countryCurrencyInfo == null ? null : countryCurrencyInfo.getCountryCode();
	}

	public String getCountryName() {
		return countryCurrencyInfo == null ? null : countryCurrencyInfo.getCountryName();
	}

	public String getPartnerName() {
		return countryCurrencyInfo == null ? null : countryCurrencyInfo.getPartnerName();
	}

	public String getCurrencyCode() {
		return countryCurrencyInfo == null ? null : countryCurrencyInfo.getCurrencyCode();
	}

	/**
	 * Built through CountryCurrencyInfo.toJSON, so any field that is null is missing from the
	 * resulting string rather than written as null.
	 */
	public String getCountryCurrencyInfoJsonString() {
		return countryCurrencyInfo.toJSON().toString();
	}

	public boolean isLocationWithinBoundary(Point point) {
		return countryPolygon.contains(point);
	}
}
