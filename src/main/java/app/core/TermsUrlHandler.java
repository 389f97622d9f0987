/*
 * Web-view plugin that catches the terms page URL and reopens it through the app's internal web
 * link.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import org.qualaro.bank.utils.AppInternalLinkage;

public final class TermsUrlHandler extends PrefixPlugin {
    @Override
    public final String getPrefix() {
        return "/personal/bank-accounts/manage/terms";
    }

    public TermsUrlHandler(Context context) {
        super(context);
    }

    @Override
    public final boolean matchesUrl(String url) {
        String lowerCaseUrl = url.toLowerCase(DeviceInfo.getLocale());
        String lowerCasePrefix = "/personal/bank-accounts/manage/terms".toLowerCase(DeviceInfo.getLocale());
        // Matches by suffix after lowercasing both sides, so ".../Manage/Terms" matches but a
        // trailing slash or query string does not.
        return lowerCaseUrl != null && lowerCaseUrl.endsWith(lowerCasePrefix);
    }

    @Override
    public final boolean doHandle(WebView webView, String url) {
        AppInternalLinkage.openLink(webView.getContext(), AppInternalLinkage.Linkage.WEB.getLink() + "?url=" + AppInternalLinkage.CharEncoding.escape(url));
        // Returning true tells the caller the URL was handled.
        return true;
    }
}
