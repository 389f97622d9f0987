package org.qualaro.bank.notification.fcm.model;

import java.io.Serializable;

/**
 * The "aps" part of a push payload: the alert text, its category and the launch action and
 * parameter the notification's tap carries. Fields are null until set.
 */
public class PNSMessage implements Serializable {

    private String message;
    private String category;
    private String launchParam;
    private String launchAction;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLaunchParam() {
        return launchParam;
    }

    public void setLaunchParam(String launchParam) {
        this.launchParam = launchParam;
    }

    public String getLaunchAction() {
        return launchAction;
    }

    public void setLaunchAction(String launchAction) {
        this.launchAction = launchAction;
    }
}
