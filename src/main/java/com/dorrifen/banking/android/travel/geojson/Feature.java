package com.dorrifen.banking.android.travel.geojson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A geometry with its properties. A missing "properties" member reads as an empty object, a
 * missing or unsupported geometry as null.
 */
public class Feature extends GeoJSONObject {

	public static final String TYPE = "Feature";

	private final JSONObject properties;
	private final Geometry geometry;

	public Feature(JSONObject json) throws JSONException {
		JSONObject props = json.optJSONObject("properties");
		properties = props != null ? props : new JSONObject();
		JSONObject geometryJson = json.optJSONObject("geometry");
		GeoJSONObject parsed = geometryJson == null ? null : GeoJSON.parse(geometryJson);
		geometry = parsed instanceof Geometry ? (Geometry) parsed : null;
	}

	public JSONObject getProperties() {
		return properties;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	@Override
	public String getType() {
		return TYPE;
	}

}
