/*
 * Holds one snapshot of device attributes in public fields that other code fills and reads. As a
 * ResultCallback it also sets flag arrays, collects error notes and stores the string passed to
 * onWarning. The constructor sets the shape: only collectionMode 2 allocates the location, Wi-Fi
 * and sensor-config holders, so in other modes they stay null. clearSnapshot resets those holders
 * and closes any attached sink, and sanitize is a standalone string helper.
 */
package app.core;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DeviceDataCollector implements ResultCallback {

    /**
     * Fixed at construction; 2 is the only value the constructor treats specially.
     */
    public final int collectionMode;

    public Date timestamp = null;
    public String userAgent = null;
    public String model = null;
    public String osVersion = null;
    public String manufacturer = null;

    public LocationSnapshot location = null;

    public String networkType = null;
    public boolean rooted = false;
    public String deviceSerial = null;
    public String ipAddress = null;
    public String bluetoothAddress = null;
    public String hardwareId = null;

    public String sensorData = null;

    public WifiStationInfo wifi = null;

    public String simState = null;
    public String adId = null;
    public String buildTags = null;
    public String productName = null;
    public String androidId = null;
    public String fingerprint = null;
    public String brand = null;
    public String authToken = null;
    public String timezoneOffset = null;
    public String deviceId = null;
    public String subscriberId = null;
    public String phoneNumber = null;
    public String instanceId = null;
    public String deviceName = null;
    public String language = null;
    public String deviceFingerprint = null;
    public String fellowshipAuthHandle = null;
    public String locationAreaCode = null;
    boolean debuggable = false;

    String carrier;
    String screenResolution;

    /**
     * Four slots written by onStart and onUpdate; sensorFlags holds six slots written by onResult
     * and onComplete.
     */
    public final Boolean[] extraFlags;
    public RequestConfig sensorCollector;
    public final Boolean[] sensorFlags = new Boolean[] {
            Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE
    };

    /**
     * Messages from onError pile up here, and nothing in this class removes them.
     */
    private final List<String> notes = new ArrayList<>();

    String pendingLabel;
    int sampleCount;
    boolean sensorsEnabled;
    /**
     * Volatile, so a sink assigned on one thread is visible to clearSnapshot on another.
     */
    public volatile ReadingSink dataSession;

    public DeviceDataCollector(int collectionMode) {
        extraFlags = new Boolean[] { Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE };
        if (collectionMode == 2) {
            location = new LocationSnapshot();
            wifi = new WifiStationInfo();
            sensorCollector = new RequestConfig();
        }
        this.collectionMode = collectionMode;
    }

    /**
     * Resets location flags and Wi-Fi fields to their defaults and closes the sink, but keeps the
     * holders and the sink reference in place.
     */
    public final void clearSnapshot() {
        LocationSnapshot loc = location;
        if (loc != null) loc.clear();
        WifiStationInfo w = wifi;
        if (w != null) {
            w.stationName = null;
            w.bssid = null;
            w.signalStrength = 0;
            w.channel = null;
            w.ssid = null;
        }
        if (dataSession != null) {
            dataSession.close();
        }
    }

    @Override
    public final void onError(String message) {
        synchronized (this) {
            // Null messages are ignored; the append holds the lock on this object, which
            // onComplete, onResult and onWarning also use.
            if (message != null && notes != null) {
                notes.add(message);
            }
        }
    }

    @Override
    public final void onStart() {
        // Marks only the last slot, index 3, as true; the earlier slots keep whatever onUpdate
        // last wrote.
        if (extraFlags != null && extraFlags.length - 1 >= 0) {
            extraFlags[extraFlags.length - 1] = Boolean.TRUE;
        }
    }

    @Override
    public final void onComplete() {
        synchronized (this) {
            // With six slots this sets index 4 to true and overwrites whatever onResult put there.
            if (sensorFlags != null && sensorFlags.length - 2 >= 0) {
                sensorFlags[sensorFlags.length - 2] = Boolean.TRUE;
            }
        }
    }

    @Override
    public final void onResult(Boolean[] data) {
        synchronized (this) {
            // Copies data into sensorFlags starting at index 0. A shorter array leaves the later
            // slots unchanged, more than six elements throws ArrayIndexOutOfBoundsException, and a
            // null element fails on unboxing.
            if (data != null) {
                int idx = 0;
                for (boolean value : data) {
                    sensorFlags[idx++] = value;
                }
            }
        }
    }

    @Override
    public final void onUpdate(Boolean[] data) {
        // Same copy rules as onResult, but into the four extraFlags slots and without taking the
        // lock.
        if (data == null) return;
        int idx = 0;
        for (boolean value : data) {
            extraFlags[idx++] = value;
        }
    }

    @Override
    public final void onWarning(String message) {
        synchronized (this) {
            // Each warning replaces the previous authToken, and a null message clears it.
            authToken = message;
        }
    }

    /**
     * Removes double and single quotes, ampersands and angle brackets without replacing them, e.g.
     * "a<b>&'c'" becomes "abc"; null and empty input are returned as given.
     */
    public static String sanitize(String data) {
        if (data != null && data.length() != 0) {
            StringBuilder sanitized = new StringBuilder();
            for (int i = 0; i < data.length(); i++) {
                char ch = data.charAt(i);
                switch (ch) {
                    case '"':
                    case '&':
                    case '\'':
                    case '<':
                    case '>':
                        break;
                    default:
                        sanitized.append(ch);
                }
            }
            data = sanitized.toString();
        }
        return data;
    }

    public static final class LocationSnapshot {
        public double latitude;
        public double longitude;
        public double horizontalAccuracy;
        public double altitude;
        public double verticalAccuracy;
        public double bearing;
        public double speed;
        public long timeMillis;
        public boolean hasLatitude;
        public boolean hasLocation;
        public boolean hasHorizontalAccuracy;
        public boolean hasAltitude;
        public boolean hasVerticalAccuracy;
        public boolean hasBearing;
        public boolean hasSpeed;
        public int source;

        LocationSnapshot() {}

        /**
         * Resets only the has-flags and timeMillis; coordinates and source keep their old numbers,
         * so readers must check the flags.
         */
        final void clear() {
            hasLocation = false;
            hasLatitude = false;
            hasHorizontalAccuracy = false;
            hasAltitude = false;
            hasVerticalAccuracy = false;
            timeMillis = 0L;
            hasBearing = false;
            hasSpeed = false;
        }

        final void fromLocation(Location location, int source) {
            // Clearing first stops flags from an earlier fix from surviving when the new Location
            // lacks, say, altitude.
            clear();
            // source is recorded even when location is null, and in that case every flag stays
            // false.
            this.source = source;
            if (location != null) {
                latitude = location.getLatitude();
                hasLatitude = true;
                longitude = location.getLongitude();
                hasLocation = true;
                if (location.hasAccuracy()) {
                    horizontalAccuracy = location.getAccuracy();
                    hasHorizontalAccuracy = true;
                }
                if (location.hasAltitude()) {
                    altitude = location.getAltitude();
                    hasAltitude = true;
                    // Vertical accuracy reuses the horizontal accuracy value and is set only when
                    // altitude is present.
                    if (location.hasAccuracy()) {
                        verticalAccuracy = location.getAccuracy();
                        hasVerticalAccuracy = true;
                    }
                }
                if (location.hasBearing()) {
                    bearing = location.getBearing();
                    hasBearing = true;
                }
                if (location.hasSpeed()) {
                    speed = location.getSpeed();
                    hasSpeed = true;
                }
                timeMillis = location.getTime();
            }
        }
    }

    public static final class WifiStationInfo {
        public String stationName = null;
        public String bssid = null;
        public int signalStrength = 0;
        public String channel = null;
        public String ssid = null;

        @Override
        public final String toString() {
            // Prints one labelled line per field, passes each string through
            // DeviceInfoUtils.orUnavailable, and prints signal strength as a plain number.
            return new StringBuffer()
                    .append("Station Name: ").append(DeviceInfoUtils.orUnavailable(stationName)).append("\n")
                    .append("BBSID: ").append(DeviceInfoUtils.orUnavailable(bssid)).append("\n")
                    .append("Signal Strength: ").append(signalStrength).append("\n")
                    .append("Channel: ").append(DeviceInfoUtils.orUnavailable(channel)).append("\n")
                    .append("SSID: ").append(DeviceInfoUtils.orUnavailable(ssid)).append("\n")
                    .toString();
        }
    }
}
