/*
 * Extends the default trackable context with a session flag fixed at construction; the two
 * constructors differ only in whether an initial variables map is handed to the superclass.
 */
package com.dorrifen.banking.android.commons.analytics.context;

import com.dorrifen.banking.commons.analytics.DefaultTrackableContext;

import java.util.Map;

public class SBGTrackableContext extends DefaultTrackableContext {

    private boolean hasSession;

    public SBGTrackableContext(String id, boolean hasSession) {
        super(id);
        this.hasSession = hasSession;
    }

    public SBGTrackableContext(String id, Map<String, Object> variables, boolean hasSession) {
        super(id, variables);
        this.hasSession = hasSession;
    }

    /**
     * Returns the flag given to the constructor; no setter exists, so it cannot change afterwards.
     */
    public boolean hasSession() {
        return this.hasSession;
    }

}
