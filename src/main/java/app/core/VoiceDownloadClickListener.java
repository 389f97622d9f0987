/*
 * Handles a tap on a voice message's download icon. It captures the holder, remote URL, size, row
 * id and path at construction. On click, it looks up the connection for the holder's conversation.
 * If that connection is missing or not ready, the holder's file processor plays the failed bounce.
 * Otherwise it asks the messaging manager to download the voice file.
 */
package app.core;

import android.view.View;

import com.evdedex.messaging.background.filesharing.FileSharingType;

public final class VoiceDownloadClickListener implements View.OnClickListener {

    private VoiceMessageViewHolder holder;
    private String remoteUrl;
    private long fileSize;
    private long fileRowId;
    private String previewPath;

    public VoiceDownloadClickListener(VoiceMessageViewHolder holder, String remoteUrl, long fileSize, long fileRowId, String previewPath) {
        this.holder = holder;
        this.remoteUrl = remoteUrl;
        this.fileSize = fileSize;
        this.fileRowId = fileRowId;
        this.previewPath = previewPath;
    }
    @Override
    public final void onClick(View v) {
        // The fields are copied into locals at click time. Values captured when the listener was
        // built are used even if the holder has been rebound since.
        final VoiceMessageViewHolder targetHolder = holder;
        final String url = remoteUrl;
        final long fileSize = VoiceDownloadClickListener.this.fileSize;
        final long fileRowId = VoiceDownloadClickListener.this.fileRowId;
        final String previewPath = VoiceDownloadClickListener.this.previewPath;

        AgentStore connectionsController = AppController.getInstance().messagingManager.connectionsController;
        BrandConnection conn = connectionsController.connections.get(targetHolder.conversationId);
        // A conversation with no entry in the connections map counts the same as one whose
        // connection is not ready.
        boolean socketReady = conn != null && conn.ready;

        if (!socketReady) {
            String logMessage = "onClick: Socket not ready, play fail animation";
            MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);
            targetHolder.fileProcessor.startFailedAnimation();
        } else {
            String logMessage = "onClick: Download voice file " + url;
            MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);

            // The holder's conversationId fills both identifier arguments of startDownloadFile.
            AppController.getInstance().messagingManager.startDownloadFile(
                    FileSharingType.VOICE,
                    targetHolder.conversationId, targetHolder.conversationId, url, fileSize, fileRowId, previewPath);
        }
    }
}
