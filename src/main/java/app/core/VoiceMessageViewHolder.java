/*
 * Binds and plays consumer voice messages in the chat list. Load status goes through an inner
 * FileMessageProcessor that toggles the status icon, spinner and play button. bindExtras and
 * bindVoiceFile fill the download fields, start an asynchronous duration lookup, and attach play
 * or download click listeners. VoicePlayClickListener starts playback through audioPlayer, and
 * VoicePlaybackListener then calls setPlaying(true) and builds the progress animator. onReady, the
 * stop callbacks and reset undo this by detaching the holder from the player's controller and
 * resetting the button and progress.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evdedex.infra.Infra;
import com.evdedex.infra.database.tables.FilesTable;
import com.evdedex.infra.messaging_ui.view.adapter.viewholder.AmsConsumerViewHolder;
import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;
import com.evdedex.infra.ui.view.ui.CustomTextView;
import com.evdedex.messaging.model.MessagingChatMessage;

import org.bom.bank.R;

public final class VoiceMessageViewHolder extends AmsConsumerViewHolder implements ReadyListener {

    public ProgressBar progressBar;
    /**
     * VoicePlaybackListener.onPrepared replaces this animator on each playback. setPlaying(false)
     * and reset call cancel() on it, so it must have been created by an earlier prepare before
     * those paths run.
     */
    public ValueAnimator playbackAnimator; // NOT final

    /**
     * Read from the application's messaging manager when the holder is constructed.
     */
    public AudioRecorderPlayer audioPlayer;

    private String remoteUrl;
    private long fileSize = -1;
    private long fileRowId = -1;
    private String fileType;
    private boolean playbackPending = false;
    /**
     * Package-visible so VoicePlayClickListener can decide between stopping and starting. It is
     * changed only through setPlaying and reset.
     */
    boolean isPlaying = false;

    private ImageView playPauseButton;
    CustomTextView durationText;
    private ImageView statusImage;

    FileMessageProcessor fileProcessor;

    String conversationId;

    /**
     * The default constructor to make the receiver
     * @param itemView The main item view which is provided by the adapter.
     * @param type The type of message. In that case, the message is an voice file.
     */
    public VoiceMessageViewHolder(View itemView, final MessagingChatMessage.MessageType type, String conversationId) {
        super(itemView, type);
        playPauseButton = (ImageView) itemView.findViewById(R.id.lpui_voice_play_pause_button);
        progressBar = (ProgressBar) itemView.findViewById(R.id.lpui_voice_play_progress_bar);
        durationText = (CustomTextView) itemView.findViewById(R.id.lpui_voice_duration_text_view);
        statusImage = (ImageView) itemView.findViewById(R.id.lpui_message_status_image);

        this.conversationId = conversationId;
        audioPlayer = AppController.getInstance().messagingManager.queueHelper;
        // Maps load states onto this holder's views. In progress hides the play button and spins
        // the status icon. Not started shows a download icon wired to a new download listener.
        // Completed hides the icon and shows the play button.
        fileProcessor = new FileMessageProcessor(itemView, type) {
            @Override
            protected void showInProgress() {
                statusView.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.INVISIBLE);
                startProgressBar();
            }

            @Override
            protected void showNotStarted() {
                resetProgress();
                statusView.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.INVISIBLE);
                statusView.setImageResource(R.drawable.lpmessaging_ui_voice_download);
                // The listener copies remoteUrl, fileSize, fileRowId and fileType at this moment.
                // These fields must be filled before the status is applied, as bindVoiceFile does,
                // or the listener gets stale or default values.
                WebViewUtils.setClickListener(statusImage, new VoiceDownloadClickListener(VoiceMessageViewHolder.this, remoteUrl, fileSize, VoiceMessageViewHolder.this.fileRowId, VoiceMessageViewHolder.this.fileType));
            }

            @Override
            protected void showCompleted() {
                resetProgress();
                statusView.setVisibility(View.INVISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * The adapter calls to that method in order to apply the content of the view holder.
     * @param data The <b>Bundle</b> with the content view holder's data.
     * @param messageRecord The {@link app.core.MessageRecord} with the data
     */
    @Override
    public void bindExtras(final Bundle data, final MessageRecord messageRecord) {
        // The order matters. The superclass bind runs first, then the bundle's load status is
        // applied, and only then is the local file wired for playback.
        super.bindExtras(data, messageRecord);

        // Handles file processing
        fileProcessor.bindBundle(data);
        // Processes voice message
        fileRowId = data.getLong("EXTRA_FILE_ROW_ID", fileRowId);
        String voiceUriStr = data.getString("EXTRA_LOCAL_URL", null);
        // Without a local URL, no duration lookup or play listener is attached. Any play listener
        // from an earlier bind stays in place.
        if (!TextUtils.isEmpty(voiceUriStr)) {
            AudioRecorderPlayer.getDuration(voiceUriStr, new DurationCallback(this));
            WebViewUtils.setClickListener(playPauseButton, new VoicePlayClickListener(this, voiceUriStr));
        }

        // Provides content description (in content description mode)
        updateContentDescription();
    }

    /**
     * Binds the voice file data to the view.
     * @param filePath The voice file path.
     * @param status The voice load sttus.
     * @param fullParticipantItem The participant object which contains the voice data.
     */
    public void bindVoiceFile(String filePath,
                              FilesTable.LoadStatus status,
                              ParticipantItem fullParticipantItem) {
        // The label stays hidden until DurationCallback succeeds and makes it visible again.
        durationText.setVisibility(View.INVISIBLE);
        // These fields are set before either status call. That way a not-started status builds its
        // download listener from this item's values.
        remoteUrl = fullParticipantItem.file.swiftPath;
        fileSize = fullParticipantItem.message.rowId;
        fileRowId = fullParticipantItem.file.fileRowId;
        fileType = fullParticipantItem.file.fileType;

        // A non-empty path means the file is local. The icon is reset to play, the duration is
        // measured, a play listener is attached, and the download flow is applied. Otherwise the
        // status image gets a download listener and the upload flow is applied.
        if (!TextUtils.isEmpty(filePath)) {
            String logMessage = statusImage.hashCode() + " fullImagePath available loadStatus = " + status;
            MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);
            playPauseButton.setImageDrawable(BackgroundExecutors.getDrawable(itemView.getContext(), R.drawable.lp_messaging_ui_ic_voice_play));
            AudioRecorderPlayer.getDuration(filePath, new DurationCallback(this));
            WebViewUtils.setClickListener(playPauseButton, new VoicePlayClickListener(this, filePath));
            fileProcessor.applyDownloadStatus(status);
        } else {
            String logMessage = statusImage.hashCode() + " previewUri available loadStatus = " + status;
            MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);
            WebViewUtils.setClickListener(statusImage, new VoiceDownloadClickListener(VoiceMessageViewHolder.this, remoteUrl, fileSize, fileRowId, fileType));
            fileProcessor.applyUploadStatus(status);
        }
    }

    @Override
    protected int getErrorResId(MessageRecord record, MessagingChatMessage.MessageType type) {
        // Returns whatever resendMessage returns for this record's event, dialog, the holder's
        // fileRowId and the message type. The log passes the message through
        // MessagingLog.describe.
        String logMessage = "resend: resending message: " + MessagingLog.describe(record.message);
        MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);

        return AppController.getInstance().messagingManager.resendMessage(record.eventId, record.dialogId, fileRowId, type);
    }

    @Override
    public void onReady() {
        String logMessage = "stopPlaying: stop playing audio file";
        MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);

        AudioRecorderPlayer player = audioPlayer;
        player.playbackController.removeListener(this);
        player.stopPlayback();

        setPlaying(false);
    }

    /**
     * Sets the play/pause icon. Correctly replaces the play button image.
     * @param playing True to replace icon with 'pause' drawable, 'play' otherwise
     */
    public void setPlaying(boolean playing) {
        // Playing true shows the pause icon and pause description. False shows the play icon and
        // description, cancels the progress animator and sets progress to 0. The false path
        // therefore needs playbackAnimator to be non-null.
        isPlaying = playing;

        Drawable playImage;
        Resources resources;
        if (playing) {
            playImage = BackgroundExecutors.getDrawable(itemView.getContext(), R.drawable.lp_messaging_ui_ic_voice_pause);
            resources = Infra.instance.getApplicationContext().getResources();
            playPauseButton.setContentDescription(resources.getString(R.string.lp_accessibility_audio_pause_button));
        } else {
            playImage = BackgroundExecutors.getDrawable(itemView.getContext(), R.drawable.lp_messaging_ui_ic_voice_play);
            resources = Infra.instance.getApplicationContext().getResources();
            playPauseButton.setContentDescription(resources.getString(R.string.lp_accessibility_audio_play_button));

            // Reset animation
            playbackAnimator.cancel();
            progressBar.setProgress(0);
        }

        playPauseButton.setImageDrawable(playImage);
    }

    @Override
    public void updateContentDescription() {
        // When the context is null, the description and delegate are left unchanged.
        Context context = itemView.getContext();
        if (context != null){
            String you = context.getResources().getString(R.string.lp_accessibility_you);
            String msgType = context.getResources().getString(R.string.lp_accessibility_voice);
            // Reads as "<you>, <voice>: " followed by timestampText.
            String accessibilityText = you + ", " + msgType + ": " + timestampText;

            itemView.setContentDescription(accessibilityText);
            itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));
        }
    }

    @Override
    public void reset() {
        super.reset();
        String logMessage = "recycle: recycling AmsConsumerVoiceViewHolder";
        MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);

        // Playback cleanup happens only when the flag says playing. A holder recycled mid-playback
        // stops its animation and leaves the controller's listeners, and the flags are then
        // cleared in every case.
        if (isPlaying) {
            playbackAnimator.cancel();
            progressBar.setProgress(0);
            audioPlayer.playbackController.removeListener(this);
        }

        playbackPending = false;
        isPlaying = false;
    }
}
