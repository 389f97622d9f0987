/*
 * Copies the deep-link parts of an incoming Intent onto the Intent that will start the next
 * screen. These are its action and data, a widget deep link stored under param_widget, the
 * notification id and app action extras, and the notification flag. Extras are copied only when
 * the source has them, so values already on targetIntent are not cleared by a source that lacks
 * them.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import org.qualaro.bank.widget.WidgetDeepLink;

public final class DeepLinkIntentForwarder {
    public static final DeepLinkIntentForwarder INSTANCE = new DeepLinkIntentForwarder();

    private DeepLinkIntentForwarder() {
    }

    public static void forwardIntentExtras(Activity activity, Intent intent, Intent targetIntent) {
        DebugLog.checkNotNullParameter(activity, "");
        DebugLog.checkNotNullParameter(intent, "");
        DebugLog.checkNotNullParameter(targetIntent, "");
        DeepLinkChecker.DeepLinkRouterCompanion deepLinkRouterCompanion = DeepLinkChecker.companion;
        if (intent != null) {
            // Action and data are overwritten on targetIntent, with null when the source has none.
            targetIntent.setAction(intent.getAction());
            targetIntent.setData(intent.getData());
        }
        WidgetDeepLinkUtil.WidgetDeepLinkCompanion widgetDeepLinkCompanion = WidgetDeepLinkUtil.companion;
        DebugLog.checkNotNullParameter(intent, "");
        DebugLog.checkNotNullParameter(targetIntent, "");
        WidgetDeepLink deepLink = null;
        Serializable serializableExtra = intent != null ? intent.getSerializableExtra("param_widget") : null;
        // Only a WidgetDeepLink instance is forwarded; a missing extra or one of any other
        // Serializable type leaves targetIntent's param_widget untouched.
        if (serializableExtra instanceof WidgetDeepLink) {
            deepLink = (WidgetDeepLink) serializableExtra;
        }
        if (deepLink != null) {
            DebugLog.checkNotNullParameter(deepLink, "");
            targetIntent.putExtra("param_widget", (Serializable) deepLink);
        }
        NotificationIntentUtil notificationIntentUtil = NotificationIntentUtil.INSTANCE;
        NotificationIntentUtil.copyNotificationExtras(intent, targetIntent);
        notificationIntentUtil = NotificationIntentUtil.INSTANCE;
        DebugLog.checkNotNullParameter(targetIntent, "");
        // The flag is only ever written as true; a source without it does not reset a true value
        // already on targetIntent.
        if (NotificationIntentUtil.isNotificationIntent(intent)) {
            targetIntent.putExtra("org.dorrifen.bank.NotificationIntent", true);
        }
        DeepLinkUtil.Companion deepLinkUtilCompanion = DeepLinkUtil.companion;
        if (intent != null) {
            targetIntent.setAction(intent.getAction());
            targetIntent.setData(intent.getData());
        }
        ExternalDeepLinkUtil.ExternalDeepLinkHelper externalDeepLinkHelper = ExternalDeepLinkUtil.helper;
        if (intent != null) {
            targetIntent.setAction(intent.getAction());
            targetIntent.setData(intent.getData());
        }
        BrowserDeeplinkUtil.BrowserDeeplinkHelper browserDeeplinkHelper = BrowserDeeplinkUtil.helper;
        if (intent != null) {
            targetIntent.setAction(intent.getAction());
            targetIntent.setData(intent.getData());
        }
    }
}
