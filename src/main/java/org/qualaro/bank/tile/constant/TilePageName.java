/*
 * Maps the sign-in and sign-out pages to the lowercase names that getPageName returns.
 */
package org.qualaro.bank.tile.constant;

public enum TilePageName {
    SIGN_IN("signin"),
    SIGN_OUT("signout");

    private final String pageName;

    TilePageName(String pageName) {
        this.pageName = pageName;
    }

    public final String getPageName() {
        return this.pageName;
    }
}
