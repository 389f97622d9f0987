/*
 * Marker interface that ties credentials to a session type and declares no methods.
 */
package app.core;

public interface SessionCredentials<S extends Session> {
}
