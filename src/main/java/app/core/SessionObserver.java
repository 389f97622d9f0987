/*
 * SessionManager calls canLogoff when it stores a session and isReady on logoff, and ignores both
 * results.
 */
package app.core;

public interface SessionObserver {
	boolean isReady();
	boolean canLogoff();
}
