/*
 * Reads a FeatureCollection's "features" array into Feature objects, keeping their order and
 * indexes.
 */
package com.dorrifen.banking.android.travel.geojson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of features ("features" member).
 */
public class FeatureCollection extends GeoJSONObject {

	public static final String TYPE = "FeatureCollection";

	private final List<Feature> features = new ArrayList<>();

	public FeatureCollection(JSONObject json) throws JSONException {
		// A missing or non-array "features" member leaves the list empty instead of throwing.
		JSONArray array = json.optJSONArray("features");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject feature = array.optJSONObject(i);
				// An entry that is not an object is kept as null, so callers must skip nulls.
				features.add(feature == null ? null : new Feature(feature));
			}
		}
	}

	public List<Feature> getFeatures() {
		return features;
	}

	@Override
	public String getType() {
		return TYPE;
	}

}
