package app.core;

/**
 * What the enter-message bar asks of its screen: a voice recording needs the microphone
 * permission first.
 */
public interface EnterMessageListener {
    void onAudioRecordRequested(AudioRecordCallback callback);
}
