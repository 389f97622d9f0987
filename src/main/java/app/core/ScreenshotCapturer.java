/*
 * Decides when screenshots are taken and what happens to the results, driven by event-bus
 * callbacks. The constructor subscribes to API screenshot requests, root-view changes, touches,
 * finished bundles and purges, and posts a schedule for the periodic capture. Capture requests go
 * through captureScreenshot, which hands the current root view to the scheduler unless a task is
 * already pending. Finished ScreenshotBundle events are compared with the last one; new ones are
 * queued for tile upload and announced as a ScreenshotTilesEvent. Touches are forwarded as
 * TouchEvents tagged with screenshot ids, and a purge clears the tile cache when screenshots are
 * not allowed.
 */
package app.core;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

public final class ScreenshotCapturer implements EventBus3.EventListener2 {
    private final EventBus3 eventBus;
    final CaptureState captureState;
    private final ScreenshotScheduler scheduler;
    private final TileUploader tileWriter;
    /**
     * Uptime stamps of the last API capture request and the last touch or periodic request; these
     * drive the 10000 ms throttles.
     */
    EventAttributes lastApiCaptureTime;
    EventAttributes lastTouchCaptureTime;
    private View rootView = null;
    public boolean suspended = false;
    private ScreenshotBundle lastBundle;
    private CaptureGate gate;

    public ScreenshotCapturer(EventBus3 eventBus, ScreenshotScheduler sscheduler,
                              TileUploader tileWriter, CaptureState captureState, CaptureGate gate) {
        this.eventBus = eventBus;
        this.scheduler = sscheduler;
        this.tileWriter = tileWriter;
        this.captureState = captureState;
        this.gate = gate;
        eventBus.subscribers.subscribe(TakeScreenshotApiCall.class, this);
        eventBus.subscribers.subscribe(RootViewChangedEvent.class, this);
        eventBus.subscribers.subscribe(MotionEvent.class, this);
        eventBus.subscribers.subscribe(ScreenshotBundle.class, this);
        eventBus.subscribers.subscribe(PurgeEvent.class, this);
        this.eventBus.post(new EventBus3.Schedule(new PeriodicScreenshotCapture(), 10000L, 10000L));
    }

    /**
     * Nothing happens until a root view has arrived through RootViewChangedEvent.
     */
    final void captureScreenshot(boolean api) {
        if (this.rootView != null) {
            // API requests are throttled by uptime. For example, if the last API request was at
            // 5000 ms, the next is allowed at 15000 ms. Touch and periodic requests are not
            // throttled here.
            if (!api || this.lastApiCaptureTime == null || this.lastApiCaptureTime.time + 10000 <= SystemClock.uptimeMillis()) {
                ScreenshotScheduler sched = this.scheduler;
                View v = this.rootView;
                // The pending flag collapses overlapping requests into one task, but the timestamp
                // below is updated even when no new task is posted.
                if (!sched.pending) {
                    sched.pending = true;
                    sched.handler.post(sched.new ScreenshotTask(v));
                }
                if (api) {
                    this.lastApiCaptureTime = new EventAttributes();
                } else {
                    this.lastTouchCaptureTime = new EventAttributes();
                }
            }
        }
    }

    @Override
    public final void onEvent(Object e) {
        if (e instanceof TakeScreenshotApiCall) {
            if (this.captureState.isActive() && ((this.captureState.config.suspended || !this.gate.isOpen()) && !this.suspended)) {
                captureScreenshot(true);
            }
        } else if (e instanceof RootViewChangedEvent) {
            this.rootView = ((RootViewChangedEvent) e).rootView;
        } else if (e instanceof MotionEvent) {
            CaptureState captureState = this.captureState;
            if (captureState.isActive() && captureState.config.touchEnabled.booleanValue()) {
                MotionEvent motionEvent = (MotionEvent) e;
                TouchEvent touchEvent = new TouchEvent(motionEvent);
                // Action 0 is ACTION_DOWN, so only a press triggers a capture. While suspended, a
                // press returns early and its TouchEvent is never posted, although other actions
                // still are.
                if (motionEvent.getActionMasked() == 0) {
                    if (this.lastBundle != null) {
                        touchEvent.startScreenshotId = this.lastBundle.id;
                    }
                    if (this.suspended) {
                        return;
                    }
                    captureScreenshot(false);
                    // The end id is whatever lastBundle holds after the request, and lastBundle
                    // changes only when a ScreenshotBundle event is handled.
                    if (this.lastBundle != null) {
                        touchEvent.endScreenshotId = this.lastBundle.id;
                    }
                }
                this.eventBus.post(touchEvent);
            }
        } else if (e instanceof ScreenshotBundle) {
            ScreenshotBundle bundle = (ScreenshotBundle) e;
            // A bundle with the same tile sequence as the last one is neither uploaded nor
            // reported again; a null lastBundle never matches.
            if (!bundle.equals(this.lastBundle)) {
                TileUploader tileUploader = this.tileWriter;
                String[] strArr = bundle.tileKeys;
                Bitmap[] bitmapArr = bundle.bitmaps;
                tileUploader.executor.execute(tileUploader.new UploadTask(strArr, bitmapArr));
                this.eventBus.post(new ScreenshotTilesEvent(bundle.id, bundle.capturedAt, bundle.width, bundle.height, bundle.tileKeys));
                this.lastBundle = bundle;
            }
        } else if ((e instanceof PurgeEvent) && !(this.captureState.agentConfig.screenshotsEnabled
                && this.captureState.config.screenshotsAllowed.booleanValue())) {
            // The purge acts only when screenshots are disabled in either the agent config or the
            // capture config. totalSize is reset only when the directory listing returned files.
            TileCache cache = this.tileWriter.cache;
            // Holding the cache lock covers the memory clear, the file deletions and the size
            // reset as one step for other code synchronizing on the cache.
            synchronized (cache) {
                if (cache.memory != null && cache.memory.size() > 0) {
                    cache.memory.clear();
                }
                File[] files = cache.directory.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            try {
                                AgentLog.logError("Error while deleting a tile during purge", e);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    cache.totalSize = 0;
                }
            }
        }
    }

    /**
     * Runs a non-API capture only while touch capture is enabled and when neither a touch nor an
     * API capture was requested in the last 10000 ms of uptime.
     */
    final class PeriodicScreenshotCapture implements Runnable {
        @Override
        public final void run() {
            CaptureState captureState = ScreenshotCapturer.this.captureState;
            if (captureState.isActive() && captureState.config.touchEnabled.booleanValue() && ((ScreenshotCapturer.this.lastTouchCaptureTime == null ||
                    ScreenshotCapturer.this.lastTouchCaptureTime.time + 10000 <= SystemClock.uptimeMillis()) &&
                    (ScreenshotCapturer.this.lastApiCaptureTime == null || ScreenshotCapturer.this.lastApiCaptureTime.time + 10000 <= SystemClock.uptimeMillis()))) {
                ScreenshotCapturer.this.captureScreenshot(false);
            }
        }

        @Override
        public final String toString() {
            return "PeriodicScreenshotCapture";
        }
    }
}
