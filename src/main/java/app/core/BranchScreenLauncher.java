package app.core;

import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.android.locator.activity.MapWebViewActivity;

/**
 * Opens the branch and ATM finder: the map page from LocateUsUrlProvider, in its branches view when
 * asked.
 */
public final class BranchScreenLauncher {

    public static Intent createIntent(final Context context, final boolean openInBranchesView) {
        final Intent intent = new Intent(context, MapWebViewActivity.class);
        intent.putExtra("EXTRA_MAP_URL", LocateUsUrlProvider.instance.getLocateUsUrl(context, openInBranchesView));
        return intent;
    }
}
