/*
 * Read-only queries about the running app and device: identifiers, name and version, locale,
 * environment flags, and the current user's id, token and session.
 */
package app.core;

import java.util.Locale;

public interface AppInfo {

    String getPlatform();
    String getDeviceId();

    String getDeviceType();
    String getDeviceCode();
    String getAppName();
    String getAppVersion();
    boolean isDebug();
    Locale getLocale();
    boolean isRooted();
    boolean isEmulator();
    boolean isTablet();
    String getCarrier();
    String getUserId();
    String getToken();
    String getSessionId();

}
