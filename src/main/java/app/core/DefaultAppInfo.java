/*
 * Fixed AppInfo whose every method returns a constant, so each instance reports the same platform,
 * device, app name and version, with all four flags false.
 */
package app.core;

import java.util.Locale;

public final class DefaultAppInfo implements AppInfo {

    public DefaultAppInfo() {
        super();
    }

    @Override
    public final String getPlatform() {
        return "Java-MobBank-DEMO";
    }

    @Override
    public final String getDeviceId() {
        return "MyDeviceId";
    }

    @Override
    public final String getDeviceType() {
        return "device-print";
    }

    @Override
    public final String getDeviceCode() {
        return "00000";
    }

    @Override
    public final String getAppName() {
        return "ExampleBankApplication";
    }

    @Override
    public final String getAppVersion() {
        return "0.0";
    }

    @Override
    public final boolean isDebug() {
        return false;
    }

    @Override
    public final Locale getLocale() {
        // Returns null, not a Locale, so callers needing one must supply their own default.
        return null;
    }

    @Override
    public final boolean isRooted() {
        return false;
    }

    @Override
    public final boolean isEmulator() {
        return false;
    }

    @Override
    public final boolean isTablet() {
        return false;
    }

    @Override
    public final String getCarrier() {
        // Carrier is null here, as are the user id and session id below; readers of AppInfo must
        // allow for null.
        return null;
    }

    @Override
    public final String getUserId() {
        return null;
    }

    @Override
    public final String getToken() {
        return "";
    }

    @Override
    public final String getSessionId() {
        return null;
    }
}
