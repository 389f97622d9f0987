/*
 * Starts a track once asynchronous preparation finishes, but only if that player is still the
 * owner's current one, so a replaced player's late prepare does nothing.
 */
package app.core;

import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evdedex.infra.Infra;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    private AudioRecorderPlayer owner;
    private String filePath;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        if (this.owner.player != mediaPlayer) {
            return;
        }
        // Other apps' audio is paused before this track starts.
        this.owner.pauseExternalAudio();
        mediaPlayer.start();
        MessagingLog.debug("LPAudioUtils", "onPrepared: Registering to detect unplugged headset", null);
        // The receiver is registered only once playback really starts; cleanupPlayback unregisters
        // it.
        IntentFilter filterNoisy = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        Infra.instance.getApplicationContext().registerReceiver(this.owner.noisyReceiver, filterNoisy);
        // The listener is looked up now by trackId; if it was removed meanwhile, playback runs
        // without onPrepared.
        AudioRecorderPlayer.PlaybackListener playbackListener = this.owner.callbacks.get(this.owner.player.trackId);
        if (playbackListener != null) {
            playbackListener.onPrepared(mediaPlayer.getDuration());
        }
    }

    public PlaybackPreparedListener(AudioRecorderPlayer owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }
}
