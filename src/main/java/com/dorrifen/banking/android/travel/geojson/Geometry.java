package com.dorrifen.banking.android.travel.geojson;

/**
 * A GeoJSON geometry (Point, Polygon).
 */
public abstract class Geometry extends GeoJSONObject {
}
