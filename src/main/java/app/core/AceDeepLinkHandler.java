/*
 * Recognises ACE deep links and turns them into a logon launch. canHandle parses the link, caches
 * the Uri in aceUri and accepts it when the scheme is aceapp or, failing that, the host is ace.
 * handle works only from that cached Uri, so canHandle must have been called for the same link
 * first. The query parameters, minus context, become extra logon parameters, and context itself
 * becomes the button text.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;

import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.qualaro.bank.logon.model.LogonRequestData;

public final class AceDeepLinkHandler extends DeeplinkHandler {
    /**
     * Set only by canHandle with a non-null link; a null link leaves the previous value in place.
     */
    private Uri aceUri;

    static {
        new AceDeepLinkCompanion((byte) 0);
    }

    public static final class AceDeepLinkCompanion {
        private AceDeepLinkCompanion() {
        }

        public AceDeepLinkCompanion(byte b) {
            this();
        }
    }

    @Override
    public final boolean canHandle(String deepLink) {
        boolean handled = false;
        if (deepLink != null) {
            Uri uri = Uri.parse(deepLink);
            DebugLog.checkNotNullExpressionValue(uri, "");
            this.aceUri = uri;
            Uri initializedUri = null;
            if (uri == null) {
                DebugLog.throwUninitializedProperty("");
                uri = null;
            }
            if (!DebugLog.areEqual("aceapp", uri.getScheme())) {
                uri = this.aceUri;
                if (uri == null) {
                    DebugLog.throwUninitializedProperty("");
                } else {
                    initializedUri = uri;
                }
                handled = DebugLog.areEqual("ace", initializedUri.getHost());
            } else {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public final void handle(BaseAppCompatActivity baseActivity, String deepLink) {
        DebugLog.checkNotNullParameter(baseActivity, "");
        Uri uri = this.aceUri;
        String appAction;
        if (uri == null) {
            DebugLog.throwUninitializedProperty("");
            uri = null;
        }
        Map params = MapsKt.toMutableMap(queryParameters(uri));
        if (!params.isEmpty()) {
            String contextKey = "context";
            if (params.containsKey(contextKey)) {
                params.remove(contextKey);
            }
        }
        Uri deepLinkUri = uri;
        AdobeAnalytics.trackDeepLink(deepLinkUri);
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment != null) {
            appAction = lastPathSegment;
        } else {
            appAction = uri.getHost();
        }
        params.put("aceapp", "aceapp");
        Activity activity = (Activity) baseActivity;
        LogonRequestData.Builder builder = new LogonRequestData.Builder().appAction(appAction);
        DebugLog.checkNotNullParameter(deepLinkUri, "");
        // context was removed from the extra parameters but is still read here, decoded, as the
        // logon button text; a link without it gets an empty string.
        String queryParameter = deepLinkUri.getQueryParameter("context");
        if (queryParameter == null) {
            queryParameter = "";
        }
        LogonPolicy.actions.launchLogonActivity(activity, builder.logonBtnText(queryParameter).logonType(LogonType.ACE).additionalParams(params).build(), Boolean.FALSE, -1);
    }
}
