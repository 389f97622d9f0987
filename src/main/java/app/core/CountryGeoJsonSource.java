package app.core;

import android.content.Context;

import com.dorrifen.banking.android.travel.geojson.GeoJSONObject;

/**
 * The interface of the providers who can provide the country GeoJSON data
 */

public interface CountryGeoJsonSource {
    /**
     * Load the countries GeoJSON as a {@link GeoJSONObject}
     *
     * @param context Android Context
     * @return Country GeoJSONObject
     */
    GeoJSONObject loadCountriesGeoJson(Context context);

    /**
     * Load the polygon GeoJSON as a {@link GeoJSONObject}
     *
     * @param context Android Context
     * @return Polygon GeoJSONObject
     */
    GeoJSONObject loadPolygonsGeoJson(Context context);
}
