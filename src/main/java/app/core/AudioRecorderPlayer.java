/*
 * Records and plays voice clips, holding at most one MediaRecorder and one TrackPlayer at a time.
 * startPlayback stores the caller's PlaybackListener in callbacks under its trackId and prepares a
 * TrackPlayer asynchronously. PlaybackPreparedListener then starts it, pauses other apps' audio
 * and registers noisyReceiver. PlaybackCompletionListener or stopPlayback end it through
 * cleanupPlayback. Starting playback first stops any recording in progress, and
 * externalAudioPaused lets other audio be resumed only if this class paused it.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evdedex.infra.Infra;
import com.evdedex.infra.errors.ErrorCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public final class AudioRecorderPlayer {
    private static String VOICE_DIR = "voice/";
    private final File filesDir;
    private AudioManager audioManager;
    /**
     * True only after pauseExternalAudio found other music active and sent it a pause key.
     */
    private boolean externalAudioPaused;
    /**
     * Playback listeners keyed by trackId. Each stop path removes the entry before calling
     * onStopped, so a later path finds nothing left to notify.
     */
    public final HashMap<String, PlaybackListener> callbacks = new HashMap<>();

    public File recordedFile;
    public RecordingListener recordingListener;
    public MediaRecorder recorder;
    public AudioController playbackController;
    public TrackPlayer player;

    /**
     * Registered for ACTION_AUDIO_BECOMING_NOISY once a track starts and unregistered in
     * cleanupPlayback; on that event it stops the controller and the current track.
     */
    HeadsetReceiver noisyReceiver = new HeadsetReceiver() {
        @Override
        protected final void onBecomingNoisy() {
            playbackController.stop();
            stopPlayback();
        }
    };

    public interface RecordingListener {
        void onRecordingStopped(String audioFilePath);

        void onRecordingComplete(String audioFilePath);
    }

    public interface PlaybackListener {
        void onPrepared(int duration);

        void onStopped();
    }

    /**
     * A MediaPlayer tagged with its track id and file, so listeners can find the track's callback
     * and startPlayback can spot a repeat request.
     */
    public final class TrackPlayer extends MediaPlayer {
        final String trackId;
        final String filePath;

        TrackPlayer(String trackId, String filePath) {
            this.trackId = trackId;
            this.filePath = filePath;
        }

        public final boolean isPlayingFile(String filePath) {
            return isPlaying() && !TextUtils.isEmpty(filePath) && filePath.equals(this.filePath);
        }
    }


    public AudioRecorderPlayer() {
        this.filesDir = Infra.instance.getApplicationContext().getFilesDir();
        this.playbackController = new AudioController();
        this.audioManager = (AudioManager) Infra.instance.getApplicationContext().
                getSystemService(Context.AUDIO_SERVICE);
        this.externalAudioPaused = false;
    }

    /**
     * Releases whatever this.player still holds but leaves the field set; the caller must store
     * the returned player.
     */
    private TrackPlayer createPlayer(String trackId, String filePath,
                                     MediaPlayer.OnCompletionListener onCompletionListener) {
        if (this.player != null) {
            this.player.release();
        }
        TrackPlayer player = new TrackPlayer(trackId, filePath);
        player.setOnCompletionListener(onCompletionListener);
        return player;
    }

    public final void stopRecording(MessagingCallback<String, Exception> callback) {
        MessagingLog.debug("LPAudioUtils", "stopRecording: stop recording", null);
        // With no recording in progress only the callback is told; recorder state and
        // recordingListener are left as they are.
        if (this.recordedFile == null || this.recorder == null) {
            if (callback != null) {
                callback.onFailure(new Exception("missing recorded file"));
            }
            return;
        }
        String audioFilePath = this.recordedFile.getPath();
        MessagingLog.debug("LPAudioUtils", "stopRecording: recording file path: " + audioFilePath, null);
        try {
            // The inner finally frees the native recorder even when stop throws.
            try {
                this.recorder.stop();
            } finally {
                this.recorder.release();
            }
            continueExternalAudio();
            // The callback runs before recordingListener is read. StopRecordingCallback clears
            // that listener, so a stop it handles ends with onRecordingComplete and no
            // onRecordingStopped.
            if (callback != null) {
                callback.onSuccess(audioFilePath);
            }
            if (this.recordingListener != null) {
                this.recordingListener.onRecordingStopped(audioFilePath);
            }
            LocalBroadcastSender.sendBroadcast("AUDIO_RECORDING_STOPPED_BROADCAST");
        } catch (IllegalStateException e) {
            MessagingLog.error("LPAudioUtils", ErrorCode.ERR_00000026, "failed to stop audio record", e);
        } finally {
            // Cleared on every exit from the try, so a later call reports a missing recorded file
            // instead of using a released recorder.
            this.recorder = null;
            this.recordedFile = null;
            this.recordingListener = null;
        }
    }

    /**
     * Prepares a throwaway MediaPlayer asynchronously and reports its duration through
     * DurationListener; an empty path or an IOException from setDataSource fails the callback at
     * once.
     */
    public static void getDuration(String filePath, MessagingCallback<Integer, Exception> durationCallback) {
        if (TextUtils.isEmpty(filePath)) {
            durationCallback.onFailure(new Exception("file path is empty"));
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(new DurationListener(durationCallback));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            MessagingLog.warn("LPAudioUtils", "getDuration: error getting duration of file " + filePath, e);
            mediaPlayer.release();
            durationCallback.onFailure(e);
        }
    }

    /**
     * Cases, in order: the same file already playing does nothing and calls no listener. The same
     * file loaded but not playing resumes and gets onPrepared at once. A different file stops the
     * current track, whose listener gets onStopped, and any recording is then stopped. An empty
     * path gets onStopped, and a missing file gets no callback. Example: with b.m4a playing as t0,
     * startPlayback("a.m4a", "t1", cb) sends t0 onStopped, stores cb under t1 and prepares a.m4a.
     */
    public final void startPlayback(String filePath, String trackId, PlaybackListener callback) {
        if (this.player != null) {
            if (this.player.isPlayingFile(filePath)) {
                return;
            }
            if (this.player.filePath.equals(filePath)) {
                pauseExternalAudio();
                this.player.start();
                callback.onPrepared(this.player.getDuration());
                return;
            }
            if (!this.player.filePath.equals(filePath) && this.callbacks.containsKey(this.player.trackId)) {
                PlaybackListener cb = this.callbacks.remove(this.player.trackId);
                if (cb != null) {
                    String path = this.player.filePath;
                    cb.onStopped();
                }
            }
            this.player.release();
            this.player = null;
        }
        // A running recording is stopped without a callback before a new track loads.
        if (this.recordedFile != null && this.recorder != null) {
            stopRecording(null);
        }
        if (TextUtils.isEmpty(filePath)) {
            callback.onStopped();
        } else {
            File audioFile = new File(filePath);
            if (audioFile.exists()) {
                // Stored before prepareAsync so PlaybackPreparedListener can find the listener by
                // trackId when preparation ends.
                this.callbacks.put(trackId, callback);
                this.player = createPlayer(trackId, filePath,
                        new PlaybackCompletionListener(this, filePath));
                try {
                    this.player.setDataSource(filePath);
                    this.player.setOnPreparedListener(new PlaybackPreparedListener(this, filePath));
                    this.player.prepareAsync();
                } catch (IOException e) {
                    MessagingLog.error("LPAudioUtils", ErrorCode.ERR_00000027, "Exception while opening data source with media player.", e);
                    this.callbacks.remove(trackId);
                    this.player.release();
                    this.player = null;
                    callback.onStopped();
                }
            }
        }
    }

    /**
     * Creates the folder when missing; returns null if it is absent and mkdirs fails.
     */
    public String getVoiceFolder() {
        File audioFolder = new File(this.filesDir + "/" + VOICE_DIR);
        if (!audioFolder.exists() && !audioFolder.mkdirs()) {
            MessagingLog.error("LPAudioUtils", ErrorCode.ERR_00000028, "getVoiceFolder: Audio folder could not be created", null);
            return null;
        }
        return audioFolder.getPath();
    }

    /**
     * this.player is cleared first so code comparing against owner.player no longer treats the
     * released player as current. The callback entry is dropped without onStopped, so callers that
     * must notify do so themselves. unregisterReceiver throws IllegalArgumentException for a
     * receiver never registered, as when a track stops before preparing.
     */
    final void cleanupPlayback() {
        TrackPlayer mediaPlayer = this.player;
        this.player = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            continueExternalAudio();
            try {
                Infra.instance.getApplicationContext().unregisterReceiver(this.noisyReceiver);
            } catch (IllegalArgumentException e) {
                MessagingLog.warn("LPAudioUtils", "cleanupPlayback: receiver is not registered", e);
            }
            this.callbacks.remove(mediaPlayer.trackId);
        }
    }

    /**
     * The listener hears onStopped only if the track is playing; a paused or still-preparing track
     * is torn down silently, though cleanupPlayback still drops its callback.
     */
    public final void stopPlayback() {
        if (this.player != null) {
            if (this.player.isPlaying() && this.player.filePath != null && this.player.trackId != null &&
                    this.callbacks.containsKey(this.player.trackId)) {
                PlaybackListener cb = this.callbacks.remove(this.player.trackId);
                if (cb != null) {
                    String path = this.player.filePath;
                    cb.onStopped();
                }
            }
            cleanupPlayback();
        }
    }

    public final String saveByteArrayToDisk(byte[] audioData) {
        File file = new File(getVoiceFolder(), UniqueIdGenerator.generateUuid() + ".m4a");
        MessagingLog.debug("LPAudioUtils", "saveByteArrayToDisk: filePath: " + file.getAbsolutePath(), null);
        try {
            OutputStream os = new FileOutputStream(file);
            // Closes the stream on a failed write and keeps any close error as suppressed on the
            // write error, as try-with-resources would.
            try {
                os.write(audioData);
            } catch (Throwable writeFailure) {
                try {
                    os.close();
                } catch (Throwable closeFailure) {
                    writeFailure.addSuppressed(closeFailure);
                }
                throw writeFailure;
            }
            os.close();
        } catch (FileNotFoundException e) {
            MessagingLog.error("LPAudioUtils", ErrorCode.ERR_00000029, "saveByteArrayToDisk: File not found", e);
            return null;
        } catch (IOException e) {
            MessagingLog.error("LPAudioUtils", ErrorCode.ERR_0000002A, "saveByteArrayToDisk: IOException", e);
        }
        MessagingLog.debug("LPAudioUtils", "saveByteArrayToDisk: file absolute path: " + file.getAbsolutePath(), null);
        return file.getAbsolutePath();
    }

    /**
     * The pause goes out as a full key press, down then up. With no music active the flag is
     * cleared, so continueExternalAudio will not start audio this class did not stop.
     */
    public final void pauseExternalAudio() {
        if (this.audioManager.isMusicActive()) {
            this.externalAudioPaused = true;
            MessagingLog.debug("LPAudioUtils", "pauseExternalAudio: other audio is playing. Pausing it...", null);
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
            this.audioManager.dispatchMediaKeyEvent(downEvent);
            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
            this.audioManager.dispatchMediaKeyEvent(upEvent);
            return;
        }
        this.externalAudioPaused = false;
    }

    private void continueExternalAudio() {
        if (this.externalAudioPaused) {
            MessagingLog.debug("LPAudioUtils", "continueExternalAudio: Replaying other audi", null);
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
            this.audioManager.dispatchMediaKeyEvent(downEvent);
            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
            this.audioManager.dispatchMediaKeyEvent(upEvent);
        }
    }
}
