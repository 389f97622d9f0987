/*
 * Holds the process-wide SDK infrastructure: application context, host version, lazily built
 * services and the consumer's auth state. Init, logout and shutdown do not do their work directly;
 * each wraps the caller's callback and posts a task to the state machine's dispatcher. The
 * wrappers run initInfra or shutDownServices when their execute, stop or listener methods are
 * invoked. clear, liteLogout and shutDownServices tear down different layers: stored data and
 * keys, database rows, and live sockets, executors and threads.
 */
package com.evdedex.infra;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdedex.infra.configuration.LptagEnvironment;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.managers.ConsumerManager;

import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.AbstractTask;
import app.core.ActionListener;
import app.core.AnalyticsService;
import app.core.AuthRepository;
import app.core.ConsumerStorage;
import app.core.CompletionCallback;
import app.core.Consumer;
import app.core.DataBaseExecutor;
import app.core.DatabaseManager;
import app.core.DatabaseTable;
import app.core.DbEncryptionService;
import app.core.DbShutdownCallback;
import app.core.ErrorCallback2;
import app.core.InfraStateMachine;
import app.core.InitTask;
import app.core.InternetConnectionService;
import app.core.KillSocketRunnable;
import app.core.ShutdownHandler;
import app.core.LocaleInfo;
import app.core.LogoutTask;
import app.core.AuthStateListener;
import app.core.Loggos;
import app.core.MessagingLog;
import app.core.OutboundCampaignStore;
import app.core.Participant;
import app.core.PendingAuthRequest;
import app.core.PreferenceStore;
import app.core.QueueEventDispatcher;
import app.core.ResultCallback4;
import app.core.ServiceRegistry;
import app.core.SessionController;
import app.core.ShutdownTask;
import app.core.SocketConnection;
import app.core.SocketManager;
import app.core.SocketPool;
import app.core.ThreadPools;

import okhttp3.Interceptor;

import org.bom.bank.R;

/**
 * The single constant makes instance the one shared object. The JVM constructs it once, on first
 * use of the class.
 */
public enum  Infra {
    instance;

    /**
     * Used in initInfra as the preference key under which the host version is saved and read back.
     */
    public static final String SDK_VERSION = "SDK_VERSION";
    public static final String KEY_AUTH_KEY = "auth_key";
    public static final String KEY_BRAND_ID = "brand_id";
    public static final String KEY_VIEW_PARAMS = "view_params";
    public static final String KEY_READ_ONLY = "read_only";

    /**
     * Set only by setContext, to the application context. While it is null, clear() does nothing.
     */
    private Context mAppContext;

    private String mHostVersion;

    /**
     * Bound to the main looper. shutDownServices drops its queued messages, and
     * setApplicationHandler(null) turns postOnMainThread into a no-op.
     */
    private Handler mAppHandler = new Handler(Looper.getMainLooper());

    public InfraStateMachine stateMachine = null;

    private Loggos mLoggos;
    private LptagEnvironment mLptagEnvironment;
    private AnalyticsService analyticsService;
    private InternetConnectionService mConnectionService;
    private DbEncryptionService dbEncryptionService;

    private ConsumerManager consumerManager;

    /**
     * The field initializer runs before this body, so the state machine is built when the constant
     * is created. Its dispatcher gets the machine's tag and the machine itself, so posted tasks
     * act on it.
     */
    Infra() {
        if (stateMachine == null) {
            InfraStateMachine machine = new InfraStateMachine();
            this.stateMachine = machine;
            machine.dispatcher = new QueueEventDispatcher(machine.tag, stateMachine);
        }
    }

    /**
     * Initialize infra with an application context.
     */
    public final void init(Context context, Participant config, AbstractTask callback) {
        // The wrapper runs initInfra before handing control to the caller's execute, so services
        // exist when the caller's work starts.
        InitCallback initCallback = new Infra.InitCallback(context, config, callback);

        // Read from a boolean resource of the app and logged.
        boolean interceptorsEnabled = context.getResources().getBoolean(R.bool.lp_interceptors_enabled);
        MessagingLog.logDebug("Infra", "init: Interceptors enabled: " + interceptorsEnabled, null);

        if (interceptorsEnabled && (config.profile != null)) {
            List<Interceptor> interceptors = config.profile.interceptors;
        }

        // Posting makes init asynchronous: this returns before initInfra has run, so callers must
        // rely on the callback or isInitialized.
        stateMachine.dispatcher.post(new InitTask(initCallback));
    }

