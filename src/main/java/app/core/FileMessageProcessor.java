/*
 * Turns a file message's load status into status-icon and progress changes on a chat row.
 * bindBundle reads the row id, URLs, type and status ordinal from a Bundle. It then sends the
 * status into either the download flow or the upload flow. Both flows call three abstract hooks
 * that a subclass implements for its own views. resetProgress and startProgressBar share the
 * status view's current animation as their state, and they check it before changing anything so
 * that repeated binds do not restart or stack animations.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evdedex.infra.database.tables.FilesTable;
import com.evdedex.messaging.model.MessagingChatMessage;

import org.bom.bank.R;

public abstract class FileMessageProcessor {

    private static final String TAG = "AmsDownloadableFileViewProcessor";

    protected ImageView statusView;
    /**
     * -1 means no row id is known. bindBundle passes the current value as the default, so a bundle
     * without the key keeps the previous id.
     */
    protected long fileRowId = -1;
    private View itemView;
    public String fileType;
    public String previewUrl, localUrl;
    private MessagingChatMessage.MessageType messageType;

    public FileMessageProcessor(View itemView, MessagingChatMessage.MessageType messageType) {
        this.itemView = itemView;
        this.statusView = (ImageView) itemView.findViewById(R.id.lpui_message_status_image);
        this.messageType = messageType;

        String logMessage = statusView.hashCode() + " ctor AmsConsumerFileViewHolder. holder hashcode: " + hashCode();
        MessagingLog.d(TAG, logMessage, null);
    }

    public final void bindBundle(Bundle data) {
        fileRowId = data.getLong("EXTRA_FILE_ROW_ID", fileRowId);
        localUrl = data.getString("EXTRA_LOCAL_URL", null);
        previewUrl = data.getString("EXTRA_PREVIEW", null);
        fileType = data.getString("EXTRA_FILE_TYPE", null);

        // An ordinal of -1, whether by default or explicit, means no status is present. In that
        // case nothing is applied and the views keep their previous state.
        int ordinal = data.getInt("EXTRA_LOAD_STATUS", -1);
        if (ordinal >= 0) {
            boolean hasFullImage = data.getBoolean("EXTRA_FULL_IMAGE_EXISTS", false);
            // The ordinal indexes LoadStatus.values() directly. For example, 0 selects the first
            // declared constant. A value past the last constant throws
            // ArrayIndexOutOfBoundsException.
            FilesTable.LoadStatus loadStatus = FilesTable.LoadStatus.values()[ordinal];
            // A local file or a stored full image selects the download flow. Otherwise the upload
            // flow is used only when there is a preview URL, a stored preview, or a consumer
            // document or voice type. With none of these, no status is applied.
            if (!TextUtils.isEmpty(localUrl) || hasFullImage) {
                applyDownloadStatus(loadStatus);
            } else {
                boolean hasPreviewImage = data.getBoolean("EXTRA_PREVIEW_IMAGE_EXISTS", false);
                if (!TextUtils.isEmpty(previewUrl) || hasPreviewImage || messageType == MessagingChatMessage.MessageType.CONSUMER_DOCUMENT || messageType == MessagingChatMessage.MessageType.CONSUMER_VOICE) {
                    applyUploadStatus(loadStatus);
                }
            }
        }
    }

    /**
     * The getAnimation() check keeps a bounce or spinner that is already running from being
     * replaced. A failed tap then only animates an idle icon.
     */
    public final void startFailedAnimation() {
        String logMessage = statusView.hashCode() + " startFailedAnimation mFileStatusView.getAnimation() = " + statusView.getAnimation();
        MessagingLog.d(TAG, logMessage, null);

        if (statusView.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(statusView.getContext(), R.anim.lpmessaging_ui__voice_right_left_bounce);
            statusView.setImageResource(R.drawable.lpmessaging_ui_voice_download);
            statusView.startAnimation(animation);
        }
    }

    public final void setFileRowId(long fileRowId) {
        this.fileRowId = fileRowId;
    }


    /**
     * Maps a status for a file being sent. PREVIEW_ERROR and NOT_STARTED both show the not-started
     * state. The four transfer states show progress, and FAILED shows an error or download icon.
     */
    protected final void applyUploadStatus(FilesTable.LoadStatus loadStatus) {
        String logMessage = statusView.hashCode() + " applyLoadStatusForUploadFlow " + loadStatus;
        MessagingLog.d(TAG, logMessage, null);

        switch (loadStatus) {
            case PREVIEW_ERROR:
            case NOT_STARTED:
                showNotStarted();
                break;
            case REQUESTING_URL:
            case UPLOADING:
            case DOWNLOADING:
            case PROCESSING:
                showInProgress();
                break;
            case COMPLETED:
                showCompleted();
                break;
            case FAILED:
                resetProgress();
                statusView.setVisibility(View.VISIBLE);
                // If we have the voice message to send, we will show download after send failed.
                int pictureId = messageType == MessagingChatMessage.MessageType.CONSUMER_VOICE ? R.drawable.lpmessaging_ui_voice_download : R.drawable.lpmessaging_ui_image_error_download;
                statusView.setImageResource(pictureId);

                // This runs after resetProgress, which made the voice play button visible. A
                // failed voice send therefore ends with the button hidden and the download icon
                // shown.
                if (messageType == MessagingChatMessage.MessageType.CONSUMER_VOICE) {
                    itemView.findViewById(R.id.lpui_voice_play_pause_button).setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Maps a status for a file that exists locally. The status view is hidden first. NOT_STARTED
     * counts as completed, and FAILED only clears progress. Statuses not listed, such as
     * PREVIEW_ERROR, leave just the hidden status view.
     */
    protected final void applyDownloadStatus(FilesTable.LoadStatus loadStatus) {
        String logMessage = statusView.hashCode() + " applyLoadStatusForUploadFlow " + loadStatus;
        MessagingLog.d(TAG, logMessage, null);
        statusView.setVisibility(View.INVISIBLE);

        switch (loadStatus) {
            case NOT_STARTED:
            case COMPLETED:
                showCompleted();
                break;
            case REQUESTING_URL:
            case UPLOADING:
            case DOWNLOADING:
            case PROCESSING:
                showInProgress();
                break;
            case FAILED:
                resetProgress();
                break;
        }
    }

    protected final void startProgressBar() {
        String logMessage = statusView.hashCode() + " startProgressBar mFileStatusView.getAnimation() = " + statusView.getAnimation();
        MessagingLog.d(TAG, logMessage, null);

        // The guard stops a second bind during a transfer from restarting the rotation from its
        // beginning.
        if (statusView.getAnimation() == null) {
            UIUtils.showRotatingImage(statusView, R.drawable.lpmessaging_ui_voice_progress_bar);
        }
    }

    /**
     * Clears whatever animation the status view runs, spinner or bounce. For consumer voice
     * messages it also brings back the play button that the in-progress and failed states hide.
     */
    protected final void resetProgress() {
        String logMessage = statusView.hashCode() + " startProgressBar mFileStatusView.getAnimation() = " + statusView.getAnimation();
        MessagingLog.d(TAG, logMessage, null);

        if (statusView.getAnimation() != null) {
            statusView.clearAnimation();
        }

        if (messageType == MessagingChatMessage.MessageType.CONSUMER_VOICE) {
            itemView.findViewById(R.id.lpui_voice_play_pause_button).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subclasses implement these hooks to show their own views. Both flows call them after
     * choosing a case.
     */
    protected abstract void showNotStarted();
    protected abstract void showCompleted();
    protected abstract void showInProgress();

}
