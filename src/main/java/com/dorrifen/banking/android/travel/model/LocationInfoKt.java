/*
 * Keeps a single LocationInfo as a JSON string in the shared PreferencesStore under
 * LocatorKey.LOCATION_INFO: set writes it with Jackson and get parses it back. Both methods fetch
 * the store once and cache it in PreferencesHolder.
 */
package com.dorrifen.banking.android.travel.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.android.locator.store.LocatorKey;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import app.core.DebugLog;
import app.core.DefaultParserConfig;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

public final class LocationInfoKt {
	/**
	 * The argument's fields are ignored; only its runtime class chooses the parse target. A
	 * missing or empty stored string gives null, otherwise a newly parsed object typed as Object.
	 */
	public static final Object get(LocationInfo locationInfo) {
		DebugLog.checkNotNullParameter(locationInfo, "");
		Key key = LocatorKey.LOCATION_INFO;
		if (PreferencesHolder.store == null) {
			PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		String json = PreferencesHolder.store.getStringOrDefault(key, "");
		return json == null || json.length() == 0
				? null
				: new DefaultParserConfig().getParser().parse(json, locationInfo.getClass());
	}

	public static final void set(LocationInfo locationInfo) {
		DebugLog.checkNotNullParameter(locationInfo, "");
		Key key = LocatorKey.LOCATION_INFO;
		// Serialization runs before the store lookup; if it fails, null is what gets passed to
		// putString.
		String json = getObjectToJSON(locationInfo);
		if (PreferencesHolder.store == null) {
			PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		PreferencesHolder.store.putString(key, json);
	}

	/**
	 * A null value skips serialization and returns null; a JsonProcessingException is logged as a
	 * warning and also yields null.
	 */
	private static final String getObjectToJSON(Object value) {
		String json = null;
		try {
			ObjectMapper parser = new ObjectMapper();
			if (value != null) {
				json = parser.writeValueAsString(value);
			}
		} catch (JsonProcessingException e) {
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.warn("LocationInfo", e);
		}
		return json;
	}
}
