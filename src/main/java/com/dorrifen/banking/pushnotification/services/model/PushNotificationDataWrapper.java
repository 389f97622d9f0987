package com.dorrifen.banking.pushnotification.services.model;

import java.io.Serializable;

import org.qualaro.bank.notification.fcm.model.PNSMessage;

/**
 * Wrapper for the "aps" part of the push notification payload.
 */
public class PushNotificationDataWrapper implements Serializable {

    /**
     * Holder of the {@link PNSMessage}
     */
    private PNSMessage aps;

    /**
     * @return String value of the alert message
     */
    public String getMessage() {
        // Returns an empty string rather than null when no aps part was set. The other shortcut
        // getters follow the same rule.
        return getAps() != null ? getAps().getMessage() : "";
    }

    /**
     * @return String value of the alert category
     */
    public String getCategory() {
        return getAps() != null ? getAps().getCategory() : "";
    }

    /**
     * @return String value of the alert launch param
     */
    public String getLaunchParam() {
        return getAps() != null ? getAps().getLaunchParam() : "";
    }

    /**
     * @return String value of the alert launch action
     */
    public String getLaunchAction() {
        return getAps() != null ? getAps().getLaunchAction() : "";
    }

    /**
     * @return PNSMessage payload object holding the push notification data parsed from the received push message payload.
     */
    public PNSMessage getAps() {
        // Unlike the shortcut getters above, this returns null when no aps part was set, so
        // callers must check it.
        return aps;
    }


    /**
     * Setter for the aps part of the payload
     *
     * @param aps a {@link PNSMessage}
     */
    public void setAps(PNSMessage aps) {
        this.aps = aps;
    }


}
