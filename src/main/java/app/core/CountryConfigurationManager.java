package app.core;

import com.dorrifen.banking.android.travel.geojson.CountryPolygon;
import com.dorrifen.banking.android.travel.geojson.Feature;
import com.dorrifen.banking.android.travel.geojson.FeatureCollection;
import com.dorrifen.banking.android.travel.geojson.GeoJSONObject;
import com.dorrifen.banking.android.travel.geojson.Geometry;
import com.dorrifen.banking.android.travel.geojson.Polygon;
import com.dorrifen.banking.android.travel.geojsonextension.CountryCurrencyInfo;
import com.dorrifen.banking.android.travel.model.CountryInfo;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.json.JsonParserException;

import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * A manager handles the country related configurations, e.g. country's polygon, currency
 */

public final class CountryConfigurationManager {

    /* Listens for location info refresh events */
    public LocationInfoListener locationListener = null;

    public CountryGeoJsonSource geoJsonProvider = null;

    /**
     * Holds every parsed country except AU. parseCountries only adds to it and never clears it,
     * and it is shared by all instances.
     */
    public static Set<CountryInfo> countryInfos;
    /**
     * Set whenever a parsed feature has country code "AU", so a later AU feature replaces an
     * earlier one.
     */
    public static CountryInfo auCountryInfo = null;

    private static final String TAG = "CountryConfigurationManager";


    public CountryConfigurationManager(CountryGeoJsonSource geoJsonProvider, LocationInfoListener locationListener)
    {
        this.locationListener = locationListener;
        this.geoJsonProvider = geoJsonProvider;
    }

    /**
     * Parse the {@link GeoJSONObject} into a collection of
     * {@link CountryInfo} that contains the <code>CountryCurrencyInfo</code> and the
     * <code>CountryPolygon</code>. The Australian entry is kept separately.
     */
    public static void parseCountries(GeoJSONObject geoJson) {
        // A null input or a non-collection input is only logged, and existing country data is left
        // unchanged.
        if (geoJson == null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "Failed to parse the local GeoJSON file into GeoJSONObject");
            return;
        }
        if (!(geoJson instanceof FeatureCollection)) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "The GeoJSONObject is not a FeatureCollection.  Make sure the " +
                    "local GeoJSON file is valid.");
            return;
        }

        FeatureCollection featureCollection = (FeatureCollection) geoJson;
        for (Feature feature : featureCollection.getFeatures()) {
            // Null features are skipped. A feature that fails to parse aborts the loop with
            // InvalidParameterException, and countries added before it stay in place.
            if (feature == null) {
                continue;
            }
            CountryInfo countryInfo = parseCountry(feature);
            if (countryInfo == null) {
                throw new InvalidParameterException("countryInfo should not be null.");
            }
            // AU is kept out of countryInfos, so code reading the countries must check both
            // fields.
            if ("AU".equals(countryInfo.getCountryCode())) {
                auCountryInfo = countryInfo;
            } else {
                if (countryInfos == null) {
                    countryInfos = new HashSet<>();
                }
                countryInfos.add(countryInfo);
            }
        }
    }


    /**
     * Parse a GeoJSON {@link Feature} into a {@link CountryInfo}
     * that contains the <code>CountryCurrencyInfo</code> and the <code>CountryPolygon</code>.
     *
     */
    private static CountryInfo parseCountry(Feature feature) {
        // The currency information is read from the properties of the feature
        JSONObject properties = feature.getProperties();

        CountryCurrencyInfo currencyInfo = null;

        Parser parser = new DefaultParserConfig().getParser();

        try {
            // The properties are serialised back to a string and parsed into CountryCurrencyInfo.
            // A parse failure is logged and leaves currencyInfo null.
            currencyInfo = parser.parse(properties.toString(), CountryCurrencyInfo.class);
        } catch (JsonParserException exception) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, exception);
        }

        // Fetch the polygons from this feature
        CountryPolygon countryPolygon = null;

        // To figure out what kind of polygon information can be extracted
        Geometry polygonGeometry = feature.getGeometry();

        // Only a single Polygon geometry yields a CountryPolygon. Any other geometry type leaves
        // it null.
        if (polygonGeometry instanceof Polygon) {
            countryPolygon = ((Polygon) polygonGeometry).getCountryPolygon();
        }
        // Stays null unless both currency and polygon were found. A missing currency is reported
        // in preference to a missing polygon.
        CountryInfo countryInfo = null;
        // If resources aren't present in the Json file don't parse
        if (currencyInfo == null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "This country doesn't have the currency information. Make sure" +
                    " the GeoJSON file is valid.");
        } else if (countryPolygon == null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "This country doesn't have the polygon information. Make sure"
                    + " the GeoJSON file is valid.");
        } else {
            // Else combine both into the CountryInfo
            countryInfo = new CountryInfo(currencyInfo, countryPolygon);
        }
        return countryInfo;
    }


}