    /**
     * False before the machine has any state. True only while the current state equals the
     * initialized state.
     */
    public final boolean isInitialized() {
        return stateMachine != null && stateMachine.currentState != null
                && stateMachine.currentState.equals(stateMachine.initializedState);
    }

    /**
     * Initialize Infra Analytics service.
     *
     * @param context application context
     * @param brandId infra brand id
     * @param appId app id
     */
    public final void initAnalyticsService(Context context, String brandId, String appId) {
        // Creates the analytics service on first use. Its context, brand and app ids are filled in
        // before setUserProperties is called.
        AnalyticsService ins = this.getAnalyticsService();

        ins.context = context;
        ins.brandId = brandId;
        ins.appId = appId;
        ins.setUserProperties();
    }

    /**
     * Shutdown infra.
     *
     * @param callback shutdown callback
     */
    public final void shutDown(ShutdownHandler callback) {
        // Like init, this only queues a task. Services are stopped later, when the wrapper's
        // listener fires.
        ShutdownCallback cb = new ShutdownCallback(callback);
        this.stateMachine.dispatcher.post(new ShutdownTask(cb));
    }

    /**
     * Get application context.
     *
     * @return application context
     */
    public final Context getApplicationContext() {
        return mAppContext;
    }

    /**
     * Silently drops the runnable when no handler is set.
     */
    public final void postOnMainThread(Runnable runnable) {
        Handler handler = mAppHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public final Handler getApplicationHandler() {
        return this.mAppHandler;
    }

    public final void setApplicationHandler(Handler mAppHandler) {
        this.mAppHandler = mAppHandler;
    }

    public final String getHostVersion() {
        return mHostVersion;
    }

    /**
     * Does nothing before initInfra has run, since the connection service is only created there.
     */
    public final void unregisterToNetworkChanges() {
        InternetConnectionService connectionService = this.mConnectionService;
        if (connectionService != null) {
            connectionService.stopMonitoring();
        }
    }

    /**
     * Does nothing before initInfra has run, since the connection service is only created there.
     */
    public final void registerToNetworkChanges() {
        InternetConnectionService connectionService = this.mConnectionService;
        if (connectionService != null) {
            connectionService.startMonitoring();
        }
    }

    /**
     * A no-op until setContext has stored a context. Otherwise it wipes, in order: general
     * preferences, the outbound campaign store, the runtime config preferences, the consumer's
     * auth storage and state, the database, and the database encryption key.
     */
    public final void clear() {
        if (mAppContext != null) {

            PreferenceStore.init();
            PreferenceStore.clear();
            OutboundCampaignStore.clear();

            Infra.instance.getApplicationContext()
                    .getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply();

            ConsumerManager consumerManager = getConsumerManager();
            // With no consumer manager (initInfra ran with a null config), a storage object is
            // built from the context only so that its preferences can be cleared.
            if (consumerManager == null) {
                ConsumerStorage.INSTANCE.create(mAppContext).preferences.edit().clear().apply();
            } else {
            // Holding the manager's monitor keeps this reset from interleaving with other code
            // that locks the same manager. The inner block re-enters the same lock.
            synchronized (consumerManager) {
                ConsumerStorage authPreferences = consumerManager.storage;
                MessagingLog.logDebug("AuthPreferences", "clearAll: Clearing all data of Auth preferences", null);
                SharedPreferences preferences = authPreferences.preferences;
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    if (editor != null) {
                        SharedPreferences.Editor clearedEditor = editor.clear();
                        if (clearedEditor != null) {
                            clearedEditor.apply();
                        }
                    }
                }
                synchronized (consumerManager) {
                    // A request in flight is flagged cancelled before it is dropped. The state
                    // then goes to NOT_AUTHENTICATED with no session, and queued callbacks and
                    // listeners are discarded.
                    PendingAuthRequest pendingRequest = consumerManager.pendingRequest;
                    if (pendingRequest != null) {
                        pendingRequest.cancelled = true;
                    }
                    consumerManager.pendingRequest = null;
                    ConsumerManager.AuthState previousState = consumerManager.authState;
                    Consumer previousConsumer = consumerManager.session;
                    consumerManager.authState = ConsumerManager.AuthState.NOT_AUTHENTICATED;
                    consumerManager.session = null;
                    for (AuthStateListener listener : consumerManager.listeners) {
                        ConsumerManager.AuthState newState = consumerManager.authState;
                    }
                    consumerManager.pendingCallbacks.clear();
                    consumerManager.listeners.clear();
                }
            }
            }

            DatabaseManager.getInstance();
            DatabaseManager.release();

            // Any failure here, including a null service or a keystore error, is caught and only
            // logged. The field is then nulled, so getDBEncryptionService builds a fresh service.
            DbEncryptionService encryptionService = this.dbEncryptionService;
            try {
                KeyStore keyStore = encryptionService.keyStore;
                keyStore.deleteEntry("androidInfraDbEncKey");
            } catch (Exception e) {
                MessagingLog.logDebug("DBEncryptionService", "exception deleting key store entry: ", e);
            }
            this.dbEncryptionService = null;
        }
    }

