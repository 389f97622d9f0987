/*
 * Drives the holder's playback UI from player events. On prepare it marks the holder as playing
 * and starts a linear animator that fills the progress bar. On stop it detaches the holder from
 * the player's controller and marks it not playing, which cancels the animator and zeroes the bar.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

final class VoicePlaybackListener implements AudioRecorderPlayer.PlaybackListener {

    final VoiceMessageViewHolder holder;

    VoicePlaybackListener(VoiceMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepared(int duration) {
        holder.setPlaying(true);

        // The duration is used as the end value, the animation length in milliseconds and the bar
        // maximum. For example, a duration of 3000 gives an animator from 0 to 3000 over 3000 ms,
        // so the bar's value tracks elapsed time.
        holder.playbackAnimator = ValueAnimator.ofInt(0, duration);
        holder.playbackAnimator.setDuration(duration);
        holder.playbackAnimator.setInterpolator(new LinearInterpolator());
        holder.progressBar.setMax(duration);
        holder.playbackAnimator.addUpdateListener(new PlaybackProgressListener(this));
        holder.playbackAnimator.start();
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
