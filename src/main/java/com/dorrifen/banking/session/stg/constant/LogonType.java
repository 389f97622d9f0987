/*
 * Lists the logon kinds, each with a service path, a service name and an optional API version. Six
 * of the constants take all three values from MOBILE_BANKING through the copying constructor.
 */
package com.dorrifen.banking.session.stg.constant;

public enum LogonType {

    MOBILE_BANKING("/services/mbapplogon", "simplifiedLogon", "02.10"),

    CONNECT("/services/phoneAuth", "phoneAuth"),

    QUICK_BALANCE("/services/logon", "logon", "02.20"),

    QUICK_PAY("/services/quickPayAuth", "quickPayAuth", "01.00"),

    MY_INVITATION(MOBILE_BANKING),

    GET_CASH(MOBILE_BANKING),

    CONTEXTUAL(MOBILE_BANKING),

    QUICK_LOGON_SETUP(MOBILE_BANKING),

    ACE(MOBILE_BANKING),
    
    WELCOME(MOBILE_BANKING),

    ;

    final String path;
    final String serviceName;
    final String apiVersion;

    /**
     * Reading MOBILE_BANKING here works because it is declared above, so it is already built when
     * the later constants run this constructor.
     */
    private LogonType(LogonType derivedFrom) {
        this(derivedFrom.getPath(), derivedFrom.getServiceName(), derivedFrom.getApiVersion());
    }

    /**
     * Used only by CONNECT, whose API version therefore stays null.
     */
    private LogonType(String path, String serviceName) {
        this(path, serviceName, null);
    }

    private LogonType(String path, String serviceName, String apiVersion) {
        this.path = path;
        this.serviceName = serviceName;
        this.apiVersion = apiVersion;
    }

    /**
     * @return the service path.
     */
    public final String getPath() {
        return path;
    }

    /**
     * @return the service name.
     */
    public final String getServiceName() {
        return serviceName;
    }

    /**
     * @return the API version, or null if none.
     */
    public final String getApiVersion() {
        return apiVersion;
    }
}
