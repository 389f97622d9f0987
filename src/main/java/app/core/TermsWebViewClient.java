/*
 * Opens terms-and-conditions URLs inside the same WebView: it configures the view through
 * WebViewUtils, then loads the URL there.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

public final class TermsWebViewClient extends PrefixPlugin {

  public TermsWebViewClient(final Context context) {
    super(context);
  }

  @Override
  public boolean doHandle(final WebView view, final String url) {
    WebViewUtils.configure(view);
    view.loadUrl(url);
    return true;
  }

  @Override
  public String getPrefix() {
    return "/terms-conditions";
  }

}
