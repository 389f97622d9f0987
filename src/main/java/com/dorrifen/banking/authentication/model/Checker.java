/*
 * Gatekeeper cookie fixed to the name "checker", starting with an empty value.
 */
package com.dorrifen.banking.authentication.model;

public class Checker extends GatekeeperCookie {
    public Checker() {
        super("checker");
    }
}
