/*
 * Runs the app's launch screen: it picks a back-end environment, loads its config, starts
 * background loads and then opens the next screen once a shared set of prerequisites is done.
 * initContent does the setup on the calling thread and posts DelayedStartupTask, which starts the
 * mSite request, an optional WebView preload, and the product and interest-rate threads. The
 * prerequisites latch is the shared state. OpenWhenReadyTask blocks on it off the main thread, and
 * ProductsLoadTask marks its step completed when products are ready. Deep-link launches skip the
 * latch wait and hand routing to LaunchRouter instead.
 */
package org.qualaro.bank.launch.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.InputStream;

import app.core.ActivityMarker;
import app.core.AppClearedDetectionService;
import app.core.AppInfo;
import app.core.AppStrings;
import app.core.ApplicationUtils;
import app.core.BaseAppCompatActivity;
import app.core.BuildFlags;
import app.core.ConfigHolder;
import app.core.ConfigListener;
import app.core.ConfigStore;
import app.core.AppInfoHolder;
import app.core.DebugLog;
import app.core.DeepLinkIntentForwarder;
import app.core.DeviceInfo;
import app.core.EnvironmentUrls;
import app.core.Hook;
import app.core.HookRegistry;
import app.core.InterestRatesBuilder;
import app.core.InterestRatesHolder;
import app.core.LaunchRouter;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.MSiteClient;
import app.core.MSiteDataTask;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.PreloadWebViewClient;
import app.core.PreloadWebViewManager;
import app.core.PrerequisiteLatch;
import app.core.ProductsManager;
import app.core.ProductsReadyListener;
import app.core.RefreshState;
import app.core.SplashConfigListener;
import app.core.WebViewUtils;

import org.telratro.morello.util.PList;
import org.bom.bank.R;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.launch.utils.SplashPrerequisite;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.rsa.activity.RSASecurityPrimerActivity;
import org.qualaro.bank.trustcheck.TrustCheckUpdater;
import org.qualaro.bank.welcome.WelcomeActivity;
import org.qualaro.bank.whatsnew.ui.activity.WhatsNewActivity;
import org.cyranor.splunkreporter.SimplifiedLogonTracker;
import org.qualaro.bank.notification.fcm.FcmTokenHandler;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.telratro.morello.util.EnvironmentSetting;

public class SplashActivity extends BaseAppCompatActivity implements ActivityMarker
{
    public static final String TAG = SplashActivity.class.getName();
    private boolean serviceStarted = false;

    /**
     * initContent calls requestTrustCheck on this field first, so it must be assigned before
     * initContent runs.
     */
    public TrustCheckUpdater trustCheckUpdater;

    /**
     * Installed into HookRegistry during initContent, after any earlier hook has been cleared.
     */
    public Hook environmentHelper;

    private final LaunchRouter sessionHelper = new LaunchRouter();
    /**
     * Shared across threads: the UI thread may mark DOWNLOAD_PRODUCTS skipped, ProductsLoadTask
     * marks it completed, and OpenWhenReadyTask waits on it.
     */
    public PrerequisiteLatch prerequisites = new PrerequisiteLatch();

    /**
     * Registered with the config store only when automatic remote config download is enabled.
     */
    private ConfigListener configListener = new SplashConfigListener(this);

