package app.core;

/**
 * The answer to a voice recording request: it may start, or the permission was refused.
 */
public interface AudioRecordCallback {
    void onPermissionGranted();

    void onPermissionDenied();
}
