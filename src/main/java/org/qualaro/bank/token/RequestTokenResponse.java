package org.qualaro.bank.token;

/**
 * The answer of the gettoken service: the token issued to the device for its session, or errors.
 */
public class RequestTokenResponse extends CompassResponse {
    private String token;

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Whether a token came back; an empty one counts as none. */
    public boolean hasToken() {
        return this.token != null && !this.token.isEmpty();
    }
}
