/*
 * Turns an "sms:" link into a plain-text ACTION_SEND intent. doHandle takes the message body from
 * everything after "body=" and keeps a phone number only if it passes the mobile-number pattern.
 * It starts the intent from the nearest Activity found by unwrapping the view's context, or with a
 * new-task flag when none is found. On devices without telephony it shows a toast and leaves the
 * url unhandled.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bom.bank.R;

public final class SmsPlugin extends VersionedPrefixPlugin
{
    public SmsPlugin(final Context context){
        super(context);
    }

    @Override
    public boolean doHandle(final WebView view, final String url)
    {
        final Context context = view.getContext();

        if (!AppInfoUtils.hasTelephony(context))
        {
            Toast.makeText(context, context.getString(R.string.sms_feature_unavailable), Toast.LENGTH_LONG).show();
            return false;
        }

        // Unwrap the view's context until an Activity is found
        Activity activity = null;
        Context tempContext = view.getContext();
        // The loop stops at the first Activity. It also stops when the base context is no longer a
        // ContextWrapper, leaving activity null.
        while (tempContext instanceof ContextWrapper)
        {
            if (tempContext instanceof Activity)
            {
                activity = (Activity) tempContext;
                break;
            }
            tempContext = ((ContextWrapper) tempContext).getBaseContext();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String body = extractBody(url);

        final int bodyStart = url.indexOf("body=");
        // The number comes from the raw url before "body=", or from the whole url when there is no
        // body.
        String number = bodyStart >= 0 ? url.substring(0, bodyStart) : url;
        String phoneNumber = null;
        if (!TextUtils.isEmpty(number))
        {
            // Decodes, then keeps only digits and '+'. The pattern then accepts a mobile number starting 04, 614
            // or +614 followed by eight digits. For example, "sms:0412 345 678?" becomes
            // "0412345678", which matches.
            String parse = Uri.decode(number).replaceAll("[^\\d+]", "");
            final Pattern pattern = Pattern.compile("^(?:\\+?61(?:\\(0\\))?|0)(?:4)[0-9]{8}$");
            final Matcher matcher = pattern.matcher(parse);

            // A number that fails the pattern is dropped, and the intent then carries no address
            // extra.
            if (matcher.find())
            {
                phoneNumber = matcher.group(0);
            }
        }

        if (!TextUtils.isEmpty(body))
        {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }

        if (!TextUtils.isEmpty(phoneNumber))
        {
            intent.putExtra("address", phoneNumber);
        }

        // When no app can take the intent, nothing starts, yet true is still returned.
        if (intent.resolveActivity(context.getPackageManager()) != null)
        {
            if (activity != null)
            {
                activity.startActivity(intent);
            }
            else
            {
                // Starting an activity from a context that is not an Activity requires the
                // new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        return true;
    }

    /**
     * Decodes the whole url first, then returns everything after the first "body=", including any
     * later parameters. Example: "sms:0412345678?body=Hi%20there" gives "Hi there". Returns null
     * when there is no body or decoding throws.
     */
    private static String extractBody(String url)
    {
        try
        {
            url = Uri.decode(url);
            int bodyIndex = url.indexOf("body=");
            if (bodyIndex >= 0)
            {
                return url.substring(bodyIndex + "body=".length());
            }
        }
        catch (final Exception exp)
        {
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, "Exception while parsing the given url. " + exp.toString(), exp);
        }
        return null;
    }

    @Override
    public String getPrefix()
    {
        return SCHEME;
    }

    @Override
    public String getAction()
    {
        return "sms";
    }


    private static final String TAG = SmsPlugin.class.getSimpleName();

    private static final String SCHEME = "sms:";
}
