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
    public final boolean matchesUrl(String str) {
        String lowerCase = str.toLowerCase(DeviceInfo.getLocale());
        String lowerCase2 = "/personal/bank-accounts/manage/terms".toLowerCase(DeviceInfo.getLocale());
        return lowerCase != null && lowerCase.endsWith(lowerCase2);
    }

    @Override
    public final boolean doHandle(WebView webView, String str) {
        AppInternalLinkage.openLink(webView.getContext(), AppInternalLinkage.Linkage.WEB.getLink() + "?url=" + AppInternalLinkage.CharEncoding.escape(str));
        return true;
    }
}
