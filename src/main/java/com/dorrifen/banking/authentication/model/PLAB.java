/*
 * Gatekeeper cookie fixed to the name "PLAB", with an empty initial value.
 */
package com.dorrifen.banking.authentication.model;

public class PLAB extends GatekeeperCookie {
    public PLAB() {
        super("PLAB");
    }
}
