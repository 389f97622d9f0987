/*
 * Maps each deployment environment to its gateway host and a short suffix, and derives an HTTPS
 * base URI from the host.
 */
package com.dorrifen.banking.session.wlive.model;

import java.net.URI;

public enum EnvironmentV2 {
    DEV1("gw-public.dev1.api.srv.bank.example", "dev1"),
    SIT1("gw-test.sit1.api.srv.bank.example", "sit1"),
    SIT2("gw-public.sit2.api.srv.bank.example", "sit2"),
    UAT1("gw.uat1.api.bank.example", "uat1"),
    SVP1("gw.svp1.api.bank.example", "svp1"),
    PROD("gw.api.bank.example", "");

    private String uriAuthority;
    private String environmentSuffix;

    EnvironmentV2(String uriAuthority, String environmentSuffix) {
        this.uriAuthority = uriAuthority;
        this.environmentSuffix = environmentSuffix;
    }

    public final String getAuthority() {
        return uriAuthority;
    }

    public final URI getBaseUri() {
        URI uri = URI.create("https://" + uriAuthority);
        return uri;
    }

    public final String getEnvironmentSuffix() {
        return environmentSuffix;
    }

    @Override
    public final String toString() {
        return uriAuthority;
    }

    /**
     * An instance method, so it needs a constant to call it on; matching is exact and
     * case-sensitive against constant names, and an unknown or null name falls back to PROD.
     */
    public final EnvironmentV2 fromName(String name) {
        for (EnvironmentV2 environment : EnvironmentV2.values()) {
            if (environment.name().equals(name)) {
                return environment;
            }
        }

        return PROD;
    }
}
