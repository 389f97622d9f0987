/*
 * Registration response that adds a success flag and a pnsID string to the CompassResponse fields.
 * The flag is false and the ID is null until they are set.
 */
package org.qualaro.bank.notification.model;

import org.qualaro.bank.token.CompassResponse;

public final class PushTokenResponse extends CompassResponse {
    private boolean isSuccess;
    private String pnsID;

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public final String getPnsID() {
        return this.pnsID;
    }

    public final void setPnsID(String pnsID) {
        this.pnsID = pnsID;
    }
}
