/*
 * Drives the SDK's life cycle from one process-wide instance. start builds the back end link, the
 * session and CSID services, registers each collector, and wires the control board, harvester and
 * orchestrator around one shared configuration. It then subscribes its handlers, sets STARTING and
 * asks for a session. When the new-session event arrives, onSessionStarted applies the server
 * settings, starts collection and moves to STARTED. The lifecycle listener counts started
 * activities to publish foreground and background events for the state handlers. stop tears the
 * subscriptions down and returns to STOPPED, so a later start can build everything again.
 */
package com.meltatec.client.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.backend.BackendEventService;
import com.meltatec.client.android.sdk.backend.BackendService;
import com.meltatec.client.android.sdk.collection.CollectionControlBoard;
import com.meltatec.client.android.sdk.collection.CollectionOrchestrator;
import com.meltatec.client.android.sdk.collection.DataHarvester;
import com.meltatec.client.android.sdk.collection.SensorGateKeeper;
import com.meltatec.client.android.sdk.collection.SensorService;
import com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer.AccelerometerCollector;
import com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer.AccelerometerCollectorSettings;
import com.meltatec.client.android.sdk.collection.collectors.application.ApplicationEventsCollector;
import com.meltatec.client.android.sdk.collection.collectors.device.manufacturer.DeviceManufacturerCollector;
import com.meltatec.client.android.sdk.collection.collectors.device.model.DeviceModelCollector;
import com.meltatec.client.android.sdk.collection.collectors.device.product.DeviceProductCollector;
import com.meltatec.client.android.sdk.collection.collectors.hardware.DeviceCoresCollector;
import com.meltatec.client.android.sdk.collection.collectors.hardware.DisplayCollector;
import com.meltatec.client.android.sdk.collection.collectors.hardware.MemoryCollector;
import com.meltatec.client.android.sdk.collection.collectors.library.LibraryVersionCollector;
import com.meltatec.client.android.sdk.collection.collectors.library.SourceCollector;
import com.meltatec.client.android.sdk.collection.collectors.os.ClientPlatformCollector;
import com.meltatec.client.android.sdk.collection.collectors.os.OSCollector;
import com.meltatec.client.android.sdk.collection.collectors.os.mainLanguage.MainLanguageCollector;
import com.meltatec.client.android.sdk.collection.collectors.os.timezone.TimeZoneCollector;
import com.meltatec.client.android.sdk.collection.collectors.sensors.sensorlist.SensorListCollector;
import com.meltatec.client.android.sdk.contract.ExtendedOptions;
import com.meltatec.client.android.sdk.contract.State;
import com.meltatec.client.android.sdk.core.ApplicationCache;
import com.meltatec.client.android.sdk.core.device.HardwareService;
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException;
import com.meltatec.client.android.sdk.core.lifecycle.StateService;
import com.meltatec.client.android.sdk.core.session.CsidCache;
import com.meltatec.client.android.sdk.core.session.CsidService;
import com.meltatec.client.android.sdk.core.session.SessionService;
import com.meltatec.client.android.sdk.events.ActivityChangedEvent;
import com.meltatec.client.android.sdk.events.ApplicationMaximizedEvent;
import com.meltatec.client.android.sdk.events.ApplicationMaximizingEvent;
import com.meltatec.client.android.sdk.events.ApplicationMaximizingEventHandler;
import com.meltatec.client.android.sdk.events.ApplicationMinimizedEvent;
import com.meltatec.client.android.sdk.events.ApplicationMinimizedEventHandler;
import com.meltatec.client.android.sdk.events.ApplicationMinimizingEvent;
import com.meltatec.client.android.sdk.events.ContextChangedEvent;
import com.meltatec.client.android.sdk.events.EventsSubscriber;
import com.meltatec.client.android.sdk.events.NewSessionStartedEvent;
import com.meltatec.client.android.sdk.techicalServices.events.EventBusService;
import com.meltatec.client.android.sdk.wrappers.BuildInfo;
import com.meltatec.client.android.sdk.wrappers.DisplayMetricsFactory;
import com.meltatec.client.android.sdk.wrappers.Locale;
import com.meltatec.client.android.sdk.wrappers.TimeZone;

import app.core.Collector;
import app.core.CollectorConfig;
import app.core.CollectorRegistry;
import app.core.DataQueueService;
import app.core.CollectorService;
import app.core.CommonUtils;
import app.core.ContextIdCache;
import app.core.DataQueue;
import app.core.QueueRegistry;
import app.core.Subscribe;

/**
 * The device and behaviour data SDK's entry point. start opens a session with the back end at the
 * given server for the customer and CSID; once the session is open the collectors run and their data
 * is sent in it, pausing while the app is in the background.
 */
public enum MeltaTecClient {
    /**
     * As an enum constant, the instance lives for the whole process, so the final fields below are
     * shared by every start and stop cycle.
     */
    INSTANCE;

