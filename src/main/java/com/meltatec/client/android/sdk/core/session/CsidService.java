/*
 * Applies a new CSID in a fixed order: it logs the value at INFO, stores it in CsidCache, then
 * passes it to BackendService. The cache therefore already holds the new value when the backend
 * update runs.
 */
package com.meltatec.client.android.sdk.core.session;

import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.backend.BackendService;

import java.util.Arrays;

public final class CsidService {
    private final CsidCache csidCache;
    private final BackendService backendService;

    public CsidService(CsidCache csidCache, BackendService backendService) {
        this.csidCache = csidCache;
        this.backendService = backendService;
    }

    public final void set(String csid) {
        // Create the shared logger on first use.
        if (Log.getInstance() == null) {
            Log.setInstance(new Log((byte) 0));
        }
        Log log = Log.getInstance();
        // The message is built even when INFO logging is disabled; only the write is skipped.
        String message = String.format("Updating CSID: %s", Arrays.copyOf(new Object[]{csid}, 1));
        if (log.minLevel.isLowerOrEqual(Log.Level.INFO)) {
            log.write(Log.Level.INFO, message);
        }
        this.csidCache.set(csid);
        this.backendService.updateCsid(csid);
    }
}
