package org.qualaro.bank.felix.enums;

public enum CallTokenError {
    E70000000("System Error"),
    E70000004("Invalid input parameters"),
    E70000005("System is unavailable"),
    E70000008("Service name does not match"),
    E70000010("Session expired or invalid"),
    UNKNOWN("Error");

    public final String scenario;

    /**
     * Get the status for the given key name.
     *
     * @param key Name of the status to return
     * @return CallTokenError instance for the given name, or UNKNOWN if it is not found
     */
    public static CallTokenError getByName(String key) {
        // Callers pass the code without its leading E, so "70000010" becomes "E70000010". A null
        // key becomes "Enull", matches nothing and yields UNKNOWN.
        String E = "E".concat(String.valueOf(key));
        for (CallTokenError option : CallTokenError.values()) {
            if (option.name().equals(E)) {
                return option;
            }
        }
        return UNKNOWN;
    }

    CallTokenError(String s) {
        this.scenario = s;
    }
}
