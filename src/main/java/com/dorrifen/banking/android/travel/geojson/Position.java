/*
 * Stores one coordinate pair and compares pairs by exact double value, which is how a ring's first
 * and last positions are matched.
 */
package com.dorrifen.banking.android.travel.geojson;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One GeoJSON position. GeoJSON writes longitude first: [longitude, latitude].
 */
public class Position {

	private final double latitude;
	private final double longitude;

	public Position(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Position(JSONArray array) throws JSONException {
		// Index 1 is latitude and index 0 longitude, so [18.4, -33.9] gives latitude -33.9 and
		// longitude 18.4.
		this(array.getDouble(1), array.getDouble(0));
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}


	@Override
	public boolean equals(Object other) {
		return other instanceof Position && ((Position) other).latitude == latitude && ((Position) other).longitude == longitude;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
	}
}
