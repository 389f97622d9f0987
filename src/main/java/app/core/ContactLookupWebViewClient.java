/*
 * Handles the "contactLookup" WebView action by taking a lookup type from the URL and, a moment
 * later, opening ContactPickerActivity for a result from the WebView's Activity.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

public final class ContactLookupWebViewClient extends AppActionPlugin {

    public ContactLookupWebViewClient(Context context) {
        super(context);
    }

    @Override
    public final boolean doHandle(final WebView view, String url) {
        // Splits on '=' or ','; the third token is the lookup type. Example: "a=b,phone" gives
        // ["a","b","phone"] and "phone". With fewer than three tokens the extra is an empty
        // string.
        final String[] parts = url.split("\\=|,");
        final StringBuilder builder = new StringBuilder();

        if (parts.length > 2) {
            builder.append(parts[2]);
        }

        Handler handler = new Handler();
        // The start is posted 10 ms later through a Handler on the calling thread's looper. The
        // WebView's context must be an Activity or the cast throws.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Activity context = (Activity) view.getContext();
                Intent intent = new Intent((Context) context, ContactPickerActivity.class);
                intent.putExtra("ContactLookupType", builder.toString());
                context.startActivityForResult(intent, 54341);
            }
        }, 10);
        return true;
    }

    @Override
    public final String getAction() {
        return "contactLookup";
    }
}
