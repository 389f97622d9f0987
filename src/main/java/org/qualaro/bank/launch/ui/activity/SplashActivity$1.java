package org.qualaro.bank.launch.ui.activity;

import android.os.AsyncTask;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.BuildFlags;
import app.core.DeviceInfo;
import app.core.EnvironmentUrls;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.MSiteClient;
import app.core.MSiteDataTask;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.PreloadWebViewClient;
import app.core.PreloadWebViewManager;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.notification.fcm.FcmTokenHandler;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 * Runs on the main thread after the 200 ms delay; it uses the activity's views, so it must not be
 * moved to a worker thread.
 */
final class SplashActivity$1 implements Runnable {
    private SplashActivity activity;
    private String url;

    SplashActivity$1(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
                String mSiteUrl = EnvironmentUrls.urlResolver.resolveUrl("kMSiteURL");
                MSiteDataTask mSiteDataTask = new MSiteDataTask(mSiteUrl, true, false,"{\"status\":1,\"data\":{\"SLLoginDetailsResult\":{\"BlockingInitiated\":\"False\",\"BlockingContent\":\"Due to planned system maintenance Internet, Mobile and Phone Banking will be unavailable from 11:00 PM (ADST) Friday 4th March 2016 to approximately 06:00 AM (ADST) Saturday 5th March 2016.\",\"MB_VER\":\"MB3\",\"RollBack\":\"False\",\"Code\":\"SV1\"}}}");
                Void[] params = null;
                // The thread pool executor lets this task run alongside other AsyncTasks instead
                // of queuing on the serial default.
                mSiteDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

                // preloading resources
                if(!BuildFlags.preloadDisabled) {
                    try {
                        PreloadWebViewManager preLoadWebViewManager = new PreloadWebViewManager();
                        // Returns null when the splash layout was never set, as on the deep-link
                        // path, and the preload is then skipped.
                        WebView preloadWebView = (WebView)this.activity.findViewById(R.id.preload_mb_resources_wv);
                        if (preloadWebView != null) {
                            if (preloadWebView != null) {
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
                                // Only a stored "MB2" picks the preload URL; any other value,
                                // including none, picks the MB3 launch URL.
                                if ("MB2".equals(PreferencesHolder.instance.getString2(SBGSecurePreferenceConstants.KEY_MSITE_MB_VERSION)))
                                    preLoadBankingResourcesURL = EnvironmentConfig.getURL("kSLMobileBankingPreloadURL");
                                else
                                    preLoadBankingResourcesURL = EnvironmentConfig.getURL("kSLMobileBankingLaunchMB_3_URL");
                                // A missing URL leaves the WebView configured but unloaded.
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
                // Products and interest rates load on separate threads, both with the product
                // service environment name.
                new Thread(new SplashActivity$3(this.activity, this.url)).start();

                new Thread(new SplashActivity$4(this.activity, this.url)).start();
                FcmTokenHandler.getInstance().startFcmTokenRegistrationService(this.activity);

    }
}
