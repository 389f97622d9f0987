package app.core;

import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * It accepts the sensor data and sends to the sink {@link ReadingSink}.
 */
public final class SensorDataThread extends HandlerThread {

    private final ReadingSink sink;
    /**
     * Stays null until onLooperPrepared runs; package access lets SensorCollector post to it.
     */
    Handler handler;

    /**
     * Constructs the {@link SensorDataThread}.
     * @param sink {@link ReadingSink}.
     */
    public SensorDataThread(final ReadingSink sink) {
        super("DataProcessorThread");

        // A null sink is rejected here, so the handler never wraps null.
        if (sink == null) {
            throw new IllegalArgumentException("StreamlineDataThread: Dependency shouldn't be null");
        }

        this.sink = sink;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        // Bound to this thread's looper, so handleMessage runs on this thread.
        handler = new SinkHandler(getLooper(), sink);
    }

    /**
     * Holds the sensor data and sends to sink {@link ReadingSink}.
     */
    final static class SinkHandler extends Handler {

        private final WeakReference<ReadingSink> sink;

        /**
         * Constructs the SinkHandler.
         * @param looper {@link Looper}.
         * @param sink {@link ReadingSink}.
         */
        public SinkHandler(final Looper looper, final ReadingSink sink) {
            super(looper);
            // The weak reference does not keep the sink alive; once it is cleared, readings are
            // dropped.
            this.sink = new WeakReference<>(sink);
        }

        /**
         * Handles message received from sensor for further processing.
         * @param message the message.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // Only code 100 is handled, and only while the sink exists and is open.
            if (message.what == 100 && sink != null && sink.get() != null && !sink.get().isClosed()) {
                final SensorEvent event = (SensorEvent) message.obj;
                // Only three-value events become readings; the timestamp is wall-clock time at
                // handling.
                if (event != null && event.values != null && event.values.length == 3) {
                    sink.get().accept(new SensorReading(event.sensor.getType(), event.values[0],
                            event.values[1], event.values[2], System.currentTimeMillis()));
                }
            }
        }
    }
}
