/*
 * Handles taps on a voice message's play/pause button for one local file path. If the holder is
 * playing, it stops through onReady. Otherwise it registers the holder with the player's
 * controller, stops any current playback, and starts this file with a VoicePlaybackListener, which
 * switches the holder to playing once the player is prepared.
 */
package app.core;

import android.view.View;

public final class VoicePlayClickListener implements View.OnClickListener {
    private VoiceMessageViewHolder holder;
    private String localUrl;

    public VoicePlayClickListener(VoiceMessageViewHolder holder, String localUrl) {
        this.holder = holder;
        this.localUrl = localUrl;
    }

    @Override
    public void onClick(View v) {
       final VoiceMessageViewHolder targetHolder = holder;
       final String filePath = localUrl;

        // The holder's isPlaying flag decides the action. The icon is not read, so the flag and
        // the icon must stay in step through setPlaying.
        if (targetHolder.isPlaying) {
            String logMessage = "Play/pause button clicked. Stop playing";
            MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);

            targetHolder.onReady();
        } else {
            String logMessage = "Play/pause button clicked. Start playing file: " + filePath;
            MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);

            playVoiceMessage(filePath, targetHolder);
        }
    }

    private void playVoiceMessage(String filePath, VoiceMessageViewHolder targetHolder) {
            final VoiceMessageViewHolder player = targetHolder;
            String logMessage = "playVoiceMessage: play audio file: " + filePath;
            MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);

            AudioRecorderPlayer audioPlayer = player.audioPlayer;
            audioPlayer.playbackController.addListener(player);
            // Stopping before starting ends any other file's playback first, so only the newly
            // requested file plays.
            audioPlayer.stopPlayback();
            // The file path fills both of startPlayback's first two arguments.
            audioPlayer.startPlayback(filePath, filePath, new VoicePlaybackListener(player));
    }
}
