/*
 * Base for motion-sensor collectors. start subscribes to the event subscriber and registers this
 * object for getSensorType with the configured delay, on the given handler. Each sensor event
 * passes shouldRecordSample first; the subclass's handleSensorChange then builds a sample and
 * hands it to addToBuffer, which queues it for the harvester. stop undoes the two steps in reverse
 * order.
 */
package com.meltatec.client.android.sdk.collection;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

import com.meltatec.client.android.sdk.collection.collectors.sensors.InteractionSensorSettings;
import com.meltatec.client.android.sdk.events.EventsSubscriber;

import app.core.CollectedData;
import app.core.DataQueueService;
import app.core.CommonUtils;
import app.core.DataQueue;
import app.core.QueuedCollector;

/**
 * A motion-sensor collector: listens to one sensor type on the sensors' handler while started and
 * queues the samples its subclass makes of the events; with motion-around-touch set, only events
 * while the gate keeper is open (shortly after a touch) are sampled.
 */
public abstract class InteractionRelativeSensorEvent<T extends CollectedData> extends QueuedCollector<T>
        implements SensorEventListener {

    private final DataQueue commitController;
    private final SensorService sensorService;
    private final SensorGateKeeper gateKeeper;
    private final Handler sensorsHandler;
    private final CommonUtils utils;
    private final EventsSubscriber eventsSubscriber;
    private final InteractionSensorSettings settings;

    protected InteractionRelativeSensorEvent(DataQueue commitController, SensorService sensorService,
                                             SensorGateKeeper gateKeeper, Handler sensorsHandler, CommonUtils utils,
                                             EventsSubscriber eventsSubscriber, InteractionSensorSettings settings,
                                             DataQueueService registry) {
        super(registry);
        this.commitController = commitController;
        this.sensorService = sensorService;
        this.gateKeeper = gateKeeper;
        this.sensorsHandler = sensorsHandler;
        this.utils = utils;
        this.eventsSubscriber = eventsSubscriber;
        this.settings = settings;
    }

    /**
     * Runs only for events that passed shouldRecordSample. The subclass is expected to turn the
     * event into a sample and pass it to addToBuffer.
     */
    public abstract void handleSensorChange(SensorEvent sensorEvent);

    public abstract String getSensorFriendlyName();

    public abstract int getSensorType();

    public abstract String getSensorTypeString();

    public final CommonUtils getUtils() {
        return utils;
    }

    /**
     * The precision setting, exposed to subclasses through the shared settings object.
     */
    public final int getSensorPrecision() {
        return settings.getSensorPrecision();
    }

    /** Queues a sample for the next harvest. */
    public final void addToBuffer(T sample) {
        addToQueue(sample);
    }

    @Override
    public boolean isSupported() {
        // A collector is unsupported when the device has no sensor of this collector's type.
        return sensorService.hasSensor(getSensorType());
    }

    /**
     * With motion-around-touch set and the 1000 ms window that MeltaTecClient builds, an event 800
     * ms after the last touch is kept and one 1200 ms after is dropped. With the setting off,
     * every event is kept. Subclasses may override this.
     */
    public boolean shouldRecordSample(SensorEvent event) {
        return !settings.isMotionAroundTouch() || gateKeeper.isOpen();
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The gate check runs on every event, before any of the subclass's work.
        if (shouldRecordSample(event)) {
            handleSensorChange(event);
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void start() {
        // Subscribing happens before the sensor is registered; stop unregisters the sensor first
        // and then unsubscribes, mirroring this order.
        eventsSubscriber.subscribe(this);
        sensorService.register(this, getSensorType(), settings.getSensorRegistrationDelay(), sensorsHandler);
    }

    @Override
    public void stop() {
        sensorService.unregister(this);
        eventsSubscriber.unsubscribe(this);
    }
}
