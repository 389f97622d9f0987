package com.rsa.mobilesdk.sdk.sensors;

import android.hardware.Sensor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The name field holds a display label, not the constant name that name() returns.
 */
public enum SensorType {
    ACCELEROMETER(Sensor.TYPE_ACCELEROMETER, "Accelerometer", "m/s\u00B2"),
    GYROSCOPE(Sensor.TYPE_GYROSCOPE, "Gyroscope", "rad/s"),
    MAGNETOMETER(Sensor.TYPE_MAGNETIC_FIELD, "Magnetic Field", "\u03BCT"),
    UNKNOWN(-10, "Unknown", "NA");

    public int identifier;
    public String name;
    public String unit;

    /*The sensor on which the index is specified, will be returned. If no such sensor is found
     * default value will be returned.*/
    static SensorType getSensorOnIdentifier(int index) {

        // Scans in declaration order. Any identifier with no match falls back to UNKNOWN.
        for (SensorType sensor : SensorType.values()) {
            if (sensor.identifier == index) {
                return sensor;
            }
        }

        return UNKNOWN;
    }

    /*Returns the map of all sensors excluding the default value sensor.*/
    public static Map<Integer, SensorType> getAllSensorsWithIdentifiers() {
        // LinkedHashMap keeps declaration order: accelerometer, gyroscope, then magnetometer.
        Map<Integer, SensorType> availableSensors = new LinkedHashMap<>();

        for (SensorType sensor : SensorType.values()) {
            // UNKNOWN is left out, so the map holds only real Android sensor types.
            if (sensor != SensorType.UNKNOWN) {
                availableSensors.put(sensor.identifier, sensor);
            }
        }

        return availableSensors;
    }

    SensorType(int identifier, String name, String unit) {
        this.identifier = identifier;
        this.name = name;
        this.unit = unit;
    }
}
