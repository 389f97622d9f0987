/*
 * Maps each connect action to its path string: NONE carries an empty path and CHAT the in-app chat
 * route.
 */
package org.qualaro.bank.felix.model;

public enum ConnectActionType {

    NONE(""),
    CHAT("/app/native/help/chat");

    private final String actionType;

    ConnectActionType(String actionType) {
        this.actionType = actionType;
    }

    public final String getActionType() {
        return this.actionType;
    }

}
