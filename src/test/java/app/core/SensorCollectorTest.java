/*
 * Builds a SensorCollector over the shadowed SensorManager, with a sink that discards readings,
 * and links it to the application's ActivityLifecycleMonitor. It then moves one activity to the
 * front and back out, checking with the shadow manager whether the collector is registered as a
 * listener.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

/**
 * The device fingerprint's sensor collector follows the app's screens through
 * ActivityLifecycleMonitor: its sensors are read while a screen is in front and let go when
 * none is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorCollectorTest {

    @Test
    public void sensorsAreReadOnlyWhileAScreenIsInFront() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so that the shadow manager has a sensor for the collector to
        // register for.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The sink drops every reading and never reports itself closed; the test checks only
        // listener registration, not data.
        SensorCollector collector = new SensorCollector(sensors, new SensorDataThread(new ReadingSink() {
            @Override
            public void accept(SensorReading reading) {
            }

            @Override
            public boolean isClosed() {
                return false;
            }

            @Override
            public void close() {
            }

            @Override
            public JSONObject toJson() {
                return new JSONObject();
            }
        }), ActivityLifecycleMonitor.getInstance(app), 0);

        // setup() runs create, start and resume. The collector was built first, so the monitor
        // already follows the app's screens when this one comes to the front.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(shadowOf(sensors).hasListener(collector));
        // After pause no screen is in front, so the collector must have unregistered.
        screen.pause();
        assertFalse(shadowOf(sensors).hasListener(collector));

        collector.stop();
    }
}
