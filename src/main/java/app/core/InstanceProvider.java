package app.core;

/**
 * A screen that supplies an instance on demand (the logon screens provide themselves).
 */
public interface InstanceProvider extends ValueProvider {
}
