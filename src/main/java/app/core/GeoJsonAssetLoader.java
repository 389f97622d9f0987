/*
 * Loads GeoJSON country data for the app, from bundled assets or from the app's private files
 * directory. Both paths open an InputStream and hand it to the inherited parseStream, which yields
 * null on bad content. Country data is read only from assets. Polygon data prefers a file in the
 * files directory and falls back to the asset of the same name. I/O failures are logged as
 * warnings and turn into a null result. A null context throws InvalidParameterException in the
 * asset path.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;

import com.dorrifen.banking.android.travel.geojson.GeoJSONObject;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;

public final class GeoJsonAssetLoader extends GeoJsonStreamLoader { 

  private static GeoJSONObject loadFromAssets(Context context, String fileName)
  {
    if (context != null) {
		IOException ioException;
		try {
		  AssetManager assets = context.getAssets();
		  InputStream inputStream;
		  try {
			// the asset is opened through a method resolved at runtime and cached
			Object[] arguments = new Object[2];
			arguments[1] = fileName;
			arguments[0] = assets;
			// The reflected Method is cached under a fixed key, so getMethod runs only on the
			// first call.
			Object method = ClassResolver.methodCache.get(1074771417);
			if (method == null) {
			  method = ((Class) ClassResolver.resolve(5, 0, (char) 45559)).getMethod("e", AssetManager.class, String.class);
			  ClassResolver.methodCache.put(1074771417, method);
			}
			// A null receiver means the invoked method is static. It takes the AssetManager and
			// the file name and returns the stream to parse.
			inputStream = (InputStream) ((Method) method).invoke(null, arguments);
		  } catch (Throwable throwable) {
			// Method.invoke wraps exceptions thrown by the target. Rethrowing the cause lets an
			// IOException, for example from a missing asset, reach the IOException handler below
			// instead of an InvocationTargetException.
			Throwable cause = throwable.getCause();
			if (cause != null) {
			  throw sneakyThrow(cause);
			}
			throw sneakyThrow(throwable);
		  }
		  GeoJSONObject geoJsonObject;
		  try {
			if (LoggerHolder.logger == null)
			  LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			LoggerHolder.logger.debug("GeoJsonLoaderProduction", "content from local assets");

			geoJsonObject = parseStream(inputStream);
		  } 
		  catch (Throwable throwable)
		  {
			// Closes the stream by hand like try-with-resources, attaching any close failure to
			// the original exception as suppressed.
			if (inputStream != null)
			  try {
				inputStream.close();
			  } catch (Throwable suppressed) {
				throwable.addSuppressed(suppressed);
			  }
			throw throwable;
		  }
		  if (inputStream != null)
			inputStream.close();
		  return geoJsonObject;
		} 
		catch (IOException exception)
		{
		  // Only IOException falls through to the warning and null result; other exceptions
		  // propagate to the caller.
		  ioException = exception;
		}
		if (LoggerHolder.logger == null)
		  LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
		LoggerHolder.logger.warn("GeoJsonLoaderProduction", ioException);
		return null;
	}

	// Reached only when context is null.
	throw new InvalidParameterException("context shouldn't be null.");
  }

  private static GeoJSONObject loadFromFiles(Context context, String fileName)
  {
    // The context must be non-null here; the path is resolved under context.getFilesDir().
    File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + fileName);
    if (!file.exists())
    {
      // A missing file returns null, and the caller then falls back to assets.
      return null;
    }
    try {
      try (InputStream inputStream = new FileInputStream(file)) {
        // Try-with-resources closes the stream. An IOException from opening, reading or closing is
        // caught below.
        return parseStream(inputStream);
      }
    }
    catch (IOException ioException)
    {
      if (LoggerHolder.logger == null)
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      LoggerHolder.logger.warn("GeoJsonLoaderProduction", ioException);
      return null;
    }
  }

  @Override
  public final GeoJSONObject loadCountriesGeoJson(Context context)
  {
    return loadFromAssets(context, "australia.geojson");
  }

  @Override
  public final GeoJSONObject loadPolygonsGeoJson(Context context)
  {
    // A file in the files directory wins over the bundled asset. If it is missing or fails to
    // parse, the result is null and the asset is used instead.
    GeoJSONObject geoJsonObject = loadFromFiles(context, "overseas.geojson");
    if (geoJsonObject != null) {
      return geoJsonObject;
    }
    return loadFromAssets(context, "overseas.geojson");
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
