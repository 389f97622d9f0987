package app.core;

/** An event the device-data SDK's back-end link raises. */
public interface SdkEvent {
}
