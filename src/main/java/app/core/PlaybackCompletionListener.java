/*
 * When a track ends, removes its listener from the owner's callbacks, tears down playback if the
 * finished player is still the owner's current one, and then tells the listener onStopped.
 */
package app.core;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private AudioRecorderPlayer owner;
    private String filePath;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer instanceof AudioRecorderPlayer.TrackPlayer) {
            AudioRecorderPlayer.PlaybackListener callback = this.owner.callbacks.remove(((AudioRecorderPlayer.TrackPlayer) mediaPlayer).trackId);
            // A player that is no longer current is not cleaned up here, so the current track
            // keeps playing.
            if (mediaPlayer == this.owner.player) {
                this.owner.cleanupPlayback();
                String filePath = ((AudioRecorderPlayer.TrackPlayer) mediaPlayer).filePath;
                MessagingLog.debug("LPAudioUtils", "Playback completed: " + filePath, null);
            }
            // Notified after cleanup, so the listener sees playback already torn down.
            if (callback != null) {
                callback.onStopped();
            }
        }
    }

    public PlaybackCompletionListener(AudioRecorderPlayer owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }
}
