/*
 * Callback contract for a chat view, covering connection, message, permission, progress, lifecycle
 * and conversation events. The nested NoOpListener gives an empty body for each of these
 * callbacks, so it can be passed wherever a listener is required but no reaction is wanted.
 */
package app.core;

import com.evdedex.api.sdk.PermissionType;
import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

public interface ChatViewListener {

    void onClosed();

    void onConnected();

    void onConversationRemoved(ConversationEvent conversationEvent);

    void onConversationUpdated(ConversationEvent conversationEvent);

    void onDestroy();

    void onDisconnected();

    void onError(LpError lpError, String message);

    void onMessageReceived(AgentDetails agentDetails);

    void onMessageSent(AgentDetails agentDetails);

    void onPause();

    void onPermissionRequested(PermissionType permissionType);

    /**
     * valid is the outcome reported for the given permission type, paired with an earlier
     * onPermissionRequested for the same type.
     */
    void onPermissionResult(PermissionType permissionType, boolean valid);

    /**
     * Reports progress for the message identified by messageId; this interface puts no range on
     * the progress value.
     */
    void onProgress(String messageId, int progress);

    void onRefresh();

    void onReset();

    void onResume();

    /**
     * Still part of the contract despite the deprecation, so every implementation, NoOpListener
     * included, must still provide it.
     */
    @Deprecated
    void onTaskResult(TaskType taskType, String messageId);

    void onTextReceived(String text);

    void setEnabled(boolean enabled);

    void setTyping(boolean typing);

    void setVisible(boolean visible);

    /**
     * A final class whose overrides are all final and empty: calling any callback on it does
     * nothing, and it cannot be extended to react to only some events.
     */
    final class NoOpListener implements ChatViewListener {

        @Override
        public final void onConnected() {
        }

        @Override
        public final void onDisconnected() {
        }

        @Override
        public final void setVisible(boolean visible) {
        }

        @Override
        public final void setTyping(boolean typing) {
        }

        @Override
        public final void onMessageReceived(AgentDetails agentMessage) {
        }

        @Override
        public final void onMessageSent(AgentDetails agentMessage) {
        }

        @Override
        public final void setEnabled(boolean enabled) {
        }

        @Override
        public final void onProgress(String messageId, int progress) {
        }

        @Override
        public final void onPermissionRequested(PermissionType type) {
        }

        @Override
        public final void onPermissionResult(PermissionType type, boolean valid) {
        }

        @Override
        public final void onTaskResult(TaskType task, String messageId) {
        }

        @Override
        public final void onClosed() {
        }

        @Override
        public final void onReset() {
        }

        @Override
        public final void onError(LpError error, String message) {
        }

        @Override
        public final void onRefresh() {
        }

        @Override
        public final void onTextReceived(String text) {
        }

        @Override
        public final void onPause() {
        }

        @Override
        public final void onResume() {
        }

        @Override
        public final void onDestroy() {
        }

        @Override
        public final void onConversationRemoved(ConversationEvent event) {
        }

        @Override
        public final void onConversationUpdated(ConversationEvent event) {
        }
    }
}
