package org.dorrifen.silverfuel.object;

/**
 * The JSON answer of the SilverFuel service calls that only report an outcome: {"success": true}.
 */
public class BaseResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
