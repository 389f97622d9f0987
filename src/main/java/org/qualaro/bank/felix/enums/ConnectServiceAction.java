/*
 * Actions a Connect service entry can trigger, each with a tag string that getOmintureTag returns.
 */
package org.qualaro.bank.felix.enums;

public enum ConnectServiceAction {
    /**
     * NONE carries an empty tag rather than null.
     */
    NONE(""),
    CALL_US("call"),
    MOBILE_BANKING("deeplink"),
    EXTERNAL("external");

    private String omintureTag;

    public final String getOmintureTag() {
        return this.omintureTag;
    }

    ConnectServiceAction(String tag) {
        this.omintureTag = tag;
    }
}
