/*
 * Maps three tile slots (sign-in top, sign-out top and sign-out bottom) to the location strings
 * that getLocation returns.
 */
package org.qualaro.bank.tile.constant;

public enum TileLocation {
    SIGN_IN_TOP("olbapp_signin_top"),
    SIGN_OUT_TOP("olbapp_signout_top"),
    SIGN_OUT_BOTTOM("olbapp_signout_bottom");

    private final String location;

    TileLocation(String location) {
        this.location = location;
    }

    public final String getLocation() {
        return this.location;
    }
}
