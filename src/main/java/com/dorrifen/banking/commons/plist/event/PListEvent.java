package com.dorrifen.banking.commons.plist.event;

import com.dorrifen.banking.commons.plist.model.PList;
import com.dorrifen.banking.commons.plist.xml.PListDefaultHandler;

import java.util.EventObject;

/**
 * SAX standard style Parser Event. Contains a PList object or an Exception. Always check for an Exception first.
 */
public class PListEvent extends EventObject {
    private static final long         serialVersionUID = 8325131107238440247L;
    private Exception exception        = null;
    private transient PList  plist;

    public PListEvent(final PListDefaultHandler source, final PList plist) {
        super(source);
        this.plist = plist;
    }

    public PListEvent(final PListDefaultHandler source, final Exception exception) {
        super(source);
        this.exception = exception;
    }

    public PList getPList() {
        return this.plist;
    }

    public Exception getException() {
        return this.exception;
    }
}
