/*
 * Chooses a telephony listener implementation based on the platform version.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo;

import app.core.CommonUtils;

public final class TelephonyProvider {
    private final CommonUtils utils;

    public TelephonyProvider(CommonUtils commonUtils) {
        this.utils = commonUtils;
    }

    public final ITelephonyListener getTelephonyInstance() {
        // For example, a device at API level 30 gets the PhoneStateListenerWrapper.
        if (CommonUtils.isSdkAtLeast(31)) {
            return new TelephonyCallbackWrapper();
        }
        return new PhoneStateListenerWrapper();
    }
}
