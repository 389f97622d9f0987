/*
 * Each constant holds one device or app descriptor as a string, fixed when the enum initializes:
 * model, manufacturer, SDK level or a literal app version.
 */
package org.qualaro.bank.tile.constant;

import android.os.Build;

public enum DeviceInfo {
    MODEL(Build.MODEL),
    MANUFACTURER(String.valueOf(Build.MANUFACTURER)),
    OS_VERSION(String.valueOf(Build.VERSION.SDK_INT)),
    APP_VERSION("9.5");

    private String info;

    private DeviceInfo(String info) {
        this.info = info;
    }

    public final String getInfo() {
        return info;
    }
}
