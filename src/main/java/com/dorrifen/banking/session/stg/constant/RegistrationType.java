/*
 * Lists registration kinds, each with a service name, a client API version and an application
 * type. MOBILE and MOBILE_ON_BOARDING differ only in application type.
 */
package com.dorrifen.banking.session.stg.constant;

public enum RegistrationType {

    /**
     * Mobile Message Service
     */
    MOBILE("simpleLogonReg", "02.00", "MOBILE"),

    /**
     * Mobile Message Service
     */
    MOBILE_ON_BOARDING("simpleLogonReg", "02.00", "MOBILE:ONBOARDING"),

    /**
     * Quick Zone Registration Service
     */
    QUICK_ZONE("QuickZoneReg", "02.20", "MOBILE");

    private String serviceName;
    private String clientAPIVersion;
    private String ApplicationType;

    private RegistrationType(String serviceName, String clientAPIVersion, String ApplicationType) {
        this.serviceName = serviceName;
        this.clientAPIVersion = clientAPIVersion;
        this.ApplicationType = ApplicationType;
    }

    /**
     * @return local id value
     */
    @Override
    public final String toString() {
        return String.valueOf(ordinal());
    }
    
    /**
     * Compares against the raw ordinal, which has the same ordering rule as toString.
     */
    public final boolean equalsOrdinal(int ordinal) {
        return ordinal() == ordinal;
    }

    /**
     * @return the serviceName
     */
    public final String getServiceName() {
        return serviceName;
    }

    /**
     * @return the clientAPIVersion
     */
    public final String getClientAPIVersion() {
        return clientAPIVersion;
    }

    /**
     * @return the ApplicationType
     */
    public final String getApplicationType() {
        return ApplicationType;
    }
}