    /**
     * Created on first request and reused until clear() drops it.
     */
    public final DbEncryptionService getDBEncryptionService() {
        if (dbEncryptionService == null) {
            dbEncryptionService = new DbEncryptionService();
        }
        return dbEncryptionService;
    }

    /**
     * Null until initInfra runs with a non-null config.
     */
    public final ConsumerManager getConsumerManager() {
        return this.consumerManager;
    }

    public final AnalyticsService getAnalyticsService() {
        if (this.analyticsService == null) {
            this.analyticsService = new AnalyticsService();
        }
        return this.analyticsService;
    }

    public final Loggos getLoggos() {
        if (this.mLoggos == null) {
            this.mLoggos = new Loggos();
        }
        return this.mLoggos;
    }

    public final LptagEnvironment getLptagEnvironment() {
        return this.mLptagEnvironment;
    }

    /**
     * Deletes every row of every registered table but keeps the schema. Emptying sqlite_sequence
     * also resets SQLite AUTOINCREMENT counters, and android_metadata is emptied as well.
     */
    public final void liteLogout() {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        MessagingLog.logDebug("DatabaseManager", "deleting db", null);
        for (DatabaseTable table : databaseManager.tables) {
            databaseManager.dbHelper.getWritableDatabase().delete(table.getTableName(), null, new String[0]);
        }
        databaseManager.dbHelper.getWritableDatabase().delete("sqlite_sequence", null, new String[0]);
        databaseManager.dbHelper.getWritableDatabase().delete("android_metadata", null, new String[0]);
    }

    /**
     * The wrapper clears data after the caller's start. It shuts services down before the caller's
     * action listener and reinitializes them before the caller's stop.
     */
    public final void logout(Context context, Participant config, SessionController callback) {
        SessionController logoutCallback = new Infra.LogoutCallback(context, config, callback);
        stateMachine.dispatcher.post(new LogoutTask(logoutCallback));
    }

    /**
     * Keeps the application context rather than the given one, so no shorter-lived context such as
     * an Activity is held, and initializes the database manager with it. A null argument is logged
     * and the previous context is kept.
     */
    public final void setContext(Context context) {
        if (context != null) {
            mAppContext = context.getApplicationContext();
            DatabaseManager.init(mAppContext);
        } else {
            String msg = "setContext: The context cannot be null!";
            MessagingLog.logError("Infra", ErrorCode.ERR_0000004F, msg, null);
        }
    }

