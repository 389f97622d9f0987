/*
 * Base for named cookies read from gatekeeper JSON. The subclass fixes the name and the value
 * starts empty. Each setter is re-declared only to bind capitalised JSON keys (Value, Path,
 * Domain, Expires, Secure, HttpOnly) to the inherited DefaultCookie setters.
 */
package com.dorrifen.banking.authentication.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import app.core.DefaultCookie;

public abstract class GatekeeperCookie extends DefaultCookie {
    public GatekeeperCookie(String name) {
        super(name, "");
    }

    @Override
    @JsonSetter("Value")
    public void setValue(String string) {
        super.setValue(string);
    }

    @Override
    @JsonSetter("Path")
    public void setPath(String string) {
        super.setPath(string);
    }

    @Override
    @JsonSetter("Domain")
    public void setDomain(String string) {
        super.setDomain(string);
    }

    @Override
    @JsonProperty("Expires")
    public void setExpires(String string) {
        super.setExpires(string);
    }

    @Override
    @JsonSetter("Secure")
    public void setSecure(boolean secure) {
        super.setSecure(secure);
    }

    @Override
    @JsonSetter("HttpOnly")
    public void setHttpOnly(boolean httpOnly) {
        super.setHttpOnly(httpOnly);
    }
}
