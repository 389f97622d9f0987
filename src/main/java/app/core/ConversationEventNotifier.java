/*
 * Forwards chat view callbacks to a replaceable delegate via the app's handler. Each callback
 * wraps its arguments in a dedicated Runnable and posts it, either through
 * getApplicationHandler().post or postOnMainThread. When it runs, the Runnable calls the matching
 * delegate method and then sends a local broadcast describing the event. Callers return before the
 * delegate sees anything, and the delegate is read when the Runnable runs, not when it is posted.
 */
package app.core;

import com.evdedex.api.sdk.PermissionType;
import com.evdedex.infra.Infra;
import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

public final class ConversationEventNotifier implements ChatViewListener {
    /**
     * Starts as a no-op listener, so posted Runnables can call it without a null check. Being
     * package-private, it is replaced from inside the package.
     */
    ChatViewListener delegate = new ChatViewListener.NoOpListener();

    ConversationEventNotifier() {
    }

    @Override
    @Deprecated
    public final void onTaskResult(TaskType taskType, String messageId) {
        // Posted straight to the application handler rather than through postOnMainThread, as are
        // onError and onConversationRemoved.
        Infra.instance.getApplicationHandler().post(new TaskResultRunnable(this, taskType, messageId));
    }

    @Override
    public final void onError(LpError lpError, String message) {
        Infra.instance.getApplicationHandler().post(new ErrorRunnable(this, lpError, message));
    }

    @Override
    public final void onPause() {
        Infra.instance.postOnMainThread(new PauseRunnable(this));
    }

    @Override
    public final void onRefresh() {
        Infra.instance.postOnMainThread(new RefreshRunnable(this));
    }

    @Override
    public final void onConversationRemoved(ConversationEvent conversationEvent) {
        // Relayed by ConversationStartedRunnable, which broadcasts the conversation-started
        // action.
        Infra.instance.getApplicationHandler().post(new ConversationStartedRunnable(this, conversationEvent));
    }

    @Override
    public final void onConversationUpdated(ConversationEvent conversationEvent) {
        Infra.instance.postOnMainThread(new ConversationResolvedRunnable(this, conversationEvent));
    }

    @Override
    public final void onDisconnected() {
        Infra.instance.postOnMainThread(new ConversationFragmentClosedRunnable(this));
    }

    @Override
    public final void setTyping(boolean typing) {
        Infra.instance.postOnMainThread(new TypingRunnable(this, typing));
    }

    @Override
    public final void setVisible(boolean visible) {
        Infra.instance.postOnMainThread(new VisibleRunnable(this, visible));
    }

    @Override
    public final void onMessageReceived(AgentDetails agentDetails) {
        // The agent details are stored on LiveChatSdk synchronously, before the delegate is
        // notified, so other readers see them while the Runnable is still queued.
        LiveChatSdk.agentDetails = agentDetails;
        Infra.instance.postOnMainThread(new MessageReceivedRunnable(this, agentDetails));
    }

    @Override
    public final void onClosed() {
        // onClosed here and onDestroy below are relayed as the CSAT launched and CSAT skipped
        // broadcasts.
        Infra.instance.postOnMainThread(new CsatLaunchedRunnable(this));
    }

    @Override
    public final void onReset() {
        Infra.instance.postOnMainThread(new ResetRunnable(this));

    }

    @Override
    public final void onProgress(String messageId, int progress) {
        Infra.instance.postOnMainThread(new ProgressRunnable(this, messageId, progress));
    }

    @Override
    public final void onDestroy() {
        Infra.instance.postOnMainThread(new CsatSkippedRunnable(this));
    }

    @Override
    public final void onConnected() {
        Infra.instance.postOnMainThread(new ConnectedRunnable(this));
    }

    @Override
    public final void onResume() {
        // onResume is relayed as the conversation-marked-as-normal broadcast.
        Infra.instance.postOnMainThread(new ConversationMarkedAsNormalRunnable(this));
    }

    @Override
    public final void setEnabled(boolean offlineHoursOn) {
        Infra.instance.postOnMainThread(new OfflineHoursChangedRunnable(this, offlineHoursOn));
    }

    @Override
    public final void onMessageSent(AgentDetails agentDetails) {
        Infra.instance.postOnMainThread(new MessageSentRunnable(this, agentDetails));
    }

    @Override
    public final void onPermissionResult(PermissionType permissionType, boolean doNotShowAgain) {
        Infra.instance.postOnMainThread(new UserDeniedPermissionRunnable(this, permissionType, doNotShowAgain));
    }

    @Override
    public final void onPermissionRequested(PermissionType permissionType) {
        // A permission request is relayed as the prevented-permission user action broadcast.
        Infra.instance.postOnMainThread(new PermissionPreventedRunnable(this, permissionType));
    }

    @Override
    public final void onTextReceived(String uri) {
        Infra.instance.postOnMainThread(new StructuredContentLinkRunnable(this, uri));
    }
}
