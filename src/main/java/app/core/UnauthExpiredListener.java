package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The unauthenticated consumer's session expired: the conversation screen closes.
 */
public final class UnauthExpiredListener implements BroadcastRegistrar.BroadcastListener {
    private final ConversationFragment fragment;

    public UnauthExpiredListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
