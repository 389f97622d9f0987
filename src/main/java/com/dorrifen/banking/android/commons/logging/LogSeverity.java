/*
 * Eight severity levels, each with a short code from getSeverity and a display name from
 * getDescription. ERROR uses "E" and EMERGENCY uses "E!", so the codes stay distinct.
 */
package com.dorrifen.banking.android.commons.logging;

public enum LogSeverity {
    VERBOSE("V", "Verbose"), DEBUG("D", "Debug"), NOTICE("N", "Notice"), WARNING("W", "Warning"), ERROR("E", "Error"),
    Critical("C", "Critical"), Alert("A", "Alert"), EMERGENCY("E!", "Emergency");

    private final String severity;
    private final String description;

    private LogSeverity(final String severity, final String description) {
        this.severity = severity;
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final String getSeverity() {
        return severity;
    }

}
