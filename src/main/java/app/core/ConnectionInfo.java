package app.core;

import java.util.HashMap;

/**
 * What an account knows about where its messaging services live: the service domains the CSDS
 * lookup gave (by service name) and the settings the configuration and LPTag lookups gave.
 */
public interface ConnectionInfo {
    /** True once the account has its service domains. */
    boolean isValid();

    /** The domain of a service, null when unknown. */
    String getValue(String serviceName);

    /** Keeps the domains given; answers whether any service already known got another domain. */
    boolean updateDomains(HashMap<String, String> domains);

    void setSdkMinVersion(String version);

    void setAutoMessagesFeature(boolean enabled);
}
