package com.dorrifen.banking.android.commons.util;

import org.bom.bank.R;

public final class Error {

    /**
     * Error level enum. Includes fields for icon and description of level.
     */
    public enum LEVEL {

        /**
         * NONE uses 0 to mean no icon. VERBOSE, DEBUG and INFO share the description "Info" and
         * differ only by icon.
         */
        NONE(0, "Info"), VERBOSE(R.drawable.ic_verbose, "Info"), DEBUG(R.drawable.ic_debug, "Info"), INFO(R.drawable.ic_info, "Info"),
        WARNING(R.drawable.ic_warning, "Warning"), ERROR(R.drawable.ic_error, "Error"), CRITICAL(R.drawable.ic_critical_error, "Error");


        /**
         * The drawable for the given error level, or 0 for none.
         */
        public final int icon;

        public final String description;

        LEVEL(final int icon, final String description) {
            this.icon = icon;
            this.description = description;
        }
    }


}
