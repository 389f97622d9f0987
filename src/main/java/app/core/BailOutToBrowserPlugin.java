/*
 * Sends urls that start with the bail-out credit-card string resource to the device's external
 * browser instead of loading them in the WebView. getPrefix and matchesUrl both read that resource
 * through the context kept at construction, and doHandle fires an ACTION_VIEW intent for the url.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.bom.bank.R;

public final class BailOutToBrowserPlugin extends PrefixPlugin
{
    public BailOutToBrowserPlugin(final Context context)
    {
        super(context);
        context2 = context;
    }

    @Override
    public String getPrefix()
    {
        return context2.getString(R.string.URL_CREDIT_CARDS_TO_BAIL_OUT_TO_BROWSER);
    }

    @Override
    public boolean matchesUrl(final String url)
    {
        return url.startsWith(context2.getString(R.string.URL_CREDIT_CARDS_TO_BAIL_OUT_TO_BROWSER));
    }



    @Override
    public boolean doHandle(final WebView view, final String url)
    {
        // A matching url opens in the external browser and is always reported handled.
        final Context context = view.getContext();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag lets the view's context start the browser even when that context is
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Kept from the constructor so that getPrefix and matchesUrl can read the string resource.
     */
    private Context context2;
}
