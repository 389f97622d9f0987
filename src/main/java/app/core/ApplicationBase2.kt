/*
 * Acts as the app's Application object and sets up the process on launch. onCreate publishes the
 * singleton and then runs in order: Adobe Mobile SDK registration, HTTP pool settings, config
 * reload, version upgrade tasks, the locator proxy, the location job, chat wiring, StrictMode for
 * non-production builds, lifecycle trackers, the event-bus subscriber, home tiles, an encryption
 * self-check and AppDynamics. The injector fields and requestInterceptors must be filled in before
 * onCreate reads them. The locale captured at startup lets onConfigurationChanged tell when a
 * language change should send the next activity back to the splash screen.
 */
package app.core

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.app.Activity
import android.app.Service
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.os.StrictMode
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.Toast
import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Audience
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.Target
import com.adobe.marketing.mobile.UserProfile
import com.dorrifen.banking.android.chat.base.ChatType
import com.dorrifen.banking.android.commons.util.PicassoLoader
import com.dorrifen.banking.android.locator.model.BankType
import com.dorrifen.banking.android.logon.util.SilverFuelUtil
import com.dorrifen.banking.android.travel.services.LocationJobService
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.commons.http.akamai.AkamaiError
import com.dorrifen.banking.services.ServiceLocator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import org.telratro.morello.data.product.Segment
import org.qualaro.bank.analytic.AnalyticKey
import org.qualaro.bank.meltatec.MeltaTec
import org.qualaro.bank.preference.DefaultSharedPrefConstants
import org.qualaro.bank.preference.SBGSecurePreferenceConstants
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The three injector providers hand back the Dagger dispatching injectors stored in the matching
 * fields, so those fields must be set before any activity, receiver or service asks for injection.
 */
open class ApplicationBase2 : BaseApplication(), ActivityInjectorProvider, BroadcastInjectorProvider, ServiceInjectorProvider {

