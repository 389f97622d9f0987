/*
 * Handles the "atm" web action by opening the branch screen, started from the hosting activity
 * when one is found and otherwise as a new task from the web view's plain context.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.webkit.WebView;

/**
 * The 'atm' plugin.
 */
public final class AtmPlugin extends AppActionPlugin {

    public AtmPlugin(final Context context) {
        super(context);
    }

    @Override
    public String getAction() {
        return "atm";
    }

    @Override
    public boolean doHandle(final WebView view, final String callbackId) {

        // Retrieve the activity.
        Activity activity = null;
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity is found; activity stays null if the
        // chain reaches a context that is not a wrapper first.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (BankTypeResolver.instance == null) {
            BankTypeResolver.instance = new BankTypeResolver();
        }

        // Determine the start activity and start it.
        new BranchScreenLauncher();

        if (activity != null) {
            activity.startActivity(BranchScreenLauncher.createIntent(activity, false));
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only on this path.
            Intent intent = BranchScreenLauncher.createIntent(view.getContext(), false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        }
        return true;
    }
}
