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
	 * The receiver only supplies the target class; its own values are ignored. Returns null when
	 * nothing or an empty string is stored under LOCATION_INFO.
	 */
	public static final Object get(LocationInfo $this$get) {
		DebugLog.checkNotNullParameter($this$get, "");
		Key key$iv = LocatorKey.LOCATION_INFO;
		if (PreferencesHolder.store == null) {
			PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		String json$iv = PreferencesHolder.store.getStringOrDefault(key$iv, "");
		return json$iv == null || json$iv.length() == 0
				? null
				: new DefaultParserConfig().getParser().parse(json$iv, $this$get.getClass());
	}

	/**
	 * Overwrites the single LOCATION_INFO entry, so only the most recent location is kept.
	 */
	public static final void set(LocationInfo $this$set) {
		DebugLog.checkNotNullParameter($this$set, "");
		Key key$iv = LocatorKey.LOCATION_INFO;
		String json$iv = getObjectToJSON($this$set);
		if (PreferencesHolder.store == null) {
			PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		PreferencesHolder.store.putString2(key$iv, json$iv);
	}

	/**
	 * Returns null for a null input or when Jackson cannot serialize the value. The failure is
	 * logged only as a warning.
	 */
	private static final String getObjectToJSON(Object $this$getObjectToJSON) {
		String json = null;
		try {
			ObjectMapper parser = new ObjectMapper();
			if ($this$getObjectToJSON != null) {
				json = parser.writeValueAsString($this$getObjectToJSON);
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
