/*
 * Routes privacy-policy pages out of the current WebView by sending the escaped URL as the url
 * parameter of the app's WEB internal link.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import org.qualaro.bank.utils.AppInternalLinkage;

public final class PrivacyPolicyWebViewClient extends PrefixPlugin {

  public PrivacyPolicyWebViewClient(final Context context) {
    super(context);
  }

  @Override
  public boolean matchesUrl(final String url) {
    // Matching ignores case under the device locale and checks the URL's end, so a URL ending in
    // "/Security-Centre/We-Protect-You/Privacy-Policy" matches.
    final String urlArg = url.toLowerCase(DeviceInfo.getLocale());
    final String prefixArg = this.getPrefix().toLowerCase(DeviceInfo.getLocale());
    return urlArg != null && urlArg.endsWith(prefixArg);
  }

  @Override
  public boolean doHandle(final WebView view, final String url) {
    AppInternalLinkage.openLink(view.getContext(), AppInternalLinkage.Linkage.WEB.getLink() + "?url="
        + AppInternalLinkage.CharEncoding.escape(url));
    return true;
  }

  @Override
  public String getPrefix() {
    return "/security-centre/we-protect-you/privacy-policy";
  }

}