    /** This SDK's version, sent as the library version. */
    public static final String VERSION = "2.28.1.866";
    /** How long after a touch motion is sampled when only motion around touches is wanted. */
    private static final long TOUCH_WINDOW_MILLIS = 1000L;

    /**
     * These services and caches are built once and reused by every start; only the objects
     * assigned inside start are replaced each time.
     */
    private final StateService stateService = new StateService();
    private final ApplicationCache applicationCache = new ApplicationCache();
    private final EventBusService eventBus = new EventBusService();
    private final ContextIdCache contextIdCache = new ContextIdCache();
    private final CsidCache csidCache = new CsidCache();
    /**
     * Held in a field so that stop can unsubscribe the very object that start subscribed; its
     * handler forwards each session-started event to onSessionStarted.
     */
    private final Object sessionHandler = new Object() {
        @Subscribe
        public void handle(NewSessionStartedEvent event) {
            onSessionStarted();
        }
    };
    /**
     * Both handlers hold the state service, so foreground and background events published by the
     * lifecycle listener reach it. They are fields for the same unsubscribe reason as the session
     * handler.
     */
    private final ApplicationMinimizedEventHandler minimizedHandler = new ApplicationMinimizedEventHandler(stateService);
    private final ApplicationMaximizingEventHandler maximizingHandler = new ApplicationMaximizingEventHandler(stateService);
    private CollectionOrchestrator orchestrator;
    private CsidService csidService;
    private SessionService sessionService;
    private Runnable onStarted;
    /**
     * Remembers which Application already has the lifecycle listener, so a second start with the
     * same application does not register another one and count each activity twice.
     */
    private Application lifecycleOwner;
    /**
     * The number of activities started and not yet stopped; zero means the app is in the
     * background.
     */
    private int startedActivities;
    /**
     * The class name of the last resumed activity, sent with context changes; null until an
     * activity resumes.
     */
    private String activityName;

    public final State getState() {
        return stateService.getState();
    }

    /** The id of the session open with the back end, or null before one opens. */
    public final String getSessionID() {
        // sessionService is only null before the first start; it is kept after stop, so this keeps
        // answering from the last service built.
        return sessionService == null ? null : sessionService.getSessionID();
    }

    public final synchronized void start(String serverUrl, String customerId, Application application, String csid,
                                         ExtendedOptions options, Runnable onStarted) {
        // Any state but STOPPED throws, so a second start needs a stop first, even while the first
        // is still waiting for its session.
        if (stateService.getState() != State.STOPPED) {
            throw new InvalidOperationException("The SDK is already started. State is " + stateService.getState());
        }
        // The application must be cached before the hardware, display and sensor services below
        // are built, since they all read it.
        applicationCache.set(application);
        // This one configuration object is shared by the back end, which fills it from the session
        // answer, and by the accelerometer settings, collector service, harvester and
        // orchestrator. That is how server settings reach them all.
        CollectorConfig configuration = new CollectorConfig();
        BackendService backendService = new BackendService(serverUrl, customerId, configuration, new BackendEventService());
        sessionService = new SessionService(backendService, eventBus);
        csidService = new CsidService(csidCache, backendService);
        // The CSID is cached before the session is requested; the same value also goes straight to
        // startNewSession at the end.
        csidCache.set(csid);

        CollectorRegistry registry = new CollectorRegistry();
        DataQueueService queues = new DataQueueService(registry, new QueueRegistry());
        BuildInfo buildInfo = new BuildInfo();
        HardwareService hardwareService = new HardwareService(applicationCache);
        add(registry, new ClientPlatformCollector(buildInfo));
        add(registry, new OSCollector(buildInfo));
        add(registry, new DeviceModelCollector(buildInfo));
        add(registry, new DeviceManufacturerCollector(buildInfo));
        add(registry, new DeviceProductCollector(buildInfo));
        add(registry, new DeviceCoresCollector(hardwareService));
        add(registry, new MemoryCollector(hardwareService));
        add(registry, new DisplayCollector(applicationCache, new DisplayMetricsFactory()));
        add(registry, new MainLanguageCollector(new Locale()));
        add(registry, new TimeZoneCollector(new TimeZone(), new CommonUtils()));
        add(registry, new SensorListCollector(new SensorService(applicationCache)));
        add(registry, new LibraryVersionCollector(VERSION));
        // Null options count as native.
        add(registry, new SourceCollector(options != null && options.getEnableHybridSolution() ? "hybrid" : "native"));
        add(registry, new ApplicationEventsCollector(eventBus, contextIdCache, new CommonUtils(), queues));
        // The accelerometer gets a main-looper handler for its sensor callbacks and a gate keeper
        // with the 1000 ms touch window. With motion-around-touch set, only samples taken within a
        // second of a touch are queued.
        add(registry, new AccelerometerCollector(new SensorService(applicationCache), new Handler(Looper.getMainLooper()), queues,
                new SensorGateKeeper(TOUCH_WINDOW_MILLIS), new DataQueue(), new CommonUtils(), new EventsSubscriber(eventBus),
                contextIdCache, new AccelerometerCollectorSettings(configuration)));

        // The harvester and the orchestrator share this board: the harvester reads which static
        // collectors are pending and marks them completed.
        CollectionControlBoard controlBoard = new CollectionControlBoard();
        DataHarvester harvester = new DataHarvester(registry, controlBoard, backendService, configuration);
        orchestrator = new CollectionOrchestrator(new CollectorService(configuration), registry, controlBoard, harvester, configuration);
        // The state service gets this start's orchestrator, replacing any from an earlier start.
        stateService.setOrchestrator(orchestrator);
        // Subscribing happens before the session is requested at the end of start, so the
        // session-started event cannot arrive with no handler in place.
        eventBus.subscribe(sessionHandler);
        eventBus.subscribe(minimizedHandler);
        eventBus.subscribe(maximizingHandler);
        // A different Application gets its own listener registered; the same one is registered
        // only once.
        if (lifecycleOwner != application) {
            application.registerActivityLifecycleCallbacks(new LifecycleListener());
            lifecycleOwner = application;
        }
        // The callback runs from onSessionStarted, on whichever thread delivers the session event,
        // and only if that event finds the state still STARTING.
        this.onStarted = onStarted;
        // STARTING is set before the request so that onSessionStarted accepts the answer; any
        // other state makes it ignore the event.
        stateService.setState(State.STARTING);
        sessionService.startNewSession(csid);
    }

