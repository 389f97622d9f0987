package org.qualaro.bank.token;

/**
 * The answer of the verifytoken service: whether the token sent is the one issued to the device.
 */
public class VerifyTokenResponse extends CompassResponse {
    private boolean valid;

    public boolean isValid() {
        return this.valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** The token was verified: the service says it is valid and reports no errors. */
    public boolean isSuccess() {
        return this.valid && !hasErrors();
    }
}
