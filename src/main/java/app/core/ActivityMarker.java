package app.core;

/**
 * Marks the app's entry screen; it is injected like every Injectable (MarkerInterfaceC) screen.
 */
public interface ActivityMarker extends MarkerInterfaceC {
}
