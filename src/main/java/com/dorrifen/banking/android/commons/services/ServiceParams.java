/*
 * Carries the service type that ServiceManager, in the same package, uses to find a handler.
 */
package com.dorrifen.banking.android.commons.services;

public class ServiceParams {

    public enum ServiceType {
        CHEQUE_DIGITISE
    }

    public enum ServiceExecutionMode {
        DEFAULT,

        SERIAL,

        PARALLEL
    }

    ServiceType serviceType;
}