    /**
     * Setup order matters: the environment index is stored and its config file selected before any
     * config value is read. The layout is set before the delayed task looks up the preload
     * WebView. Each holder such as PreferencesHolder or ConfigHolder is filled lazily from
     * CommonsRegistry just before first use, which is why the null check repeats.
     */
    @Override
    public final void initContent(final Bundle bundle)
    {
        this.trustCheckUpdater.requestTrustCheck();

        HookRegistry.INSTANCE.clearHook();

        HookRegistry.INSTANCE.setHook(this.environmentHelper);

        // PROD is the default, and the stored choice replaces it only on a device that is not
        // rooted. A rooted device therefore always runs against PROD, while others fall back to
        // SIT when nothing is stored.
        int env = EnvironmentConfig.PROD.ordinal();
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        if (!AppInfoHolder.appInfo.isRooted()) {
            if (PreferencesHolder.instance == null) {
                PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            env = PreferencesHolder.instance.getInt(DefaultSharedPrefConstants.KEY_ENVIRONMENT, EnvironmentConfig.SIT.ordinal());
        }

        // Store the chosen environment and load its config file.
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.instance.putInt(DefaultSharedPrefConstants.KEY_ENVIRONMENT, env);
        // The stored int is used as an index into EnvironmentConfig.values(), so it must be a
        // valid ordinal or this line throws.
        ApplicationUtils.setConfigFileOverride(EnvironmentConfig.values()[env].getConfigFile());

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onCreate:initLocalConfig");

        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The preference defaults to true, so the remote config is reloaded unless it has been
        // explicitly turned off.
        if (PreferencesHolder.instance.getBoolean(DefaultSharedPrefConstants.KEY_SHOULD_AUTOMATICALLY_DOWNLOAD_REMOTE_CONFIG, true))
        {
            // Reload config and register the splash listener.
            if (ConfigHolder.instance == null) {
                ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            ConfigHolder.instance.reload();
            if (ConfigHolder.instance == null) {
                ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            ConfigHolder.instance.addListener(this.configListener);
        }

        if (ConfigHolder.instance == null) {
            ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        // Only the key's presence is checked, not its value, so any value for enableMintLog starts
        // the tracker.
        if (ConfigHolder.instance.hasKey("enableMintLog"))
            SimplifiedLogonTracker.INSTANCE.init();

        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The stored value is a PRODUCT_SERVICE_URL name such as PRODUCTION or SIT_02. It is
        // passed on to the product and interest-rate loaders as their environment.
        String productServiceUrl = PreferencesHolder.instance.getString(DefaultSharedPrefConstants.KEY_PRODUCT_ENV);
        if (TextUtils.isEmpty(productServiceUrl)) {
            // No stored product environment: pick one from device flag bit 1.
            productServiceUrl = (DeviceInfo.peekInstance().flags & 1) > 0 ? PList.PRODUCT_SERVICE_URL.PRODUCTION.name() : PList.PRODUCT_SERVICE_URL.SIT_02.name();
        }
        applyLogcatSetting();
        RefreshState.setRefreshing(true);
        // The Handler uses the current thread's looper, so the task runs on this thread after
        // initContent has returned. By then setContentView has run on the normal path, and the
        // preload WebView can be found.
        new Handler().postDelayed(new DelayedStartupTask(this, productServiceUrl), 200);

        // On a deep link the latch is counted down and the method returns before the layout is set
        // and before OpenWhenReadyTask is created. LaunchRouter decides the destination, and the
        // delayed task then finds no preload WebView.
        if (LaunchRouter.isDeepLinkIntent(this)) {
            prerequisites.countDownRemaining();
            DebugLog.log(this, "");
            LaunchRouter.routeLaunch(this);
            return;
        }

        setContentView(R.layout.activity_splash_screen);

        final Intent originalIntent = getIntent();
        Intent intent;
        // The security primer takes precedence over every other destination unless a retry is in
        // progress. The incoming intent's extras are forwarded to it.
        if (RSASecurityPrimerActivity.isRsaPrimerPending() && !RSASecurityPrimerActivity.isRetrying()) {
            intent = new Intent(this, RSASecurityPrimerActivity.class);
            DeepLinkIntentForwarder.INSTANCE.forwardIntentExtras(this, originalIntent, intent);
        } else {
            boolean shouldShowSimplifiedLogon = WelcomeActivity.shouldShowSimplifiedLogon();

            if (!shouldShowSimplifiedLogon) {
                // When the simplified logon screen will not be shown, product download is marked
                // skipped so the latch does not wait for ProductsLoadTask.
                this.prerequisites.markSkipped(SplashPrerequisite.DOWNLOAD_PRODUCTS);
            }

            if (shouldShowSimplifiedLogon) {
                intent = new Intent(this, WelcomeActivity.class);
            } else {
                if (ConfigHolder.instance == null) {
                    ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                boolean showWhatsNew = false;
                // What's New is shown only when the remote flag is on, with false as its default,
                // and the user has not yet been marked as having seen it.
                if (ConfigHolder.instance.getBoolean("whatsNew.onLaunch.enabled", false)) {
                    if (PreferencesHolder.instance == null) {
                        PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    showWhatsNew = !PreferencesHolder.instance.getBoolean(DefaultSharedPrefConstants.KEY_IS_WHATS_NEW_SHOWN_TO_USER, false);
                }
                if (showWhatsNew) {
                    intent = new Intent(this, WhatsNewActivity.class);
                } else {
                    // Only this path and the primer path forward the incoming intent's extras. The
                    // Welcome and What's New intents are started without them.
                    intent = new Intent(this, LaunchActivity.class);
                    DeepLinkIntentForwarder.INSTANCE.forwardIntentExtras(this, originalIntent, intent);
                }
            }
        }

        // Waiting happens on a separate thread so the UI thread is not blocked while the
        // prerequisites finish.
        new Thread(new OpenWhenReadyTask(this, intent)).start();
    }

    /**
     * Handles deep links that arrive while the splash is already running by routing them the same
     * way as a deep-link launch.
     */
    @Override
    public final void onNewIntentHook(Intent intent)
    {
        super.onNewIntentHook(intent);
        if (LaunchRouter.isDeepLinkIntent(this)) {
            DebugLog.log(this, "");
            LaunchRouter.routeLaunch(this);
        }
    }

    @Override
    public final void onResumeSetup()
    {
        super.onResumeSetup();

        // The flag is per activity instance, so the service is started on the first resume only,
        // not on every resume.
        if(serviceStarted==false){
            startService(new Intent(this.getBaseContext(), AppClearedDetectionService.class));
            serviceStarted = true;
        }
    }

    /**
     * Static so it can be called outside the splash flow. It keeps the device flag in step with
     * the enableLogcatLog config value, which defaults to false.
     */
    public static void applyLogcatSetting() {

        DeviceInfo deviceInfo = DeviceInfo.peekInstance();
        if (ConfigHolder.instance == null) {
            ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        // Bit 4 of the device flags turns logcat output on.
        if (ConfigHolder.instance.getBoolean("enableLogcatLog", false)) {
            deviceInfo.flags |= 4;
        } else {
            int flags = (int) deviceInfo.flags;
            // OR-then-XOR clears the 4 bit whatever its state: flags 6 gives 6 | 4 = 6, then 6 ^ 4
            // = 2, while flags 3 gives 7, then 3, leaving it unchanged.
            deviceInfo.flags = (byte) ((byte) (flags | 4) ^ 4);
        }
    }

    /**
     * Holds the activity and the product-service environment name chosen in initContent, and
     * starts all network and preload work once the delay expires.
     */
    static final class DelayedStartupTask implements Runnable {
        private SplashActivity activity;
        private String url;

        DelayedStartupTask(SplashActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public final void run() {
                    String mSiteUrl = EnvironmentUrls.urlResolver.resolveUrl("kMSiteURL");
                    // The request is given the resolved mSite URL, two boolean flags and a literal
                    // JSON payload. It runs on the shared AsyncTask thread pool, so it does not
                    // hold up the steps that follow.
                    MSiteDataTask mSiteDataTask = new MSiteDataTask(mSiteUrl, true, false,"{\"status\":1,\"data\":{\"SLLoginDetailsResult\":{\"BlockingInitiated\":\"False\",\"BlockingContent\":\"Due to planned system maintenance Internet, Mobile and Phone Banking will be unavailable from 11:00 PM (ADST) Friday 4th March 2016 to approximately 06:00 AM (ADST) Saturday 5th March 2016.\",\"MB_VER\":\"MB3\",\"RollBack\":\"False\",\"Code\":\"SV1\"}}}");
                    Void[] params = null;
                    mSiteDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

                    // preloading resources
                    if(!BuildFlags.preloadDisabled) {
                        try {
                            PreloadWebViewManager preLoadWebViewManager = new PreloadWebViewManager();
                            // findViewById returns null when the layout was not set, as on the
                            // deep-link path, and the whole preload is then skipped.
                            WebView preloadWebView = (WebView)this.activity.findViewById(R.id.preload_mb_resources_wv);
                            if (preloadWebView != null) {
                                if (preloadWebView != null) {
                                    // pageReady is reset before the client is attached, so a stale
                                    // ready state from an earlier load cannot suppress this load.
                                    preLoadWebViewManager.pageReady = false;
                                    WebSettings settings = preloadWebView.getSettings();
                                    boolean enableJsDebugging = (DeviceInfo.peekInstance().flags & 2) > 0;
                                    if(!enableJsDebugging){
                                        byte flags = DeviceInfo.peekInstance().flags;
                                    }
                                    settings.setJavaScriptEnabled(true);
                                    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                                    preloadWebView.setWebViewClient(new PreloadWebViewClient(preLoadWebViewManager));
                                }
                                // Both flags are re-armed before a new load, so the client reports
                                // the outcome of this URL only.
                                if (!preLoadWebViewManager.pageReady || preLoadWebViewManager.hasError) {
                                    preLoadWebViewManager.pageReady = false;
                                    preLoadWebViewManager.hasError = false;
                                    if (MSiteClient.instance == null) {
                                        MSiteClient.instance = new MSiteClient();
                                    }
                                    if (PreferencesHolder.instance == null) {
                                        PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                                    }
                                    String preLoadBankingResourcesURL;
                                    // The stored mSite version picks the preload URL: MB2 uses the
                                    // preload URL, and any other value, including none, uses the
                                    // MB3 launch URL. A null result skips loading.
                                    if ("MB2".equals(PreferencesHolder.instance.getString(SBGSecurePreferenceConstants.KEY_MSITE_MB_VERSION)))
                                        preLoadBankingResourcesURL = EnvironmentConfig.getURL("kSLMobileBankingPreloadURL");
                                    else
                                        preLoadBankingResourcesURL = EnvironmentConfig.getURL("kSLMobileBankingLaunchMB_3_URL");
                                    if (preLoadBankingResourcesURL != null) {
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                        }
                                        LoggerHolder.logger.debug("PRELOAD_URL_TAG", "preLoadBankingResourcesURL: ".concat(String.valueOf(preLoadBankingResourcesURL)));
                                        WebViewUtils.prepare(preloadWebView);
                                        preloadWebView.loadUrl(preLoadBankingResourcesURL);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.error(SplashActivity.TAG, "Exception while pre-loading the banking resources...", e);
                        }
                    }
                    // Products and interest rates load on separate threads with the same
                    // environment name, and neither waits for the other or for the mSite task.
                    new Thread(new ProductsLoadTask(this.activity, this.url)).start();

                    new Thread(new InterestRatesLoadTask(this.activity, this.url)).start();
                    FcmTokenHandler.getInstance().startFcmTokenRegistrationService(this.activity);

        }
    }

    /**
     * Bridges the background wait and the UI: it blocks until every prerequisite is completed or
     * skipped, then opens the chosen screen.
     */
    static final class OpenWhenReadyTask implements Runnable
    {
        final SplashActivity activity;

        @Override
        public final void run()
        {
            try
            {
                activity.prerequisites.await();
                final OpenWhenReadyTask t = this;
                // Posted to the main looper so startActivity, the transition override and finish
                // all run on the UI thread.
                Runnable r = new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        if (t.intent != null)
                        {
                            t.activity.startActivity(t.intent);
                            // Passing 0 for both animations opens the next screen with no
                            // transition.
                            t.activity.overridePendingTransition(0, 0);
                            t.activity.finish();
                        }
                    }
                };

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(r);
                return;
            }
            catch (InterruptedException e)
            {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(SplashActivity.TAG, e);
                return;
            }
        }

        private final Intent intent;

        OpenWhenReadyTask(SplashActivity activity, Intent intent)
        {
            this.activity = activity;
            this.intent = intent;

        }
    }

    /**
     * Configures the shared ProductsManager with the environment name and brand, builds the
     * product list, and then loads its CSS.
     */
    static final class ProductsLoadTask implements Runnable {
        final SplashActivity activity;
        private String url;

                        @Override
                        public final void run() {
                            try {
                                if(ProductsManager.instance == null)
                                    ProductsManager.instance = new ProductsManager();
                                ProductsManager.instance.environment.setEnv(url);
                                ProductsManager.instance.environment.setBrand(AppStrings.BRAND_NAME);
                                if(ProductsManager.instance == null)
                                    ProductsManager.instance = new ProductsManager();
                                // The listener marks DOWNLOAD_PRODUCTS completed whatever boolean
                                // it receives, which releases that step of the latch for
                                // OpenWhenReadyTask.
                                ProductsManager.instance.buildProducts(activity, new ProductsReadyListener() {
                                    @Override
                                    public void onProductsReady(boolean onProductsReady) {
                                        if (activity.prerequisites != null) {
                                            activity.prerequisites.markCompleted(SplashPrerequisite.DOWNLOAD_PRODUCTS);
                                            return;
                                        }
                                    }
                                });
                                if(ProductsManager.instance == null)
                                    ProductsManager.instance = new ProductsManager();
                                // loadCss is called right after buildProducts returns and does not
                                // wait for the ready callback.
                                ProductsManager.instance.loadCss(activity);
                            }
                            catch (Exception e)
                            {
                                if (LoggerHolder.logger == null) {
                                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                }
                                LoggerHolder.logger.error(SplashActivity.TAG, e);
                            }
                        }

        ProductsLoadTask(SplashActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }
    }

    /**
     * Sets the environment and brand on the shared interest-rate holder. Rates are built here only
     * for the STUB environment, and for any other environment this task stops after configuring
     * the holder.
     */
    static final class InterestRatesLoadTask implements Runnable {
        private SplashActivity activity;
        private String url;

        @Override
        public final void run() {
                                if(InterestRatesHolder.instance == null)
                                    InterestRatesHolder.instance = new InterestRatesHolder();
                                InterestRatesHolder.instance.environment.setEnv(url);
                                InterestRatesHolder.instance.environment.setBrand(AppStrings.BRAND_NAME);
                                if(InterestRatesHolder.instance == null)
                                    InterestRatesHolder.instance = new InterestRatesHolder();
                                if (InterestRatesHolder.instance.environment.env == EnvironmentSetting.Env.STUB) {
                                    AssetManager assets = activity.getAssets();
                                    // Both asset streams are opened as resources, so each is
                                    // closed even when building the rates fails. A missing asset
                                    // is logged, and no rates are set.
                                    try (
                                            InputStream ratesStream = assets.open("InterestRates.txt");
                                            InputStream comparisonStream = assets.open("ComparisonRate.txt")
                                    ) {
                                        if(InterestRatesHolder.instance == null)
                                            InterestRatesHolder.instance = new InterestRatesHolder();
                                        InterestRatesHolder.instance.rates = new InterestRatesBuilder(ratesStream, comparisonStream);
                                    } catch (Exception e){
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                        }
                                        LoggerHolder.logger.error(SplashActivity.TAG,e);
                                    }
                                }
                        }

        InterestRatesLoadTask(SplashActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }
    }
}
