/*
 * Turns a mailto: link into the app's internal email link instead of leaving it to another app.
 * doHandle parses the url with MailTo and copies the recipient, subject and body into the internal
 * link as encoded query values.
 */
package app.core;

import android.content.Context;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import org.qualaro.bank.utils.AppInternalLinkage;

public final class MailtoPlugin extends VersionedPrefixPlugin {

    public MailtoPlugin(final Context context){
        super(context);
    }

    @Override
    public String getPrefix() {
        return "mailto:";
    }

    @Override
    public String getAction() {
        return "mailto";
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        // An empty url, or one without the "mailto:" prefix, is returned unhandled.
        if (!TextUtils.isEmpty(url) && url.startsWith(getPrefix())) {
            final MailTo mailTo = MailTo.parse(url);
            final Context context = view.getContext();
            final StringBuilder builder = new StringBuilder();
            builder.append(AppInternalLinkage.Linkage.EMAIL.getLink());
            builder.append("?");
            builder.append("email");
            builder.append("=");
            builder.append(encodeValue(mailTo.getTo()));
            builder.append("&");
            builder.append("subject");
            builder.append("=");
            builder.append(encodeValue(mailTo.getSubject()));
            builder.append("&");
            builder.append("body");
            builder.append("=");
            builder.append(encodeValue(mailTo.getBody()));
            AppInternalLinkage.openLink(context, builder.toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing field becomes an empty value rather than the text "null". Uri.encode
     * percent-escapes reserved characters and spaces.
     */
    private static String encodeValue(final String value) {
        return value == null ? "" : Uri.encode(value);
    }
}
