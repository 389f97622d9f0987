package app.core;

/**
 * A screen that supplies an instance on demand (the logon screens provide themselves); it is
 * injected like every Injectable (MarkerInterfaceC) screen.
 */
public interface InstanceProvider extends ValueProvider, MarkerInterfaceC {
}
