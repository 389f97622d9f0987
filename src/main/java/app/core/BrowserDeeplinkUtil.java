/*
 * Recognises and acts on the in-app browser deep link. A URI whose path is exactly
 * /app/native/browser counts as one. Handling it takes the URL-decoded value after targetpath=
 * and, when that value is an http or https URL, opens it in a browsable activity. The nested
 * helper holds only static methods, the outer class supplies the log tag, and a shared logger is
 * looked up from CommonsRegistry on first use and cached in LoggerHolder.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public final class BrowserDeeplinkUtil {
    private static final String TAG;

    /**
     * The work is done by static methods, so this instance carries no state; the byte constructor
     * simply delegates to the private one.
     */
    public static final BrowserDeeplinkUtil.BrowserDeeplinkHelper helper = new BrowserDeeplinkUtil.BrowserDeeplinkHelper((byte) 0);

    public static final String getTag() {
        return TAG;
    }

    static {
        TAG = "BrowserDeeplinkUtil";
    }

    public static final class BrowserDeeplinkHelper {
        private BrowserDeeplinkHelper() {
        }

        public static boolean isBrowserDeeplink(Uri uri) {
            boolean isDeeplink = false;
            if (uri != null) {
                // The match is on the path only, so scheme and query are ignored: a URI with path
                // /app/native/browser and query ?targetpath=x matches, while the path
                // /app/native/browser/ with a trailing slash does not.
                List<String> paths = Collections.singletonList("/app/native/browser");
                String path = uri.getPath();
                if (CollectionsKt.contains((Iterable) paths, path)) {
                    isDeeplink = true;
                } else {
                    String tag = BrowserDeeplinkUtil.getTag();
                    String message = new StringBuilder("Unhandled Deep Link: ").append(uri.getPath()).toString();
                    // The logger is fetched from the registry once and cached in the shared holder
                    // for every later call.
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(tag, message);
                }
            }

            return isDeeplink;
        }

        /**
         * Requires a non-null intent. Unlike isBrowserDeeplink, the checks here search the whole
         * URI string rather than the path. The activity must be a BaseAppCompatActivity or the
         * cast below fails.
         */
        public static void handleBrowserDeeplink(Activity activity, Intent intent) {
            Uri uri = intent.getData();
            if (uri != null) {
                String uriString = uri.toString();
                if (KotlinStrings.contains(uriString, "/app/native/browser", true)) {
                    uriString = uri.toString();
                    if (KotlinStrings.contains(uriString, "targetpath=", true)) {
                        BrowserDeeplinkUtil.BrowserDeeplinkHelper helper = BrowserDeeplinkUtil.helper;
                        uriString = uri.toString();
                        String targetPath = extractTargetPath(uriString);
                        if (targetPath != null) {
                            // The link is tracked as soon as a target is found, before the scheme
                            // check, so a non-web target is tracked but opens nothing.
                            AdobeAnalytics.trackDeepLink(uri);

                            Uri targetUri = Uri.parse(targetPath);
                            String scheme = targetUri.getScheme();
                            // Only http and https targets are launched; any other scheme is
                            // dropped without a log line.
                            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                Intent targetIntent = new Intent(Intent.ACTION_VIEW, targetUri);
                                targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                ((BaseAppCompatActivity) activity).startActivity(targetIntent);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Precondition: url contains the marker, as checked by the caller. The index is found in a
         * lowercased copy, so TargetPath= is found too, but the substring is cut from the original
         * and keeps the target's case. Everything after the marker is taken, so
         * targetpath=a%2Fb&x=1 yields a/b&x=1 after decoding, and URLDecoder turns + into a space.
         */
        private static String extractTargetPath(String url) {
            Locale locale = Locale.getDefault();
            String unencodedUrl = url.toLowerCase(locale);
            // "targetpath=" is 11 characters long
            unencodedUrl = url.substring(KotlinStrings.indexOf(unencodedUrl, "targetpath=", 0, false) + 11);

            try {
                // An empty remainder, as when the link ends right after the marker, gives null, so
                // nothing is opened.
                boolean isUnencodedUrlEmpty = unencodedUrl == null || unencodedUrl.isEmpty();
                return !isUnencodedUrlEmpty ? URLDecoder.decode(unencodedUrl, "UTF-8") : null;
            } catch (UnsupportedEncodingException throwable) {
                String tag = BrowserDeeplinkUtil.getTag();
                Throwable error = (Throwable) throwable;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(tag, error);
            }

            return null;
        }

        /**
         * Only ACTION_VIEW intents qualify; a null intent or any other action returns false
         * without logging.
         */
        public static boolean isBrowserDeeplinkIntent(Intent intent) {
            if (intent != null && DebugLog.areEqual(Intent.ACTION_VIEW, intent.getAction())) {
                BrowserDeeplinkUtil.BrowserDeeplinkHelper helper = BrowserDeeplinkUtil.helper;
                return isBrowserDeeplink(intent.getData());
            }
            return false;
        }

        public BrowserDeeplinkHelper(byte b) {
            this();
        }
    }
}
