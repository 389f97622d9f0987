package app.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Message;

import com.rsa.mobilesdk.sdk.MobileAPI;
import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;
import com.rsa.mobilesdk.sdk.sensors.SensorType;

import java.util.ArrayList;
import java.util.List;

/**
 * It reads the sensor data and sends it to the {@link SensorDataThread}.
 */
public final class SensorCollector implements SensorController, SensorEventListener,
        OnLifecycleStateChangedListener {

    private final int samplingRate;
    private SensorManager sensorManager;
    private SensorDataThread processor;
    private ActivityMonitor lifecycle;
    private final List<SensorType> sensorTypes = new ArrayList<>();
    private boolean registered;

    /**
     * Constructs a SensorCollector.
     * @param sensorManager mobile sensor manager.
     * @param processor {@link SensorDataThread}.
     * @param lifecycle {@link ActivityMonitor}.
     * @param samplingRate sampling rate for sensor data.
     */
    public SensorCollector(final SensorManager sensorManager, final SensorDataThread processor,
                           final ActivityMonitor lifecycle, final int samplingRate) {
        this.sensorManager = sensorManager;
        this.processor = processor;
        this.lifecycle = lifecycle;
        this.samplingRate = samplingRate;

        // Only types other than UNKNOWN that have a default sensor on this device are kept, so
        // start() never registers a null sensor.
        for (final SensorType sensorType : SensorType.values()) {
            if (sensorType != SensorType.UNKNOWN &&
                    this.sensorManager.getDefaultSensor(sensorType.identifier) != null) {
                this.sensorTypes.add(sensorType);
            }
        }

        // The thread starts before any registration; until its looper is prepared the handler is
        // null and onSensorChanged drops events.
        this.processor.start();
        // From here on, lifecycle changes drive registration through onLifecycleStateChanged.
        this.lifecycle.getLifecycle().addObserver(this);
    }

    /**
     * Stop reading the sensor data.
     */
    @Override
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            registered = false;
        }

        if (lifecycle != null) {
            lifecycle.getLifecycle().removeObserver(this);
            lifecycle.clearInstance();
        }

        if (processor != null) {
            processor.quitSafely();
        }

        // Once these are null, start() returns early, so a stopped collector cannot be started
        // again.
        sensorManager = null;
        processor = null;
        lifecycle = null;
    }

    /**
     * Start sending the sensor data to the {@link SensorDataThread}.
     */
    @Override
    public void start() {
        if (sensorManager == null || processor == null || lifecycle == null) {
            return;
        }

        // registered prevents registering the same listener twice; PAUSED and stop() clear it.
        if (!registered) {
            // Registration happens only while the lifecycle state is INITIALIZED or PAUSED.
            if (lifecycle.getLifecycle().getState() == LifecycleState.INITIALIZED ||
                    lifecycle.getLifecycle().getState() == LifecycleState.PAUSED) {
                for (final SensorType sensorType : sensorTypes) {
                    // A samplingRate of 0 falls back to MobileAPI.defaultSamplingPeriod.
                    sensorManager.registerListener(this,
                            sensorManager.getDefaultSensor(sensorType.identifier),
                            samplingRate == 0 ? MobileAPI.defaultSamplingPeriod : samplingRate,
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
                registered = true;
            }
        }
    }

    /**
     * Callback method to receive notifications of changes in sensor accuracy.
     * @param sensor on which the accuracy has changed.
     * @param accuracy sensor accuracy.
     */
    @Override
    public void onAccuracyChanged(final Sensor sensor, int accuracy) { }

    /**
     * Callback method to receive the notification of changes in sensor values.
     * @param event sensor event.
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Events are dropped before the handler exists and after stop() clears processor.
        if (processor != null && event != null && processor.handler != null &&
                processor.handler.getLooper() != null) {
            final Message message = new Message();
            // 100 must match the code SinkHandler checks, or the event is ignored.
            message.what = 100;
            message.obj = event;
            // setAsynchronous is available from API 22; asynchronous messages are not held back by
            // sync barriers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                message.setAsynchronous(true);
            }
            processor.handler.sendMessage(message);
        }
    }

    /**
     * Callback method to receive notifications of lifecycle state changes.
     * {@link ActivityMonitor}.
     * @param state {@link LifecycleState}.
     */
    @Override
    public void onLifecycleStateChanged(final LifecycleState state) {
        if (state == LifecycleState.INITIALIZED || state == LifecycleState.RESUMED) {
            start();
        } else if (state == LifecycleState.PAUSED) {
            // PAUSED unregisters only the sensors and keeps the processor and lifecycle listener,
            // so a later RESUMED can register again.
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                registered = false;
            }
        }
    }
}
