/*
 * Wraps one PNSMessage under the aps field and exposes its message, category, launch parameter and
 * launch action. Each of these four getters returns an empty string instead of null when no
 * message is set.
 */
package org.qualaro.bank.notification.fcm.model;

import java.io.Serializable;

public class PNSPushNotification implements Serializable {

    private PNSMessage aps;


    public String getMessage() {
        return getAps() != null ? getAps().getMessage() : "";
    }

    public String getCategory() {
        return getAps() != null ? getAps().getCategory() : "";
    }

    public String getLaunchParam() {
        return getAps() != null ? getAps().getLaunchParam() : "";
    }

    public String getLaunchAction() {
        return getAps() != null ? getAps().getLaunchAction() : "";
    }

    public PNSMessage getAps() {
        return this.aps;
    }

    public void setAps(PNSMessage pnsMessage) {
        this.aps = pnsMessage;
    }

}
