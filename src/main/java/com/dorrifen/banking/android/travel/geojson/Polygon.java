package com.dorrifen.banking.android.travel.geojson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon: its outer ring first, then any holes. Each ring is closed when read.
 */
public class Polygon extends Geometry {

	public static final String TYPE = "Polygon";

	private final List<Ring> rings = new ArrayList<>();

	public Polygon(JSONObject json) throws JSONException {
		JSONArray coordinates = json.getJSONArray("coordinates");
		for (int i = 0; i < coordinates.length(); i++) {
			Ring ring = new Ring(coordinates.getJSONArray(i));
			ring.close();
			rings.add(ring);
		}
	}

	/** The polygon as a country boundary, or null when it has no outer ring. */
	public CountryPolygon getCountryPolygon() {
		return rings.isEmpty() ? null : new CountryPolygon(rings.get(0), rings.subList(1, rings.size()));
	}

	@Override
	public String getType() {
		return TYPE;
	}

}
