/*
 * Looks up and registers the device's sensors through the SensorManager, which it fetches again on
 * each call from the Application held by ApplicationCache. Because every method goes through
 * sensorManager(), each one throws IllegalStateException if the Application has not been set yet.
 * When the system hands back no SensorManager, the methods return false or an empty list, or do
 * nothing, and they do not throw.
 */
package com.meltatec.client.android.sdk.collection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.meltatec.client.android.sdk.core.ApplicationCache;

import java.util.ArrayList;
import java.util.List;

/** The device's sensors. */
public final class SensorService {

    private final ApplicationCache applicationCache;

    public SensorService(ApplicationCache applicationCache) {
        this.applicationCache = applicationCache;
    }

    /** Whether the device has a sensor of the type. */
    public final boolean hasSensor(int sensorType) {
        SensorManager sensorManager = sensorManager();
        // A missing manager and a missing default sensor both give false. The caller cannot tell
        // these two cases apart.
        return sensorManager != null && sensorManager.getDefaultSensor(sensorType) != null;
    }

    /** Registers the listener for the device's sensor of the type; false when it has none. */
    public final boolean register(SensorEventListener listener, int sensorType, int delay, Handler handler) {
        SensorManager sensorManager = sensorManager();
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(sensorType);
        // The && skips registerListener when no default sensor exists. A null sensor also covers a
        // null manager, so registerListener always has a manager here. The result is whatever
        // registerListener reports.
        return sensor != null && sensorManager.registerListener(listener, sensor, delay, handler);
    }

    public final void unregister(SensorEventListener listener) {
        SensorManager sensorManager = sensorManager();
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }

    private SensorManager sensorManager() {
        // ApplicationCache.get() throws IllegalStateException before the SDK has set its
        // Application. The system service itself may be null.
        return (SensorManager) applicationCache.get().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The names of the sensors the device has. */
    public final List<String> getSupportedSensors() {
        List<String> names = new ArrayList<>();
        SensorManager sensorManager = sensorManager();
        if (sensorManager != null) {
            // TYPE_ALL lists every sensor, including several of one type. A name can therefore
            // appear more than once in the result.
            for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                names.add(sensor.getName());
            }
        }
        return names;
    }
}
