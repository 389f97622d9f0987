/*
 * Inspects the WidgetDeepLink carried under an Intent's param_widget extra: whether one is
 * present, and whether its path matches a given path. The lookup is the same one
 * DeepLinkIntentForwarder uses when copying that extra.
 */
package app.core;

import android.content.Intent;

import java.io.Serializable;

import org.qualaro.bank.widget.WidgetDeepLink;

public final class WidgetDeepLinkUtil {
    public static final WidgetDeepLinkCompanion companion = new WidgetDeepLinkCompanion((byte) 0);

    public static final class WidgetDeepLinkCompanion {
        private WidgetDeepLinkCompanion() {
        }

        public static boolean hasWidgetDeepLink(Intent intent) {
            WidgetDeepLink widgetDeepLink;
            DebugLog.checkNotNullParameter(intent, "");
            Serializable serializableExtra = intent != null ? intent.getSerializableExtra("param_widget") : null;
            // Presence means an actual WidgetDeepLink instance; any other Serializable under the
            // key, or a null intent, gives false.
            if (serializableExtra instanceof WidgetDeepLink) {
                widgetDeepLink = (WidgetDeepLink) serializableExtra;
            } else {
                widgetDeepLink = null;
            }
            return widgetDeepLink != null;
        }

        public static boolean hasWidgetPath(Intent intent, String path) {
            WidgetDeepLink widgetDeepLink;
            Serializable serializableExtra = intent != null ? intent.getSerializableExtra("param_widget") : null;
            if (serializableExtra instanceof WidgetDeepLink) {
                widgetDeepLink = (WidgetDeepLink) serializableExtra;
            } else {
                widgetDeepLink = null;
            }
            // Case is ignored, so a widget path /Accounts matches the argument /accounts; with no
            // widget link the result is false.
            return widgetDeepLink != null && StringUtils.equalsIgnoreCase(path, widgetDeepLink.getPath());
        }

        public WidgetDeepLinkCompanion(byte marker) {
            this();
        }
    }
}
