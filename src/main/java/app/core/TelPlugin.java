/*
 * Turns a "tel:" link into the app's internal dial link, passing the escaped number as the number
 * parameter, and always reports it handled.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import org.qualaro.bank.utils.AppInternalLinkage;

public final class TelPlugin extends VersionedPrefixPlugin {

    public TelPlugin(final Context context){
        super(context);
    }

    @Override
    public String getPrefix() {
        return "tel:";
    }

    @Override
    public String getAction() {
        return "tel";
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        // The number is everything after the last ':', trimmed; for example "tel: 1234 5678" gives
        // "1234 5678". With no colon, lastIndexOf returns -1, so the whole url is used.
        final int firstIndex = url.lastIndexOf(':') + 1;
        final String number = url.substring(firstIndex).trim();

        final StringBuilder builder = new StringBuilder();
        builder.append(AppInternalLinkage.Linkage.DIAL.getLink());
        builder.append('?');
        builder.append("number");
        builder.append("=");
        builder.append(AppInternalLinkage.CharEncoding.escape(number));
        AppInternalLinkage.openLink(view.getContext(), builder.toString());
        return true;
    }
}
