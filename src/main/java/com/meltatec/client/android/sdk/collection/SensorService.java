package com.meltatec.client.android.sdk.collection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.meltatec.client.android.sdk.core.ApplicationCache;

import java.util.ArrayList;
import java.util.List;

/** The device's sensors. */
public final class SensorService {

    private final ApplicationCache applicationCache;

    public SensorService(ApplicationCache applicationCache) {
        this.applicationCache = applicationCache;
    }

    /** The names of the sensors the device has. */
    public final List<String> getSupportedSensors() {
        List<String> names = new ArrayList<>();
        SensorManager sensorManager = (SensorManager) applicationCache.get().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                names.add(sensor.getName());
            }
        }
        return names;
    }
}
