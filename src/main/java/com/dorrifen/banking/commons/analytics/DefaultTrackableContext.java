package com.dorrifen.banking.commons.analytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.core.TrackingContext;

/**
 *	Default TrackableContext implementation.
 */
public class DefaultTrackableContext implements TrackingContext, Serializable {

	/**
	 * Holds every key/value pair. HashMap allows null keys and values, and every value must be
	 * Serializable for this context to serialize.
	 */
	private HashMap<String, Object> contextData = new HashMap<String, Object>();
	
	// The tracking key.
	private String trackingKey;
	
	/**
	 * Create a new DefaultTrackableContext with a tracking key.  Using this ctor requires setting the context
	 * using subsequent calls to put().
	 * 
	 * @param trackingKey
	 */
	public DefaultTrackableContext(String trackingKey) {
		this.trackingKey = trackingKey;
	}
	
	/**
	 * 
	 * Create a new DefaultTrackableContext with a tracking key and initialised context data.
	 * 
	 * @param trackingKey 
	 * @param contextMap
	 */
	public DefaultTrackableContext(String trackingKey, Map<String, Object> contextMap) {
		this.trackingKey = trackingKey;
		if (contextMap != null) {
			// Entries are copied, so later changes to the caller's map are not seen. A null map
			// leaves the context empty.
			this.contextData.putAll(contextMap);
		}
	}
	
	@Override
	public String getTrackingKey() {
		return trackingKey;
	}

	/**
	 * Adds the data to the context.
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value) {
		contextData.put(key, value);
	}

	/**
	 * 
	 * Get the contextual information with the given key
	 * 
	 * @param 
	 *   key
	 * @return the value of the key.
	 */
	public Object get(String key) {
		return contextData.get(key);
	}

	/**
	 * 
	 * Retrieves all the key/value pairs that make up this DefaultTrackableContext.
	 * 
	 * @return
	 */
	@Override
	public HashMap<String, Object> getContextData() {
		// Returns the live map, so changes made through it change this context.
		return contextData;
	}
	
	/**
	 * Provides a way to add a collection of objects to this context.
	 * 
	 * @param contextMap
	 */
	public void put(Map<String, Object> contextMap) {
		
		if (contextMap != null) {
			this.contextData.putAll(contextMap);
		}
	}
}
