/*
 * Shared GeoJSON parsing for country sources. parseStream hands the stream to GeoJSON.parse and
 * returns the parsed object. JSON and I/O errors are logged and turn into null. It does not close
 * the stream; the callers shown close it themselves.
 */
package app.core;

import com.dorrifen.banking.android.travel.geojson.GeoJSON;
import com.dorrifen.banking.android.travel.geojson.GeoJSONObject;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public  abstract class GeoJsonStreamLoader implements CountryGeoJsonSource {

  protected static GeoJSONObject parseStream(InputStream inputStream)
  {
    GeoJSONObject geoJsonObject = null;
    try {
      geoJsonObject = GeoJSON.parse(inputStream);
    } catch (JSONException jsonException) {
      if (LoggerHolder.logger == null)
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      LoggerHolder.logger.error("GeoJsonStreamLoader", jsonException);
    } catch (IOException ioException) {
      if (LoggerHolder.logger == null)
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      LoggerHolder.logger.error("GeoJsonStreamLoader", ioException);
    }

    // The warning fires both after a caught exception and when GeoJSON.parse returns null without
    // throwing.
    if (geoJsonObject == null) {
      if (LoggerHolder.logger == null)
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      LoggerHolder.logger.warn("GeoJsonStreamLoader", "Failed to parse the country configuration file into valid GeoJSONObject.  Check the validity of the configuration file.");
    }

    return geoJsonObject;
  }
}
