package com.meltatec.client.android.sdk.core.session;

/** The customer session id (CSID) the host app gave last. */
public final class CsidCache {

    private volatile String csid;

    public final void set(String csid) {
        this.csid = csid;
    }

    public final String get() {
        return csid;
    }
}
