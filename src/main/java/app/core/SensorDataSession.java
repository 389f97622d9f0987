/*
 * Collects readings pushed through accept into one queue per sensor type, created once in the
 * constructor from the given map, and serializes them with toJson. Readings for a type not in that
 * map are ignored, as is every reading after close. Closing only stops intake: toJson still
 * reports whatever was kept.
 */
package app.core;

import com.rsa.mobilesdk.sdk.sensors.CapacityBlockingQueue;
import com.rsa.mobilesdk.sdk.sensors.SensorType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device fingerprint's sensor readings: one bounded queue per sensor type, each keeping the
 * latest readings (the oldest is dropped when full), until the session is closed.
 */
final class SensorDataSession implements ReadingSink {
    /** Readings kept per sensor. */
    static final int READINGS_PER_SENSOR = 50;

    private final Map<Integer, SensorType> sensors;
    private final Map<Integer, CapacityBlockingQueue<SensorReading>> readings = new LinkedHashMap<>();
    /**
     * Volatile so that close on one thread is seen by accept running on a sensor thread.
     */
    private volatile boolean closed;

    SensorDataSession(Map<Integer, SensorType> sensors) {
        this.sensors = sensors;
        for (Integer type : sensors.keySet()) {
            readings.put(type, new CapacityBlockingQueue<SensorReading>(READINGS_PER_SENSOR));
        }
    }

    @Override
    public void accept(SensorReading reading) {
        // A null reading, or one whose type has no queue, yields no queue and is ignored.
        CapacityBlockingQueue<SensorReading> queue = reading != null ? readings.get(reading.sensorType) : null;
        if (!closed && queue != null) {
            queue.addItem(reading);
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    /**
     * {"Accelerometer": {"unit": "m/s²", "readings": [[x, y, z, time], ...]}, ...}
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<Integer, CapacityBlockingQueue<SensorReading>> entry : readings.entrySet()) {
            SensorType type = sensors.get(entry.getKey());
            JSONArray values = new JSONArray();
            for (SensorReading reading : entry.getValue()) {
                // The floats are widened to double, so 9.81f is written as 9.8100004196167; the
                // timestamp stays a long.
                values.put(new JSONArray().put((double) reading.x).put((double) reading.y).put((double) reading.z).put(reading.timestamp));
            }
            // A sensor with no readings still appears, with an empty readings array.
            json.put(type.name, new JSONObject().put("unit", type.unit).put("readings", values));
        }
        return json;
    }
}
