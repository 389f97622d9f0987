/*
 * Maps a flavour name to a domain and schema pair. The name is compared with each constant's name
 * through StringUtils.equalsIgnoreCase, and any name that matches none falls back to STG's pair.
 */
package org.qualaro.bank.config;

import app.core.StringUtils;

public enum Flavor {

    STG("qualaro", "stgbanking1"),

    BOM("bankofmelbourne", "bombanking1"),

    BSA("banksa", "bsabanking1");

    private final String domain;

    private final String schema;

    Flavor(String domain, String schema) {
        this.domain = domain;
        this.schema = schema;
    }

    /**
     * Both lookups are static, so callers can use Flavor.Companion.getDomain without this
     * instance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns domain
         *
         * @param flavour Flavour
         * @return String
         */
        public static String getDomain(String flavour) {
            // The loop returns on the first match. For example, "BSA" gives "banksa", while "XYZ"
            // matches no constant and drops through to the fallback.
            for (Flavor env : values()) {
                if (StringUtils.equalsIgnoreCase(env.name(), flavour)) {
                    return env.domain;
                }
            }
            // Unknown flavours get STG's domain, "qualaro", rather than null.
            return Flavor.STG.domain;
        }

        /**
         * Returns schema
         *
         * @param flavour Flavour
         * @return String
         */
        public static String getSchema(String flavour) {
            for (Flavor env : values()) {
                if (StringUtils.equalsIgnoreCase(env.name(), flavour)) {
                    return env.schema;
                }
            }
            // Falls back to STG's schema, the same way getDomain falls back to STG's domain.
            return Flavor.STG.schema;
        }
    }

}
