/*
 * Stops the owner's recording once MediaRecorder reports the maximum duration, handing the result
 * to StopRecordingCallback so the listener gets onRecordingComplete. Other info codes are ignored.
 */
package app.core;

import android.media.MediaRecorder;

public final class MaxDurationListener implements MediaRecorder.OnInfoListener {
    private AudioRecorderPlayer owner;

    @Override
    public final void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            MessagingLog.debug("LPAudioUtils", "onInfo: maximum recoding time reached. Stop the recording and call the callback", null);
            this.owner.stopRecording(new StopRecordingCallback(this.owner));
        }
    }

    public MaxDurationListener(AudioRecorderPlayer owner) {
        this.owner = owner;
    }
}
