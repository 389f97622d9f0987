package com.dorrifen.banking.android.travel.geojson;

/**
 * Any GeoJSON object: it knows its "type" member.
 */
public abstract class GeoJSONObject {

	public abstract String getType();

}