    /**
     * Sets up the context, host version and the infra services.
     */
    private void initInfra(Context context, Participant config) {
        // A host version from config wins and is saved; otherwise the saved value is used. A first
        // init with a version saves it and a later init without one reads it back, but if none was
        // ever saved this throws IllegalStateException.
        setContext(context);
        if (!TextUtils.isEmpty(config != null ? config.hostVersion : null)) {
            mHostVersion = config.hostVersion;
            PreferenceStore.init();
            PreferenceStore.preferences.edit().putString(PreferenceStore.buildKey(Infra.SDK_VERSION, ""), mHostVersion).apply();
        } else {
            PreferenceStore.init();
            mHostVersion = PreferenceStore.preferences.getString(PreferenceStore.buildKey(Infra.SDK_VERSION, ""), "");
            if (TextUtils.isEmpty(mHostVersion)) {
                throw new IllegalStateException("must have a value for sdk-version!");
            }
        }

        // The logger and encryption service survive repeated inits, while the environment and
        // connection service are replaced on each call.
        if (mLoggos == null) {
            mLoggos = new Loggos();
        }

        mLptagEnvironment = new LptagEnvironment();
        if (dbEncryptionService == null) {
            dbEncryptionService = new DbEncryptionService();
        }

        mConnectionService = new InternetConnectionService();
        // With a null config, the previous consumer manager, if any, is kept unchanged.
        if (config != null) {
            consumerManager = new ConsumerManager(context, config.getUserId());
            consumerManager.authRepository = new AuthRepository();
        }

        // Receives the given context, not the stored application context.
        OutboundCampaignStore.initialize(context);
    }

    /**
     * Stops sockets, executors and the database thread and resets the runtime state.
     */
    private void shutDownServices() {
        // Both registered and pending names are unregistered before the registered list is
        // emptied.
        ServiceRegistry registry = ServiceRegistry.getInstance();
        for (String name : registry.registeredNames) {
            registry.unregister(name);
        }
        for (String name : registry.pendingNames) {
            registry.unregister(name);
        }
        registry.registeredNames.clear();

        SocketManager socketManager = SocketManager.getInstance();
        MessagingLog.logInfo("SocketManager", "Shutting down all", null);
        for (String url : socketManager.sockets.keySet()) {
            MessagingLog.logDebug("SocketManager", "kill socket", null);
            // Each socket is stopped under the manager's lock. It is disconnected, its executor
            // and timeout timer are cancelled, and then a kill runnable is scheduled with no
            // delay.
            synchronized (socketManager.lock) {
                SocketConnection socket = socketManager.sockets.get(url);
                if (socket == null) {
                    continue;
                }
                socket.disconnect();
                socket.executor.cancel();
                socket.timeoutTimer.cancel();
                socket.executor.schedule(new KillSocketRunnable(socket), 0L);
            }
        }
        // The socket map and the pool are cleared, and the static instance is nulled so the old
        // manager is no longer reachable through it.
        socketManager.sockets.clear();
        SocketPool pool = socketManager.socketPool;
        pool.reset();
        pool.entries.clear();
        SocketManager.instance = null;

        // Each executor gets up to one second to finish queued work before shutdownNow. The
        // finally block nulls both even when the wait is interrupted.
        try {
            if (ThreadPools.scheduledExecutor != null) {
                MessagingLog.logDebug("ThreadPoolExecutor", "Start killing mScheduledExecutor", null);
                ThreadPools.scheduledExecutor.shutdown();
                ThreadPools.scheduledExecutor.awaitTermination(1L, TimeUnit.SECONDS);
                ThreadPools.scheduledExecutor.shutdownNow();
                MessagingLog.logDebug("ThreadPoolExecutor", "Finished killing mScheduledExecutor", null);
            }
            if (ThreadPools.executor != null) {
                MessagingLog.logDebug("ThreadPoolExecutor", "Start killing mExecutor", null);
                ThreadPools.executor.shutdown();
                ThreadPools.executor.awaitTermination(1L, TimeUnit.SECONDS);
                ThreadPools.executor.shutdownNow();
                MessagingLog.logDebug("ThreadPoolExecutor", "Finished killing mExecutor", null);
            }
        } catch (InterruptedException e) {
            MessagingLog.logWarning("ThreadPoolExecutor", "Error killing Executors", e);
        } finally {
            ThreadPools.scheduledExecutor = null;
            ThreadPools.executor = null;
        }

        DatabaseManager databaseManager = DatabaseManager.getInstance();
        // If the database thread is idle, it is quit at once and the callback fires now. If it is
        // busy, the callback is left in pendingCallback instead of being called here.
        DbShutdownCallback killedCallback = databaseManager.new ExecutorKilledCallback();
        Thread executorThread = DataBaseExecutor.executorThread;
        if (executorThread != null && executorThread.isAlive()) {
            MessagingLog.logDebug("DataBaseExecutor", "killing all...", null);
            DataBaseExecutor.executorThread.killAll();
            if (DataBaseExecutor.idle) {
                DataBaseExecutor.executorThread.quit();
                DataBaseExecutor.executorThread = null;
                MessagingLog.logDebug("DataBaseExecutor", "kill all finished", null);
                killedCallback.onComplete(null);
            } else {
                DataBaseExecutor.pendingCallback = killedCallback;
            }
        }

        // Pending main-thread messages and callbacks are all dropped. The host version is cleared,
        // so the next initInfra must get it from config or preferences.
        mConnectionService.stopMonitoring();
        Handler handler = mAppHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mHostVersion = null;
    }

