package app.core;

/** An event of the device-data SDK's own event bus (application and session changes). */
public interface IEvent {
}
