/*
 * Holds one point both as public latitude and longitude fields and as a Position, built either
 * from numbers or from a "coordinates" array.
 */
package com.dorrifen.banking.android.travel.geojson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single position.
 */
public class Point extends Geometry {

	public static final String TYPE = "Point";

	public final double latitude;
	public final double longitude;
	private final Position position;

	public Point(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.position = new Position(latitude, longitude);
	}

	public Point(JSONObject json) throws JSONException {
		// Position reads the array as [longitude, latitude], so the fields are copied from it
		// rather than from the array directly.
		this.position = new Position(json.getJSONArray("coordinates"));
		this.latitude = position.getLatitude();
		this.longitude = position.getLongitude();
	}

	public Position getPosition() {
		return position;
	}

	@Override
	public String getType() {
		return TYPE;
	}

}
