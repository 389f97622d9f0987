/*
 * Decides whether an incoming VIEW intent uses one of four supported deep-link paths, and routes
 * it. routeDeepLink reads the query parameters and maps the path to a LogonType. It then either
 * opens mobile banking directly, for the native webview path when a session id is stored, or
 * launches the logon activity with the parameters attached. Unsupported paths are logged by
 * isSupportedDeepLinkPath and ignored by routeDeepLink.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.qualaro.bank.logon.model.LogonRequestData;

public final class DeepLinkUtil {
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        /**
         * True only for ACTION_VIEW with a supported path; a null intent gives false.
         */
        public static boolean isViewDeepLink(Intent intent) {
            DebugLog.checkNotNullParameter(intent, "");
            return intent != null && DebugLog.areEqual(Intent.ACTION_VIEW, intent.getAction()) && isSupportedDeepLinkPath(intent.getData());
        }

        public static boolean isSupportedDeepLinkPath(Uri uri) {
            boolean supported = false;
            if (uri != null) {
                // Match is exact on the whole path: /app/ace qualifies but /app/ace/ or /app/ace/x
                // do not. A null uri returns false without logging.
                if (CollectionsKt.contains(CollectionsKt.listOf(new String[]{"/app/banking/dashboard", "/app/banking/action", "/app/ace", "/app/native/webview"}), uri.getPath())) {
                    supported = true;
                } else {
                    String message = new StringBuilder("Unhandled Deep Link: ").append(uri.getPath()).toString();
                    // Logger is looked up from CommonsRegistry once and cached in LoggerHolder,
                    // shared by both log sites here.
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug("ServiceDeepLinkUtil", message);
                }
            }
            return supported;
        }

        public static void routeDeepLink(Activity activity, Intent intent) {
            String defaultButtonText = "";
            DebugLog.checkNotNullParameter(activity, "");
            DebugLog.checkNotNullParameter(intent, "");
            Uri data = intent.getData();
            if (data != null) {
                Map<String, String> params = UriQueryParams.getQueryParamMap(data);
                // Tracking runs only when the link has query parameters, and before the path is
                // checked, so an unknown path with a query is still tracked.
                if (!params.isEmpty()) {
                    if (params.containsKey("context")) {
                        params.remove("context");
                    }
                    AdobeAnalytics.trackDeepLink(data);
                }
                String path = data.getPath();
                if (path != null) {
                    LogonType logonType;
                    // /app/ace also adds aceapp=aceapp, the dashboard path is mobile banking, and
                    // the action and native webview paths are contextual; any other path ends
                    // routing without launching anything.
                    switch (path) {
                        case "/app/ace":
                            params.put("aceapp", "aceapp");
                            logonType = LogonType.ACE;
                            break;
                        case "/app/banking/dashboard":
                            logonType = LogonType.MOBILE_BANKING;
                            break;
                        case "/app/native/webview":
                        case "/app/banking/action":
                            logonType = LogonType.CONTEXTUAL;
                            break;
                        default:
                            return;
                    }
                    // The activity must be a BaseAppCompatActivity, or this cast throws
                    // ClassCastException.
                    BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
                    ReportingErrorModel sessionStore = SessionManager.getSession(ReportingErrorModel.class);
                    String sessionId;
                    if (sessionStore.sessionId != null) {
                        // The stored session id is held as bytes and decoded with the store's
                        // charset.
                        sessionId = new String(sessionStore.sessionId, ReportingErrorModel.charset);
                    } else {
                        sessionId = null;
                    }
                    // Only whether a session exists is logged, never its value
                    String sessionMessage = "Session: ".concat(sessionId != null ? "[redacted]" : "null");
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug("ServiceDeepLinkUtil", sessionMessage);
                    CharSequence sessionText = sessionId;
                    // Direct launch needs a non-empty session id and the native webview path:
                    // /app/native/webview?tab=2 with session PH_7 launches with tab=2 and
                    // ConnectSessionID=PH_7, while a session 9F2 goes as SessionID.
                    if (sessionText != null && sessionText.length() != 0
                            && DebugLog.areEqual(path, "/app/native/webview")) {
                        DebugLog.checkNotNullExpressionValue(sessionId, "");
                        if (sessionId.startsWith("PH_")) {
                            params.put("ConnectSessionID", sessionId);
                        } else {
                            params.put("SessionID", sessionId);
                        }
                        MobileBankingLauncher.launchFromUri(baseActivity, data, params);
                        return;
                    }
                    Activity logonActivity = (Activity) baseActivity;
                    LogonRequestData.Builder builder = new LogonRequestData.Builder();
                    DebugLog.checkNotNullParameter(data, "");
                    // Without a context parameter the button text is the empty string; context was
                    // already removed from params above.
                    String contextParameter = data.getQueryParameter("context");
                    LogonPolicy.actions.launchLogonActivity(logonActivity,
                            builder.logonBtnText(contextParameter != null ? contextParameter : defaultButtonText).logonType(logonType)
                            .additionalParams(params).build(), Boolean.FALSE, -1);
                }
            }
        }

        public Companion(byte b) {
            this();
        }
    }
}
