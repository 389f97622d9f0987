package app.core;

/**
 * One three-axis sensor reading (SensorDataThread makes one from each sensor event): the
 * sensor's type, its x, y and z values and the wall-clock time it was handled.
 */
public final class SensorReading {
    public final int sensorType;
    public final float x;
    public final float y;
    public final float z;
    public final long timestamp;

    public SensorReading(int sensorType, float x, float y, float z, long timestamp) {
        this.sensorType = sensorType;
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }
}
