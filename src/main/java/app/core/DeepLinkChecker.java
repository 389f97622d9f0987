/*
 * Decides whether an incoming intent is a deep link the app routes: only VIEW intents whose URI
 * path has a "menu" or "connect" segment count, and other non-empty paths are logged at debug
 * level. Callers reach it through the static companion, since the outer class cannot be
 * constructed.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Collection;
import java.util.List;

public final class DeepLinkChecker {
    public static final DeepLinkRouterCompanion companion = new DeepLinkRouterCompanion((byte) 0);
    private static final String TAG = DeepLinkChecker.class.getName();

    public static final class DeepLinkRouterCompanion {
        private DeepLinkRouterCompanion() {
        }

        public final boolean handlesDeepLink(Intent intent) {
            DebugLog.checkNotNullParameter(intent, "");
            // The action is checked first, so a non-VIEW intent returns false without its data
            // being read or anything being logged.
            if (intent != null && DebugLog.areEqual("android.intent.action.VIEW", (Object) intent.getAction())) {
                DebugLog.checkNotNullParameter(intent, "");
                Uri data = intent.getData();
                List<String> pathSegments;
                if (data != null) {
                    pathSegments = data.getPathSegments();
                } else {
                    pathSegments = null;
                }
                Collection<String> collection = pathSegments;
                // Segments are matched whole: /app/menu/home gives [app, menu, home] and returns
                // true, while /menus does not match. A URI with no path returns false without a
                // log line.
                if (collection != null && !collection.isEmpty()) {
                    if ((pathSegments != null && pathSegments.contains("menu"))
                            || (pathSegments != null && pathSegments.contains("connect"))) {
                        return true;
                    }
                    String tag = DeepLinkChecker.getTag();
                    String message = "Unhandled Deep Link: ".concat(String.valueOf(pathSegments));
                    // The registry lookup happens once, and its result is cached in the shared
                    // holder for later calls.
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(tag, message);
                }
            }
            return false;
        }

        public DeepLinkRouterCompanion(byte b) {
            this();
        }
    }

    private DeepLinkChecker() {
        throw new IllegalAccessError("Utility class");
    }

    public static final String getTag() {
        return TAG;
    }
}
