/*
 * Tests, ignoring case, whether a URL's path contains a given fragment; parse errors are logged
 * and count as no match.
 */
package app.core;

import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

public final class ChatUrlMatcher {
    public static final ChatUrlMatcher INSTANCE = new ChatUrlMatcher();
    private static final String TAG = "ChatUtilHelper";

    private ChatUrlMatcher() {
    }

    public static boolean matchesUrlPath(String url, String pathPart) {
        boolean matches = false;
        // A null or empty url, or an empty pathPart, gives false; pathPart itself must be
        // non-null, because its length is read outside the try.
        if (url != null && url.length() != 0 && pathPart.length() != 0) {
            try {
                // Only the path is searched, so a match in the host or query does not count; for
                // example, the path /help/Chat/start contains "chat" and returns true.
                String path = Uri.parse(url).getPath();
                if (path != null) {
                    matches = KotlinStrings.contains((CharSequence) path, (CharSequence) pathPart, true);
                }
            } catch (Exception e) {
                String tag = TAG;
                StringBuilder sb = new StringBuilder("Error while matching path in provided Url(");
                sb.append(pathPart).append(") in provided url: ").append(url);
                String message = sb.toString();
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                Logger logger = LoggerHolder.logger;
                logger.warn(tag, message);
            }
        }
        return matches;
    }
}
