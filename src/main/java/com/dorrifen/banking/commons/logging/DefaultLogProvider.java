/*
 * Implements the app Logger over java.util.logging: each call logs "tag : message" at a fixed
 * level, FINE for debug, INFO for info, WARNING for warn and SEVERE for error.
 */
package com.dorrifen.banking.commons.logging;

import java.util.logging.Level;

import app.core.Logger;

/**
 * Default log provider using java.util.logging
 */
public class DefaultLogProvider implements Logger {
    private java.util.logging.Logger logImpl;

    public DefaultLogProvider() {
        // The logger is named after the string form of this class's package, so every instance
        // shares one java.util.logging logger.
        String cls = this.getClass().getPackage().toString();
        logImpl = java.util.logging.Logger.getLogger(cls);
        // Setting FINE on that logger keeps debug calls from being dropped by the logger's own
        // level.
        java.util.logging.LogManager.getLogManager().getLogger(cls).setLevel(Level.FINE);
    }

    @Override
    public void debug(String tag, String msg) {
        logImpl.log(Level.FINE, tag + " : " + msg);
    }

    @Override
    public void error(String tag, Throwable tr) {
        // Overloads that take only a Throwable use its localized message as the text and still
        // attach the Throwable for its stack trace.
        logImpl.log(Level.SEVERE, tag + " : " + tr.getLocalizedMessage(), tr);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        logImpl.log(Level.SEVERE, tag + " : " + msg, tr);
    }

    @Override
    public void info(String tag, String msg) {
        logImpl.log(Level.INFO, tag + " : " + msg);
    }

    @Override
    public void warn(String tag, String msg) {
        logImpl.log(Level.WARNING, tag + " : " + msg);
    }

    @Override
    public void warn(String tag, Throwable tr) {
        logImpl.log(Level.WARNING, tag + " : " + tr.getLocalizedMessage(), tr);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        logImpl.log(Level.WARNING, tag + " : " + msg, tr);
    }

}
