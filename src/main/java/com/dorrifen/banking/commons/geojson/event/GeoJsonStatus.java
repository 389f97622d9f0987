/*
 * Three outcome values for GeoJSON handling: UPDATED, IGNORED and FAILED.
 */
package com.dorrifen.banking.commons.geojson.event;

public enum GeoJsonStatus {

	UPDATED,
	IGNORED,
	FAILED;

}
