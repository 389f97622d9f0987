package com.dorrifen.banking.android.travel.geojson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads GeoJSON text into objects. FeatureCollection, Feature, Point and Polygon are read; any
 * other geometry type reads as null.
 */
public final class GeoJSON {

	private GeoJSON() {
	}

	/** Reads the whole stream as UTF-8 GeoJSON; the caller closes the stream. */
	public static GeoJSONObject parse(InputStream stream) throws IOException, JSONException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int read;
		while ((read = stream.read(chunk)) != -1) {
			buffer.write(chunk, 0, read);
		}
		return parse(new JSONObject(buffer.toString("UTF-8")));
	}

	public static GeoJSONObject parse(JSONObject json) throws JSONException {
		String type = json.getString("type");
		switch (type) {
			case FeatureCollection.TYPE:
				return new FeatureCollection(json);
			case Feature.TYPE:
				return new Feature(json);
			case Point.TYPE:
				return new Point(json);
			case Polygon.TYPE:
				return new Polygon(json);
			default:
				return null;
		}
	}
}
