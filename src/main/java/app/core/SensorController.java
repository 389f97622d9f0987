package app.core;

/**
 * Controls the sensor data flow.
 */
public interface SensorController {

    /**
     * Start collecting the sensor data.
     */
    void start();

    /**
     * Stop collecting the sensor data.
     */
    void stop();
}
