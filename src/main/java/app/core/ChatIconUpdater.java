/*
 * Updates the chat floating action button on a ConnectCategoriesActivity to match one chat icon
 * state, when posted as a Runnable. The active and unread-messages states each show the button
 * with their own icon and accessibility text, call onVisibilityChanged(false) on the current
 * connect fragment, and announce a new-message string. Every other state hides the button and
 * calls onVisibilityChanged(true) instead.
 */
package app.core;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorrifen.banking.android.chat.ChatConstants;
import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;
import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.qualaro.bank.felix.fragment.AbstractConnectFragment;

public final class ChatIconUpdater implements Runnable {
    private ConnectCategoriesActivity activity;
    private ChatConstants.ChatIconState chatIconState;

    public ChatIconUpdater(ConnectCategoriesActivity activity, ChatConstants.ChatIconState chatIconState) {
        this.activity = activity;
        this.chatIconState = chatIconState;
    }

    @Override
    public final void run() {
        // -1 means "no icon". It stays -1 for every state other than the two handled below, and
        // that selects the hide branch.
        int iconId = -1;
        int accessibilityId = 0;
        if (this.chatIconState == ChatConstants.ChatIconState.CHAT_ACTIVE_STATE) {
            iconId = R.drawable.ic_chat_state_active;
            accessibilityId = R.string.lp_accessibility_resume_chat_button;
        } else if (this.chatIconState == ChatConstants.ChatIconState.CHAT_ACTIVE_UNREAD_MESSAGES_STATE) {
            iconId = R.drawable.ic_chat_state_unread_messages;
            accessibilityId = R.string.lp_accessibility_new_messages_resume_chat;
        }
        if (iconId == -1) {
            FloatingActionButton hiddenFab = activity.chatIconFab;
            hiddenFab.hide();
            Fragment currentFragment = activity.getCurrentFragment();
            // Only a current fragment extending AbstractConnectFragment is notified. Both returns
            // end the run right after hiding, so the accessibility steps below are skipped.
            if (currentFragment instanceof AbstractConnectFragment) {
                ((AbstractConnectFragment) currentFragment).onVisibilityChanged(true);
                return;
            }
            return;
        }
        FloatingActionButton shownFab = activity.chatIconFab;
        shownFab.show();
        activity.chatIconFab.setImageDrawable(activity.getDrawable(iconId));
        Fragment currentFragment = activity.getCurrentFragment();
        if (currentFragment instanceof AbstractConnectFragment) {
            ((AbstractConnectFragment) currentFragment).onVisibilityChanged(false);
        }
        activity.chatIconFab.setContentDescription(activity.getString(accessibilityId));
        FloatingActionButton floatingActionButton = activity.chatIconFab;
        String string = activity.getString(R.string.lp_accessibility_announce_new_message);
        // The Tracker is looked up once from CommonsRegistry and cached in the shared
        // TrackerHolder field, so later runs skip the registry.
        if (TrackerHolder.trackerInstance == null) {
            TrackerHolder.trackerInstance = CommonsRegistry.INSTANCE.lookup(Tracker.class);
        }
        TrackerHolder.trackerInstance.announce(floatingActionButton, string);
        // 4 is AccessibilityEvent.TYPE_VIEW_SELECTED. It is sent after the content description is
        // updated, so accessibility services read the new text.
        activity.chatIconFab.sendAccessibilityEvent(4);
    }
}
