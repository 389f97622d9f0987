/*
 * Turns a stopRecording result into one onRecordingComplete call on the owner's listener, with the
 * file path on success or null on failure. Clearing the listener afterwards keeps stopRecording
 * from also sending onRecordingStopped.
 */
package app.core;

final class StopRecordingCallback implements MessagingCallback {
    private AudioRecorderPlayer owner;

    StopRecordingCallback(AudioRecorderPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object arg) {
        String filePath = (String) arg;
        if (owner.recordingListener != null) {
            owner.recordingListener.onRecordingComplete(filePath);
            owner.recordingListener = null;
        }
    }

    @Override
    public final void onFailure(Throwable arg) {
        Exception e = (Exception) arg;
        if (owner.recordingListener != null) {
            owner.recordingListener.onRecordingComplete(null);
            owner.recordingListener = null;
        }
    }
}
