/*
 * Opens the satisfaction survey when an asynchronous request completes, ignoring the result object
 * itself. onResult only posts a task to the main looper, because fragment transactions and view
 * changes belong on the main thread. That task adds the survey as a child fragment, hides the
 * input, switches the host to feedback mode and posts the launched notice.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentTransaction;

import com.evdedex.infra.Infra;
import com.evdedex.infra.messaging_ui.fragment.FeedbackFragment;

import org.bom.bank.R;

/**
 * The closed conversation's dialogs were read: the satisfaction survey opens over the
 * conversation (on the main thread), the enter-message bar hides, the host switches to feedback
 * mode and CSAT launched is told.
 */
public final class CsatShownCallback implements AsyncRequest.AsyncCallback {
    private final ConversationFragment fragment;
    private final String agentId;
    private final MessagingManager messagingManager;
    private final String conversationId;

    public CsatShownCallback(ConversationFragment fragment, String agentId, MessagingManager messagingManager, String conversationId) {
        this.fragment = fragment;
        this.agentId = agentId;
        this.messagingManager = messagingManager;
        this.conversationId = conversationId;
    }

    @Override
    public final void onResult(Object result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skips when the fragment is detached, where getChildFragmentManager would throw,
                // or when a survey with this tag is already present, so repeated results never
                // stack two surveys.
                if (!fragment.isAdded() || fragment.getChildFragmentManager().findFragmentByTag("FeedbackFragment") != null) {
                    return;
                }
                MessagingLog.logDebug("ConversationFragment", "CSAT_FLOW: showing feedback for " + conversationId + ", agent " + agentId, null);
                FeedbackFragment feedbackFragment = new FeedbackFragment();
                FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
                transaction.add(R.id.lpui_fragment_child_container, feedbackFragment, "FeedbackFragment");
                // Being on the back stack lets a back press remove the survey again.
                transaction.addToBackStack("FeedbackFragment");
                transaction.commit();
                fragment.enterMessage.setInputShown(false);
                fragment.conversationHost.onFeedBackModeChanged(true, feedbackFragment);
                Infra.instance.postOnMainThread(new CsatLaunchedRunnable(messagingManager.userInfoDispatcher));
            }
        });
    }
}
