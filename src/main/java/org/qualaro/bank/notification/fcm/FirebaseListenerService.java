/*
 * Receives FCM callbacks for the app. A new token enqueues FcmRegistrationIntentService so that
 * the stored token is refreshed. Each incoming data message is parsed into an ApsMessage and
 * handed to the first category plugin that accepts its category. If that parse fails with
 * ApsFormatException, the payload is parsed again as a live chat message and passed to
 * PushNotificationLiveChatPlugin when a message results. Errors in this fallback are logged, not
 * rethrown.
 */
package org.qualaro.bank.notification.fcm;

import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.DebugLog;
import app.core.ExpiringMessage;
import app.core.PushMessageParser;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.MessagingService;
import app.core.PushMessage;
import app.core.ApsMessageParser;

import org.qualaro.bank.notification.fcm.plugin.PushNotificationCCReminderPlugin;
import org.qualaro.bank.notification.fcm.plugin.PushNotificationCategoryPluginBase;
import org.qualaro.bank.notification.fcm.plugin.PushNotificationDefaultPlugin;
import org.qualaro.bank.notification.fcm.plugin.PushNotificationLiveChatPlugin;
import org.qualaro.bank.notification.model.ApsMessage;
import org.qualaro.bank.notification.parser.ApsFormatException;

public final class FirebaseListenerService extends MessagingService {

    private static final String TAG = "FirebaseListenerService";

    public static final Companion Companion = new Companion(null);

    @Override
    public final void onNewToken(String tokenStr) {
        DebugLog.checkNotNullParameter(tokenStr, "");
        // The token string is not passed on: the intent carries no extras, and the registration
        // service fetches the current token itself.
        super.onNewToken(tokenStr);
        Context context = this;
        Intent fcmIntent = new Intent(context, FcmRegistrationIntentService.class);
        FcmRegistrationIntentService.Companion.enqueueWork(context, fcmIntent);
    }

    @Override
    public final void onMessageReceived(PushMessage message) {
        DebugLog.checkNotNullParameter(message, "");
        super.onMessageReceived(message);
        // Messages with no data map are ignored after the superclass has handled them.
        if (message.getData() != null) {
            Map<String, String> data = message.getData();
            DebugLog.checkNotNullExpressionValue(data, "");
            processPushNotification(data);
        }
    }

    private final void processPushNotification(final Map<String, String> notification) {
        // A fresh plugin list is built for every message, and its order matters:
        // PushNotificationCCReminderPlugin is asked before PushNotificationDefaultPlugin.
        List plugins = CollectionsKt.listOf(new PushNotificationCategoryPluginBase[]{(PushNotificationCategoryPluginBase) new PushNotificationCCReminderPlugin(),
                (PushNotificationCategoryPluginBase) new PushNotificationDefaultPlugin()});
        try {
            ApsMessage message = ApsMessageParser.parser.parse(notification);
            String tag = TAG;
            // The whole parsed message is written to the info log through its string form.
            String logMessage = new StringBuilder().append("Received Push Notification: ").append(message).toString();
            Logger resolvedLogger = LoggerHolder.logger;
            if (resolvedLogger == null) {
                resolvedLogger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger = resolvedLogger;
            }
            resolvedLogger.info(tag, logMessage);
            String category = message.getCategory();
            // Only the first plugin that accepts the category handles the message; if none accepts
            // it, the message is logged and then dropped.
            for (PushNotificationCategoryPluginBase plugin : (List<PushNotificationCategoryPluginBase>) plugins) {
                if (plugin.canHandleCategory(category)) {
                    plugin.handleMessage(this, message);
                    return;
                }
            }
        } catch (ApsFormatException e) {
            String tag = TAG;
            Throwable t = e;
            Logger resolvedLogger = LoggerHolder.logger;
            if (resolvedLogger == null) {
                resolvedLogger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger = resolvedLogger;
            }
            resolvedLogger.error(tag, "Failed to parse bundled message", t);
            tryHandlingEvdeDexPushMessage(notification);
        }
    }

    private final void tryHandlingEvdeDexPushMessage(Map<String, String> map) {
        try {
            // The parser gets a fixed account id string and this service as context; a null result
            // skips handling.
            ExpiringMessage parsedMessage = PushMessageParser.parse("EVDEDEX_ACCOUNT_ID", this, map);
            if (parsedMessage != null) {
                new PushNotificationLiveChatPlugin().handleMessage(this, parsedMessage);
            }
        } catch (Exception e) {
            String tag = TAG;
            String message = "Failed to parse bundled message";
            Throwable t = e;
            Logger resolvedLogger = LoggerHolder.logger;
            if (resolvedLogger == null) {
                resolvedLogger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger = resolvedLogger;
            }
            resolvedLogger.error(tag, message, t);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
