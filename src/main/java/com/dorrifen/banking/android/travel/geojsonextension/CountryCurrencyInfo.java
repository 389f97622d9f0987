/*
 * Holds one country's code, name, partner name and currency code. Jackson fills the private fields
 * from JSON through their annotations, since there are no setters, and toJSON turns them back into
 * an org.json object.
 */
package com.dorrifen.banking.android.travel.geojsonextension;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Serializable;

import app.core.Logger;
import app.core.LoggerHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON data model holding the country and currency data of a country.
 */
public class CountryCurrencyInfo implements Serializable {

	private static final String TAG = "CountryCurrencyInfo";

	@JsonProperty("countryCode")
	private String countryCode;

	@JsonProperty("countryName")
	private String countryName;

	@JsonProperty("partnerName")
	private String partnerName;

	@JsonProperty("currencyCode")
	private String currencyCode;

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Uses the same four key names as the Jackson annotations; a null field is left out, since
	 * JSONObject.put with a null value removes the key.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();

		try {
			json.put("countryCode", countryCode);
			json.put("countryName", countryName);
			json.put("partnerName", partnerName);
			json.put("currencyCode", currencyCode);
		} catch (JSONException e) {
			// After an error the logger is fetched once into LoggerHolder, and the partly filled
			// object is still returned.
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.error("CountryCurrencyInfo", e);
		}
		return json;
	}
}
