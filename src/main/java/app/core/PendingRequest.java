package app.core;

/**
 * A request held back (for example until the user has read a permission rationale) that goes ahead
 * when proceed is called.
 */
public interface PendingRequest {
    void proceed();
}