    public static String getFileProviderAuthorityPrefix() {
        return "com.evdedex.infra.provider.";
    }

    /**
     * Inserts shutDownServices ahead of the caller's listener, so services are already stopped
     * when the caller is notified.
     */
    final class ShutdownCallback extends ShutdownHandler {
        private final ShutdownHandler callback;

        @Override
        public final void addListener(ActionListener listener) {
            this.callback.addListener(new ActionListener() {
                @Override
                public final void onAction() {
                    MessagingLog.logDebug("Infra", "Shutting down...", null);
                    shutDownServices();

                    listener.onAction();
                }
            });
        }

        ShutdownCallback(ShutdownHandler callback) {
            super();
            this.callback = callback;
        }
    }

    /**
     * Forwards to the caller's session controller and adds data clearing, service shutdown and
     * reinitialization around its steps.
     */
    final class LogoutCallback extends SessionController {
        private final SessionController delegate;
        private final Context context;
        private final Participant config;

        LogoutCallback(Context context, Participant config, SessionController cb) {
            super();
            this.context = context;
            this.delegate = cb;
            this.config = config;
        }

        @Override
        public final void start() {
            // The caller's start runs first, and only then is stored data cleared.
            delegate.start();
            Infra.this.clear();
            // The locale singleton is created if it is missing, and its language tag is reset.
            LocaleInfo localeInfo = LocaleInfo.INSTANCE;
            if (localeInfo == null) {
                localeInfo = new LocaleInfo();
                LocaleInfo.INSTANCE = localeInfo;
            }

            localeInfo.languageTag = null;
        }

        @Override
        public final void stop() {
            // Services are rebuilt before the caller's stop, so they exist again when the caller
            // continues.
            initInfra(context, config);
            delegate.stop();
        }

        @Override
        public final ErrorCallback2 getConnection() {
            return delegate.getConnection();
        }

        @Override
        public final void setResultCallback(ResultCallback4 callback) {
            // Results pass through unchanged; the wrapper only adapts the callback object.
            this.delegate.setResultCallback(new ResultCallback4() {
                @Override
                public final void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public final void onError(Exception ex) {
                    callback.onError(ex);
                }
            });
        }

        @Override
        public final void setActionListener(ActionListener callback) {
            this.delegate.setActionListener(new ActionListener() {
                @Override
                public final void onAction() {
                    MessagingLog.logDebug("Infra", "Shutting down for logout...", null);
                    shutDownServices();

                    callback.onAction();
                }
            });
        }
    }

    /**
     * Runs initInfra, then the caller's execute. No-op callbacks come straight from the caller's
     * task.
     */
    final class InitCallback extends AbstractTask {
        private final Context context;
        private final Participant config;
        private final AbstractTask delegate;

        @Override
        public final CompletionCallback createNoOpCallback() {
            return this.delegate.createNoOpCallback();
        }

        InitCallback(Context context, Participant config, AbstractTask delegate) {
            super();
            this.context = context;
            this.config = config;
            this.delegate = delegate;
        }

        @Override
        public final void execute() {
            MessagingLog.logDebug("Infra", "Initializing!", null);
            initInfra(context, config);
            delegate.execute();
        }
    }
}
