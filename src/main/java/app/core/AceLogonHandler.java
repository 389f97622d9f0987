/*
 * Completes an ACE-type logon by building a web URL from the request and session and opening it in
 * the WebPreview activity. handlesLogonType matches only LogonType.ACE. onLogonComplete then picks
 * the production or test host, appends query parameters, starts WebPreview with the URL and an
 * "ace_form" flag, and closes the calling activity. The context passed in must be an Activity,
 * because it is cast to one before finishing.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.Map;

import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.ui.activity.WebPreview;

public final class AceLogonHandler extends AbstractPostLoginHandler {
    @Override
    public final boolean handlesLogonType(LogonType logonType) {
        return LogonType.ACE.equals(logonType);
    }

    @Override
    public final void onLogonComplete(Context context, LogonRequestData logonRequestData, String sessionId) {
        String appAction = logonRequestData.getAppAction();
        Map<String, String> additionalParams = logonRequestData.getAdditionalParams();
        Intent intent = new Intent(context, WebPreview.class);
        // The "aceapp" entry is removed from the map the request returns, so it is not sent as a
        // query parameter.
        if (additionalParams != null && additionalParams.containsKey("aceapp")) {
            additionalParams.remove("aceapp");
        }
        Uri.Builder buildUpon = Uri.parse(String.format("%s%s/", DeviceInfo.peekInstance().isProduction() ? "https://olaex." : "https://ace-uat.",
                context.getResources().getString(org.bom.bank.R.string.brand_domain))).buildUpon();
        if (!TextUtils.isEmpty(appAction)) {
            buildUpon.appendQueryParameter("AppType", appAction);
        }
        if (additionalParams != null && additionalParams.size() > 0) {
            // These parameters follow AppType in the map's iteration order, and ACEdata is
            // appended after all of them.
            for (Map.Entry<String, String> entry : additionalParams.entrySet()) {
                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(sessionId)) {
            buildUpon.appendQueryParameter("ACEdata", sessionId);
        }
        String url = buildUpon.build().toString();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug("ACE URL:", url);
        intent.putExtra("url", url);
        intent.putExtra("ace_form", true);
        context.startActivity(intent);
        ((Activity) context).finish();
        finishActivity(context);
    }
}
