package com.dorrifen.banking.android.commons.analytics.model;

/**
 * The configuration's acquisition section: the acquisition server and the app's ID there.
 */
public class Acquisition {

    private String server;
    private String appid;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
