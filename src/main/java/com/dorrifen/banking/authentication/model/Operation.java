/*
 * One named action from the gatekeeper response: HTTP method, accepted charset, submit URI, form
 * input values and cookies; Gatekeeper looks it up by name.
 */
package com.dorrifen.banking.authentication.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URI;

public class Operation {
    private String method;
    private String acceptCharset;
    private URI submitToUri;
    private String name;
    private Gatekeeper.Input input;
    private GatekeeperCookies cookies;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Both accessors carry the hyphenated key "accept-charset", which a Java name cannot spell, so
     * reading and writing use the same JSON name.
     */
    @JsonProperty("accept-charset")
    public String getAcceptCharset() {
        return acceptCharset;
    }

    @JsonProperty("accept-charset")
    public void setAcceptCharset(String acceptCharset) {
        this.acceptCharset = acceptCharset;
    }

    public URI getSubmitToUri() {
        return submitToUri;
    }

    /**
     * URI.create throws IllegalArgumentException on bad syntax and NullPointerException on null.
     * Unlike Reference.setLocation, which only logs, a bad URI here fails the whole read.
     */
    public void setSubmitToUri(String uri) {
        this.submitToUri = URI.create(uri);
    }

    public Gatekeeper.Input getInput() {
        return input;
    }

    public void setInput(Gatekeeper.Input input) {
        this.input = input;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GatekeeperCookies getCookies() {
        return cookies;
    }

    public void setCookies(GatekeeperCookies cookies) {
        this.cookies = cookies;
    }
}
