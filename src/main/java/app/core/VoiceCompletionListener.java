/*
 * Playback listener that handles only the stop event. It detaches the holder from the player's
 * controller and switches the holder back to its not-playing state.
 */
package app.core;

public final class VoiceCompletionListener implements AudioRecorderPlayer.PlaybackListener {
    private VoiceMessageViewHolder holder;

    public VoiceCompletionListener(VoiceMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(int duration) {
    }

    @Override
    public void onStopped() {
        String logMessage = "onPlaybackCompleted: audio playback reached end of file";
        MessagingLog.d("AmsConsumerVoiceViewHolder", logMessage, null);

        AudioRecorderPlayer player = holder.audioPlayer;
        player.playbackController.removeListener(holder);

        holder.setPlaying(false);
    }
}
