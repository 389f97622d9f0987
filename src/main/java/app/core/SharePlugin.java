package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;

/**
 * Plugin that shares the title and body given in urls of the form
 * {@code share:?title=<value>&body=<value>}.
 */
public final class SharePlugin extends VersionedPrefixPlugin {

    private static final String logTag = SharePlugin.class.getSimpleName();

    public SharePlugin(final Context context) {
        super(context);
    }

    /**
     * Shares content retrieved from a special URL.
     * <p>The url is broken into its query parameters, of which title and body are shared.</p>
     *
     * @param view
     *         Web view in which the content is shared from.
     * @param urlString
     *         The URL containing share content.
     *
     * @return True if the sharing was performed. Otherwise false.
     */
    @Override
    public final boolean doHandle(final WebView view, final String urlString) {

        // Returns false when the view, its context or the parsed parameters are missing.
        boolean wasPerformed = false;
        if (view != null) {
            final Context context = view.getContext();
            if (context != null) {

                final Map<String, String> parameters = parseQuery(urlString);
                if (parameters != null) {

                    // On Q and later the text is shared directly; earlier versions go through a
                    // chooser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // A missing title or body is passed as null.
                        wasPerformed = IntentUtils.shareText(context, parameters.get("title"), parameters.get("body"));
                    } else {
                        wasPerformed = IntentUtils.shareTextWithChooser(context, parameters.get("title"), parameters.get("body"));
                    }
                }
            }
        }

        return wasPerformed;
    }

    // example: 'share:?title=hard_coded_title&body=hard_coded_body'
    private static Map<String, String> parseQuery(final String urlString) {

        Map<String, String> parameters = null;
        if ((urlString != null) && (!KotlinStrings.isBlank(urlString))) {
            try {
                Uri uri = Uri.parse(urlString);
                if (uri != null) {
                    // "share:?title=a&body=b" is opaque, so its query can't be read directly. Its
                    // scheme-specific part "?title=a&body=b" is parsed again as a relative
                    // hierarchical uri.
                    String uriScheme = uri.getEncodedSchemeSpecificPart();

                    Uri encodedUri = Uri.parse(uriScheme);

                    Set<String> queryNames = encodedUri.getQueryParameterNames();
                    // capacity for all names, never below 16
                    final int capacity = Math.max(MapsKt.mapCapacity(queryNames.size()), 16);
                    // Keeps the parameter order of the url.
                    final Map<String, String> byName = new LinkedHashMap<>(capacity);
                    for (String name : queryNames) {
                        // Gives the decoded first value when a name repeats.
                        byName.put(name, encodedUri.getQueryParameter(name));
                    }
                    parameters = byName;
                }
            } catch (NullPointerException | UnsupportedOperationException npe) {
                // just assume null
                if (LoggerHolder.instance == null) {
                    LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.instance.debug(logTag, "Exception while parsing uri or getting query parameters. " + npe.getMessage());
            }
        }

        return parameters;
    }

    @Override
    public final String getPrefix() {
        // Matched case-insensitively, at the start of the url only.
        return "share:";
    }

    @Override
    public final String getAction() {
        return "share";
    }
}
