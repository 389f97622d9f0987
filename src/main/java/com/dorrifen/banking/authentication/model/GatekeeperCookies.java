/*
 * Gathers the cookies from an operation's cookie block into one CookieMap and returns them as a
 * single collection.
 */
package com.dorrifen.banking.authentication.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.commons.cookies.CookieMap;

import java.util.Collection;

import app.core.Cookie;

public class GatekeeperCookies {
    private CookieMap cookies;

    public GatekeeperCookies() {
        this.cookies = new CookieMap();
    }

    @SuppressWarnings("unused")
    private void setChecker(Checker checker) {
        cookies.put(checker);
    }

    /**
     * Binds the upper-case JSON key "PLAB" and stores the cookie in the same map as the checker
     * cookie.
     */
    @JsonProperty("PLAB")
    public void setPlab(PLAB plab) {
        cookies.put(plab);
    }

    /**
     * Returns the map's values view rather than a separate list.
     */
    public Collection<Cookie> getCookies() {
        return cookies.values();
    }
}