    /**
     * The registry is keyed by collector id, so a second collector with the same id replaces the
     * first.
     */
    private static void add(CollectorRegistry registry, Collector collector) {
        registry.collectors.put(collector.getCollectorID(), collector);
    }

    /**
     * Synchronized with start and stop, so the state check and the move to STARTED cannot
     * interleave with them. An event arriving after stop, or a repeat while STARTED, is ignored.
     * Settings are applied before collection starts so the collectors begin with the server's
     * values.
     */
    private synchronized void onSessionStarted() {
        if (stateService.getState() != State.STARTING) {
            return;
        }
        orchestrator.applyConfigurations();
        orchestrator.startNewSessionCollection();
        stateService.setState(State.STARTED);
        if (onStarted != null) {
            onStarted.run();
        }
    }

    /** The host app's screen (context) has changed to the one named. */
    public final void changeContext(String contextName) {
        // The context id moves on before the event is published, so handlers reading the cache see
        // the new context. Nothing here requires the SDK to be started.
        contextIdCache.next();
        eventBus.publish(new ContextChangedEvent(activityName, contextName));
    }

    public final void updateCustomerSessionID(String csid) {
        // csidService is only null before the first start; after stop it is kept, so the call
        // still reaches the last service built.
        if (csidService == null) {
            throw new InvalidOperationException("The SDK was never started");
        }
        csidService.set(csid);
    }

    public final synchronized void pause() {
        // Pausing is allowed only from STARTED, and resuming only from PAUSED; every other state
        // throws.
        if (stateService.getState() != State.STARTED) {
            throw new InvalidOperationException("Can't pause the SDK. State is " + stateService.getState());
        }
        stateService.pause();
    }

    public final synchronized void resume() {
        if (stateService.getState() != State.PAUSED) {
            throw new InvalidOperationException("Can't resume the SDK. State is " + stateService.getState());
        }
        stateService.resume();
    }

    public final synchronized void stop() {
        // The orchestrator is null only if start never ran, so stop may be called at any time and
        // more than once. Setting STOPPED also makes a session answer still in flight be ignored.
        if (orchestrator != null) {
            orchestrator.stop();
        }
        eventBus.unsubscribe(sessionHandler);
        eventBus.unsubscribe(minimizedHandler);
        eventBus.unsubscribe(maximizingHandler);
        stateService.setState(State.STOPPED);
    }

    /** Tells the SDK when the app comes to the front or goes to the background, and which activity shows. */
    private final class LifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment compares the old count. The first started activity (0 to 1)
            // publishes maximizing then maximized; a second one (1 to 2) publishes nothing.
            if (startedActivities++ == 0) {
                eventBus.publish(new ApplicationMaximizingEvent());
                eventBus.publish(new ApplicationMaximizedEvent());
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The greater-than-zero guard keeps the count from going negative when an activity
            // started before the listener was registered is stopped. Going from 2 to 1 publishes
            // nothing; from 1 to 0 publishes minimizing then minimized.
            if (startedActivities > 0 && --startedActivities == 0) {
                eventBus.publish(new ApplicationMinimizingEvent());
                eventBus.publish(new ApplicationMinimizedEvent());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Recorded here so changeContext can name the current activity.
            activityName = activity.getClass().getName();
            // The log singleton is created on demand with level 0 if nothing has set one yet.
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            Log.getInstance().onActivityChanged(activity);
            eventBus.publish(new ActivityChangedEvent(activity));
        }

        /**
         * The remaining callbacks are required by the interface and do nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
