/*
 * Returns the device's Build fields. The class and methods are not final, so a subclass can return
 * other values.
 */
package com.meltatec.client.android.sdk.wrappers;

import android.os.Build;

/** The device's build details, read from android.os.Build. */
public class BuildInfo {

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