    var receiverInjector: DispatchingAndroidInjector<BroadcastReceiver>? = null
    var activityInjector: DispatchingAndroidInjector<Activity>? = null
    var consentManager: GeoJsonUpdateListener? = null
    @JvmField
    var appSettings: BankingNavigator? = null
    var serviceInjector: DispatchingAndroidInjector<Service>? = null
    var appCallbacks: ScreenModelProvider? = null
    @JvmField
    var sessionManager: AppComponent? = null
    var requestInterceptors: TileRepository? = null
    /**
     * Set in onCreate and shared with onConfigurationChanged, which flags a restart on it.
     */
    private var activityTracker: ActivityLifecycleTracker? = null
    /**
     * Locale seen at onCreate; it stays null until then, so a configuration change before startup
     * never triggers a restart.
     */
    private var locale: Locale? = null


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val previousLoc: Locale? = locale
        val newLoc: Locale? = newConfig.locale
        // Only a real change from a known locale counts, e.g. previous en_GB and new fr_FR; a
        // first call while locale is still null only passes through.
        if ((previousLoc != null) && (newLoc != previousLoc)) {
            locale = newLoc
            val activityLifecycleTracker = activityTracker
            if (activityLifecycleTracker != null) {
                // Marks the tracker so the app restarts at the splash screen, letting screens
                // rebuild with the new language.
                activityLifecycleTracker.restartToSplash = true
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        locale = getResources().getConfiguration().locale
        // The class lock lets other threads reading the companion instance see this object once it
        // is published.
        synchronized(ApplicationBase2::class.java) {
            instance = this
        }
        // The non-null assertion holds because instance was assigned just above.
        this.sessionManager = DeeplinkBootstrap.install(instance!!)
        // The Adobe core needs the application before extensions register, and every extension
        // must register before start.
        MobileCore.setApplication(this)
        try {
            Analytics.registerExtension()
            Target.registerExtension()
            Audience.registerExtension()
            UserProfile.registerExtension()
            Identity.registerExtension()
            Lifecycle.registerExtension()
            Signal.registerExtension()
            MobileCore.start(StartupCallback(this))
        } catch (e: InvalidInitException) {
            // Each holder is filled lazily from CommonsRegistry on first use, and later code
            // reuses the cached object.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.error(TAG, e)
        }
        val startupHelper = AppStartupHelper(this)
        // These JVM properties are process-wide and must be set before any HTTP connection is
        // opened: a keep-alive of 60000 ms (one minute) and at most 20 pooled connections.
        System.setProperty("http.keepAliveDuration", Integer.toString(60000))
        System.setProperty("http.maxConnections", "20")
        DeviceInfo.getInstance()
        Segment.setSegment("personal_v2")
        AppInitializer.registerServices(startupHelper.owner)
        if (ConfigHolder.configStore == null) {
            ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
        }
        // Configuration reloads before the upgrade step and the services below read it.
        ConfigHolder.configStore!!.reload()
        val lastInstalledVersion = UpgradeUtil.getLastInstalledVersion()
        // When the stored last version is "1.0", the device code is saved under the app-version
        // key before the upgrade tasks run.
        if (lastInstalledVersion.get() == "1.0") {
            val versionCodeKey = SBGSecurePreferenceConstants.KEY_APP_VERSION_CODE
            if (AppInfoHolder.appInfo == null) {
                AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo::class.java)
            }
            val deviceCode = AppInfoHolder.appInfo!!.getDeviceCode()
            if (PreferencesHolder.preferencesStore == null) {
                PreferencesHolder.preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            PreferencesHolder.preferencesStore!!.putString(versionCodeKey, deviceCode)
        }
        if (lastInstalledVersion != null) {
            val upgradeManager = UpgradeManager.INSTANCE
            val upgradeCompleteListener = UpgradeCompleteListener()
            // Each launch starts a fresh iterator over the task list, and the listener and
            // starting version are set before runPending walks the remaining tasks.
            UpgradeManager.iterator = UpgradeManager.tasks.iterator()
            UpgradeManager.listener = upgradeCompleteListener
            UpgradeManager.currentVersion = lastInstalledVersion
            upgradeManager.runPending()
        }
        try {
            if (BankTypeResolver.instance == null) {
                BankTypeResolver.instance = BankTypeResolver()
            }
            val resolver = BankTypeResolver.instance
            val bankType = BankTypeResolver.fromCode(AppStrings.BRAND_NAME)
            val bankTypes = HashSet<BankType>()
            // The resolver gets a new set holding only the brand's bank type; the set is assigned
            // first and filled next, which works because it is the same object.
            resolver!!.bankTypes = bankTypes
            bankTypes.add(bankType)
            val locateUsProxy: DefaultLocateUsProxy = if ("flavor_b" == "flavor_a") {
                DefaultLocateUsProxy()
            } else {
                ProductionLocateUsProxy(true)
            }
            ServiceLocator.INSTANCE.register(LocateUsProxy::class.java, locateUsProxy)
        } catch (e: IOException) {
            val message = e.message
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.error(message, e)
        }
        SilverFuelUtil.INSTANCE.init(startupHelper.owner)
        // "jobscheduler" is the platform's JOB_SCHEDULER_SERVICE name.
        val obj = startupHelper.owner.getSystemService("jobscheduler") as JobScheduler
        // 138 is the id of the location job
        val isFound = obj.getAllPendingJobs().any { j ->
            j.id == 138
        }
        // Scheduling only when no pending job has that id keeps repeated launches from queuing
        // duplicate location jobs.
        if (!isFound) {
            LocationJobService.scheduleJob(startupHelper.owner)
        }
        StartupTasks.run()
        val owner = startupHelper.owner
        // Chat factories are optional: each is looked up only when registered, or stays null, so
        // every chat step below is skipped when chat is absent.
        ChatUtil.activityLauncher = if (CommonsRegistry.INSTANCE.isRegistered(ChatHandlerFactory::class.java)) {
            CommonsRegistry.INSTANCE.lookup(ChatHandlerFactory::class.java)
        } else {
            null
        }
        ChatUtil.sessionState = if (CommonsRegistry.INSTANCE.isRegistered(ChatSessionFactory::class.java)) {
            CommonsRegistry.INSTANCE.lookup(ChatSessionFactory::class.java)
        } else {
            null
        }
        val chatActivityLauncher = ChatUtil.activityLauncher
        val chatBridge = chatActivityLauncher?.getHandler(ChatType.LIVE_PERSON)
        ChatUtil.chatBridge = chatBridge
        if (chatBridge != null) {
            val chatSessionState = ChatUtil.sessionState
            val createSession = chatSessionState?.createSession(ChatType.LIVE_PERSON)
            if (createSession != null) {
                // The bridge is set up with the live-chat attributes of a new session, and only
                // when the session factory returned a session.
                chatBridge.init((createSession as ChatSessionImpl).attributes as LiveChatAttributes)
            }
        }
        // The receiver is always created but registered with LocalBroadcastManager only when a
        // chat bridge exists, using the bridge's own intent filter.
        ChatUtil.receiver = ChatEventsReceiver(ChatUtil.eventListener)
        val bridge = ChatUtil.chatBridge
        if (bridge != null) {
            val intentFilter = bridge.getIntentFilter()
            val localBroadcast = LocalBroadcastManager.getInstance(owner)
            val broadcastReceiver = ChatUtil.receiver
            localBroadcast.registerReceiver(broadcastReceiver!!, intentFilter)
        }
        val deviceInfo = DeviceInfo.peekInstance()
        val isProduction = deviceInfo!!.isProduction()
        // Outside production, StrictMode flags every thread and VM violation, flashing the screen
        // and writing to the log.
        if (!isProduction) {
            val threadPolicy = StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyFlashScreen()
                    .penaltyLog()
                    .build()
            StrictMode.setThreadPolicy(threadPolicy)
            val vmPolicy = StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build()
            StrictMode.setVmPolicy(vmPolicy)
        }
        val consentManager = this.consentManager
        if (consentManager != null) {
            // GlobalScope runs the consent registration as its own coroutine, so onCreate does not
            // wait for it.
            GlobalScope.launch { consentManager.registerListener(this) }
        }
        // ActivityTrackingCallbacks registers before the tracker, and both get every activity
        // lifecycle event.
        registerActivityLifecycleCallbacks(ActivityTrackingCallbacks())
        val activityTracker = ActivityLifecycleTracker()
        this.activityTracker = activityTracker
        registerActivityLifecycleCallbacks(activityTracker)
        // Akamai error events go to a single subscriber on the shared event bus.
        val akamaiErrorSubscriber = AkamaiErrorSubscriber as EventCallback<AkamaiError>
        if (EventBusHolder.bus == null) {
            EventBusHolder.bus = CommonsRegistry.INSTANCE.lookup(EventBus::class.java)
        }
        EventBusHolder.bus!!.subscribe(akamaiErrorSubscriber)
        val requestInterceptors = this.requestInterceptors
        // The tile list is synchronized and sorted by TilePriorityComparator before TileRepository
        // gets it, so tiles come out in priority order whatever order they were added in.
        val list = Collections.synchronizedList(ArrayList<Any?>())
        // requestInterceptors must have been injected by now, or the non-null assertion throws and
        // startup fails.
        list.add(AemBroadcastTileService(requestInterceptors!!.provider))
        list.add(MyInvitationTileService())
        if (ProductsManager.instance == null) {
            ProductsManager.instance = ProductsManager()
        }
        val productsManager = ProductsManager.instance
        list.add(PromotionTileService(productsManager))
        @Suppress("UNCHECKED_CAST")
        Collections.sort(list, TilePriorityComparator() as Comparator<Any?>)
        TileRepository.setTiles(list)
        val sampleSpecKey = DefaultSharedPrefConstants.KEY_SAMPLE_SE_ALGO_SPEC_STATUS
        if (PreferencesHolder.preferencesStore == null) {
            PreferencesHolder.preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        // When nothing is stored, the stored flag for the sample check defaults to true.
        val flag = PreferencesHolder.preferencesStore!!.getBoolean(sampleSpecKey, true)
        // The encryption check is diagnostic: any exception is logged as a warning and startup
        // goes on.
        try {
            SsiApi.runSampleEncryptionCheck("ApplicationBase", flag)
        } catch (e3: Exception) {
            val warning = "Exception during sample encryption/decryption. Ex: " + e3.message
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.warn(TAG, warning)
        }
        MeltaTec.startMeltaTec(this)
        val analytics = CommonsRegistry.INSTANCE.lookup(AnalyticsReporter::class.java)
        // AppDynamics starts only when the registered analytics reporter is the AppDynamics agent
        // and the feature is turned on.
        if (analytics is AppDynamicsAgent) {
            if (AnalyticUtils.isAppDynamicsEnabled()) {
                val appContext = getApplicationContext()
                // A LinkedHashSet drops repeated excluded URLs and keeps the resource order.
                val excludedUrls = LinkedHashSet<String>()
                val excludedUrlArray = appContext.getResources()
                        .getStringArray(org.bom.bank.R.array.buildconfig_appDynamicsExcludedURLs)
                excludedUrls.addAll(excludedUrlArray)
                val builder = AgentConfig.Builder(0.toByte())
                builder.appKey = appContext.getString(org.bom.bank.R.string.eum_app_key)
                builder.context = appContext
                builder.collectorUrl = appContext.getString(org.bom.bank.R.string.buildconfig_appDynamicsCollectorURL)
                builder.screenshotUrl = appContext.getString(org.bom.bank.R.string.buildconfig_appDynamicsScreenShotURL)
                builder.screenshotsEnabled = appContext.getResources()
                        .getBoolean(org.bom.bank.R.bool.buildconfig_appDynamicsScreenShotEnabled)
                // The resource flag picks the logging level: 2 when logging is on, 4 otherwise;
                // the check below accepts only 1, 2 and 4.
                val loggingLevel = if (appContext.getResources()
                                .getBoolean(org.bom.bank.R.bool.buildconfig_appDynamicsLoggingEnabled)) {
                    2
                } else {
                    4
                }
                if (loggingLevel != 1 && loggingLevel != 2 && loggingLevel != 4) {
                    throw IllegalArgumentException("Invalid Logging Level: " + loggingLevel)
                }
                builder.loggingLevel = loggingLevel
                builder.interactionCaptureMode = appContext.getResources()
                        .getInteger(org.bom.bank.R.integer.buildconfig_appDynamicsInteractionCaptureMode)
                builder.crashReportingEnabled = true
                builder.excludedUrlPatterns = excludedUrls
                // With auto-instrumentation off, interaction capture is forced to mode 0 whatever
                // the resource said.
                if (!builder.autoInstrument) {
                    builder.interactionCaptureMode = 0
                }
                // The screenshot URL falls back first to the collector URL, then to a default
                // host, and the collector URL gets its own default, so the agent config never gets
                // null endpoints.
                if (builder.screenshotUrl == null) {
                    val collectorUrl = builder.collectorUrl
                    if (collectorUrl != null) {
                        builder.screenshotUrl = collectorUrl
                    }
                }
                if (builder.screenshotUrl == null) {
                    builder.screenshotUrl = "https://image.eum-appdynamics.com"
                }
                if (builder.collectorUrl == null) {
                    builder.collectorUrl = "https://mobile.eum-appdynamics.com"
                }
                if (builder.channelFactory == null) {
                    builder.channelFactory = DefaultCollectorChannelFactory()
                }
                // Every builder setting, defaults included, is copied into the agent config.
                EumAgent.start(AgentConfig(
                        builder.appKey,
                        builder.context,
                        builder.collectorUrl,
                        builder.screenshotUrl,
                        builder.loggingLevel,
                        builder.channelFactory,
                        builder.applicationName,
                        builder.excludedUrlPatterns,
                        builder.compileTimeInstrumentationCheck,
                        builder.autoInstrument,
                        builder.networkRequestCallback,
                        builder.crashCallback,
                        builder.interactionCaptureMode,
                        builder.screenshotsEnabled,
                        builder.crashReportingEnabled,
                        builder.jsAgentAjaxEnabled,
                        builder.jsAgentEnabled))
                // The reporter is enabled and started only after the agent is running.
                analytics.enabled = true
                analytics.start("")
            }
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex has to be installed in attachBaseContext, before onCreate or any code loads
        // classes from secondary dex files.
        MultiDexInstaller.install(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // 20 is TRIM_MEMORY_UI_HIDDEN, so the shared image cache is cleared once the UI is hidden
        // and at every stronger trim level.
        if (level >= 20) {
            PicassoLoader.INSTANCE.clear()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        val deviceInfo = DeviceInfo.peekInstance()
        val pressure = deviceInfo.flags.toInt()
        // The toast shows only when bit 2 of the device flags is set; duration 1 is
        // Toast.LENGTH_LONG.
        if (pressure and 2 > 0) {
            Toast.makeText(getApplicationContext(), "Low on memory, app may exit...", 1)
                    .show()
        }
    }


    /**
     * Runs when MobileCore.start finishes: it gets the app's AssetManager and the config file
     * stream through reflection, parses the stream into a map and passes that map to
     * MobileCore.updateConfiguration. Any exception is logged under TAG, and the Adobe defaults
     * stay in place.
     */
    private class StartupCallback(private val appRef: ApplicationBase2) : AdobeCallback<Any> {

        override fun call(value: Any?) {
            try {
                val parser = DefaultParserConfig().getParser()
                val app = appRef
                retryCount = (retryDelay + 73) % 128
                retryCount = (retryDelay + 25) % 128
                // the method name is kept encoded in obfuscatedKey
                val assetManager = try {
                    // The length of the method name and its first byte both come from the key's
                    // ninth entry; each later byte is the previous one minus the next key byte.
                    val offset = obfuscatedKey[8]
                    val key = obfuscatedKey
                    var current = offset * 4 + 103
                    val nameLength = 9 - offset * 3
                    var keyIndex = 3 - offset * 2
                    val nameBytes = ByteArray(nameLength)
                    var position: Int
                    if (key != null) {
                        position = 0
                    } else {
                        position = 0
                        current = keyIndex - nameLength
                    }
                    while (true) {
                        val next = position + 1
                        nameBytes[position] = current.toByte()
                        if (next == nameLength) {
                            break
                        }
                        keyIndex++
                        position = next
                        current -= key[keyIndex]
                    }
                    // The bytes are decoded with a high byte of 0, giving a method name that is
                    // called on the app with no arguments; its result is used as the AssetManager.
                    ApplicationBase2::class.java.getMethod(java.lang.String(nameBytes, 0).toString()).invoke(app) as AssetManager?
                } catch (t: Throwable) {
                    // Reflection wraps failures, so the underlying cause is rethrown so that the
                    // outer handler logs the real error.
                    throw t.cause ?: t
                }
                val configName = AnalyticKey.getConfigFileName()
                val stream = try {
                    // The resolved static method is cached under a fixed key, so class lookup and
                    // getMethod run only on the first call.
                    var method: Any? = ClassResolver.methodCache.get(1074771417)
                    if (method == null) {
                        method = (ClassResolver.resolve(TextUtils.indexOf("", "", 0, 0) + 5, View.MeasureSpec.getMode(0),
                                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 45559).toChar()) as Class<*>)
                                .getMethod("e", AssetManager::class.java, String::class.java)
                        ClassResolver.methodCache.put(1074771417, method)
                    }
                    (method as Method).invoke(null, assetManager, configName) as InputStream?
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                @Suppress("UNCHECKED_CAST")
                MobileCore.updateConfiguration(stream.use { parser.parse(it, HashMap::class.java) } as Map<String, Any>)
            } catch (e: Exception) {
                val tag = TAG
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.logger!!.error(tag, e)
            }
        }

        companion object {
            const val MAX_RETRIES = 70
            private val obfuscatedKey = byteArrayOf(45, 51, -47, -73, 2, -15, 51, -50, 0, 14, -15, 1)
            private var retryCount = 0
            private var retryDelay = 1
        }
    }

    final override fun activityInjector(): AndroidInjector<Activity>? {
        return activityInjector
    }

    final override fun broadcastReceiverInjector(): AndroidInjector<BroadcastReceiver>? {
        return receiverInjector
    }

    final override fun serviceInjector(): AndroidInjector<Service>? {
        return serviceInjector
    }

    companion object {
        internal const val TAG = "ApplicationBase"
        private var instance: ApplicationBase2? = null
        /**
         * This is taken when the companion is first initialized, not when onCreate runs, so
         * getLaunchTime reports when the class first loaded.
         */
        private var startTime = System.currentTimeMillis()

        @JvmStatic
        fun getInstance(): ApplicationBase2? {
            return instance
        }

        @JvmStatic
        fun getLaunchTime(): Long {
            return startTime
        }
    }
}
