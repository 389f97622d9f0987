/*
 * Builds the list of airport geofences from a GeoJSON asset bundled with the app. The
 * USE_TEST_DATA flag in the shared PreferencesStore picks the test file or the normal file. The
 * asset is opened through a static method found by reflection and cached in ReflectionCache, read
 * as text and parsed feature by feature into Geofence objects. A read failure is logged and gives
 * an empty list, a parse failure is logged and keeps the features parsed before it, and other
 * throwables leave unchecked.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class GeofenceLoader {
    private static final String TAG = "GeofenceManager";
    private static int branchState = 1;
    private static int branchSeed;

    /**
     * Every return hands back the same list instance, so callers always get a non-null list,
     * possibly empty or partial.
     */
    public static List<Geofence> loadGeofences(Context context) {
        try {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "fetchPlatformGeofences");
            List<Geofence> geofences = new ArrayList<>();
            NotificationsKey key = NotificationsKey.USE_TEST_DATA;
            // the branch counters do not affect the result
            if (PreferencesHolder.provider == null) {
                int next = branchSeed + 51;
                branchState = next % 128;
                if ((next % 2 == 0 ? 17 : 9) != 17) {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                } else {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    int trap = 74 / 0;
                }
            }
            // Falls back to the normal data file when the flag has never been stored.
            boolean useTestData = PreferencesHolder.provider.getBoolean(key, false);
            String json;
            try {
                String fileName = useTestData ? "WTNAirportTestData.geojson" : "WTNAirportData.geojson";
                AssetManager assets = context.getAssets();
                InputStream stream;
                try {
                    Object[] args = new Object[2];
                    args[1] = fileName;
                    args[0] = assets;
                    // looks up a static (AssetManager, String) -> InputStream method once and caches it
                    Object method = ReflectionCache.methods.get(1074771417);
                    if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        int first = 4 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                        int second = TextUtils.indexOf("", "", 0);
                        long packedPosition2 = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.resolveClass(first, second,
                                (char) (45558
                                - (packedPosition2 < 0L ? -1 : packedPosition2 == 0L ? 0 : 1))))
                                .getMethod("e", AssetManager.class, String.class);
                        ReflectionCache.methods.put(1074771417, method);
                    }
                    // The target method is static, so the receiver is null and args supply the
                    // AssetManager and file name in that order.
                    stream = (InputStream) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps errors from the target in InvocationTargetException;
                    // rethrowing the cause lets an IOException from opening the asset reach the
                    // IOException handler below, while other causes go to the outer handler.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                json = readStream(stream);
            } catch (IOException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e.getMessage(), e);
                // Returns the still-empty list, so an unreadable asset means no geofences rather
                // than an error for the caller.
                return geofences;
            }
            try {
                // The top-level JSON value must be an object holding a features array; anything
                // else throws and is caught below, leaving the list empty.
                JSONArray features = ((JSONObject) new JSONTokener(json).nextValue()).getJSONArray("features");
                for (int index = 0; index < features.length(); index++) {
                    JSONObject feature = features.getJSONObject(index);
                    Geofence geofence = new Geofence();
                    JSONObject properties = feature.getJSONObject("properties");
                    geofence.airportCode = properties.getString("airportCode");
                    properties.getString("airportName");
                    // The radius is narrowed from double to float.
                    geofence.radius = (float) properties.getDouble("radius");
                    JSONArray coordinates = feature.getJSONObject("geometry").getJSONArray("coordinates");
                    // GeoJSON orders point coordinates longitude first, so index 1 is latitude and
                    // index 0 is longitude.
                    geofence.latitude = coordinates.getDouble(1);
                    geofence.longitude = coordinates.getDouble(0);
                    // A feature is added only after all its fields parse, so a bad feature stops
                    // the loop without a half-filled entry while earlier features stay in the
                    // list.
                    geofences.add(geofence);
                }
            } catch (Exception e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    int next = branchSeed + 125;
                    branchState = next % 128;
                    int parity = next % 2;
                }
                // Parse errors are logged but not rethrown, so the partial list is returned.
                LoggerHolder.logger.error(TAG, e.getMessage(), e);
            }
            int next = branchSeed + 37;
            branchState = next % 128;
            int parity = next % 2;
            return geofences;
        } catch (Throwable thrown) {
            // Reached by any other throwable, including causes rethrown from the reflective call.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Joins all lines with their line breaks removed, decoding with the platform default charset.
     */
    private static String readStream(InputStream stream) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } finally {
            // Closing the reader also closes the asset stream; a close failure is only logged, so
            // text already read is still returned.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "Failed to close file resource", e);
                }
            }
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time and never fails; the RuntimeException return type
        // lets callers write throw sneakyThrow(...) to end a method.
        throw (T) thrown;
    }

    /**
     * Plain data holder filled by loadGeofences: the centre comes from the feature's point, the
     * radius and code from its properties.
     */
    public static final class Geofence {
        public String airportCode;
        public float radius;
        public double latitude;
        public double longitude;
    }
}
