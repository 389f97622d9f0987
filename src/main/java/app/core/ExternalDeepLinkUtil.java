/*
 * Tells whether an intent is an external deep link into the app: a VIEW intent whose data URI
 * scheme equals the brand scheme taken from the flavor settings. Other VIEW intents with data are
 * logged at debug and rejected.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.config.Flavor;

public final class ExternalDeepLinkUtil {
    private static final String brandScheme;

    public static final ExternalDeepLinkHelper helper = new ExternalDeepLinkHelper((byte) 0);

    public static final String getScheme() {
        return brandScheme;
    }

    static {

        // Computed once when the class loads; every check compares against this value.
        brandScheme = Flavor.Companion.getSchema("BOM");
    }

    public static final class ExternalDeepLinkHelper {
        private ExternalDeepLinkHelper() {
        }

        public static boolean isExternalDeepLink(Intent intent) {
            // A null intent, another action or missing data returns false without a log line.
            if (intent != null && DebugLog.areEqual(Intent.ACTION_VIEW, intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if (DebugLog.areEqual(ExternalDeepLinkUtil.getScheme(), scheme)) {
                        return true;
                    }

                    String message = "Unhandled Deep Link: " + scheme;
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug("ExternalDeepLinkUtil", message);
                }
            }

            return false;
        }

        public ExternalDeepLinkHelper(byte b) {
            this();
        }
    }
}
