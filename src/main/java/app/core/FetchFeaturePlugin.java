package app.core;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides data to the web application for the specified feature.
 */
public final class FetchFeaturePlugin implements JsNativePlugin {
    private static final String TAG = "NativeJSClientFetchDataForFeaturePlugin";

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }

    static {
        new Companion((byte) 0);
    }

    private final WebView webView;

    public FetchFeaturePlugin(final WebView webView) {
        DebugLog.checkParameterNotNull(webView, "");
        this.webView = webView;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<String> getSupportedMethods() {
        final List<String> supportedMethods = Collections.singletonList("NativeJSClient_fetchDataForFeature");
        DebugLog.checkValueNotNull(supportedMethods, "");
        return supportedMethods;
    }

    /**
     * Called by the web application to request data for a feature.
     * For the RSA feature the device print and custom fact are returned as JSON
     * through the given JavaScript callback; for any other feature the callback
     * is told that no data is available.
     *
     * @param featureType  Feature whose data is requested, for example RSA.
     * @param params       not used
     * @param callbackName JavaScript function that receives the result.
     * @param code         Value passed back as the first callback argument.
     */
    @JavascriptInterface
    public void postMessage(final String featureType, final String params, final String callbackName, final String code) throws JSONException {
        DebugLog.checkParameterNotNull(featureType, "");

        String responseText;

        if (DebugLog.areEqual(featureType.toUpperCase(), "RSA")) {

            String tag = TAG;
            String messageToLog = new StringBuilder()
                    .append("featureType = ")
                    .append(featureType)
                    .toString();

            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }

            LoggerHolder.logger.debug(tag, messageToLog);

            final JSONObject json = new JSONObject();
            if (AppInfoHolder.store == null) {
                AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            }
            json.put("deviceprint",
                    AppInfoHolder.store.getDeviceType());
            if (AppInfoHolder.store == null) {
                AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            }
            json.put("customFact",
                    AppInfoHolder.store.getToken());

            responseText = json.toString();
        } else {
            responseText = null;
        }

        final String responseJson = responseText;

        String tag = TAG;
        String messageToLog = new StringBuilder()
                .append("fetchDataForFeature -> response available: ")
                .append(responseJson != null)
                .toString();

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }

        LoggerHolder.logger.debug(tag, messageToLog);

        webView.post(() -> {
            DebugLog.checkParameterNotNull(this, "");

            String script;

            if (responseJson == null || (script = new StringBuilder()
                    .append("javascript:")
                    .append(callbackName)
                    .append("('")
                    .append(code)
                    .append("', true, ")
                    .append(responseJson)
                    .append(");").toString()) == null) {
                script = new StringBuilder()
                        .append("javascript:")
                        .append(callbackName)
                        .append("('")
                        .append(code)
                        .append("', false);")
                        .toString();
            }

            WebViewUtils.beforeLoadUrl(webView);
            webView.loadUrl(script);
        });
    }
}
