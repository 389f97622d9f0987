/*
 * Holds one string value and lists the kinds of resource that value may describe.
 */
package com.evdedex.infra.configuration;

public final class ConfigurableResource {


    private String value;

    @Override
    public final String toString() {
        throw null;
    }


    public static enum ResourceType {
        Integer,
        Color,
        Boolean,
        Dimension,
        String
    }
}
