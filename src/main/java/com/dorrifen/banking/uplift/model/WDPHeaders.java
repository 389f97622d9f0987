/*
 * Header map preset with five request headers and built only through the nested Builder. The
 * private constructor puts the message id, app correlation id, a fixed channel type, brand id and
 * authorization under their header keys. The rest of the class re-exposes the inherited map
 * operations as final methods. The Object-typed Map overrides are routed through type checks to
 * String-keyed versions that call the superclass.
 */
package com.dorrifen.banking.uplift.model;

import com.dorrifen.banking.commons.http.HttpHeaders;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class WDPHeaders extends HttpHeaders {
    @Deprecated
    private static final String HEADER_MESSAGE_ID = "x-messageId";
    @Deprecated
    private static final String HEADER_APP_CORRELATION_ID = "x-appCorrelationId";
    @Deprecated
    private static final String HEADER_CHANNEL_TYPE = "x-channelType";
    @Deprecated
    private final static String channelType = "Mobile";
    @Deprecated
    private static final String HEADER_BRAND_ID = "x-brandId";
    @Deprecated
    private static final String HEADER_AUTHORIZATION = "authorization";


    private static final Companion Companion = new Companion();

    /**
     * Calls super.size() rather than size(), because size() below delegates here and calling it
     * would recurse without end.
     */
    public final int getSize() {
        return super.size();
    }

    /**
     * Like getSize, these accessors read straight from the superclass, so the entrySet, keySet and
     * values overrides can delegate to them without recursion.
     */
    public final Set<Map.Entry<String, Collection<String>>> getEntries() {
        return super.entrySet();
    }

    public final Set<String> getKeys() {
        return super.keySet();
    }

    public final Collection<Collection<String>> getValues() {
        return super.values();
    }

    public final Collection<String> get(String key) {
        return super.get(key);
    }

    public final Collection<String> remove(String key) {
        return super.remove(key);
    }

    public final boolean remove(String key, Collection<String> value) {
        return super.remove(key, value);
    }

    public final Collection<String> getOrDefault(String key, Collection<String> defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }


    @Override
    public final int size() {
        return this.getSize();
    }

    public final boolean containsKey(String key) {
        return super.containsKey(key);
    }

    public final boolean containsValue(Collection<String> value) {
        return super.containsValue(value);
    }

    // The Object overloads below reject keys and values of the wrong type; null passes through.
    public final Collection<String> get(Object key) {
        // The cast makes this call bind to get(String) rather than to this method, so it does not
        // recurse; for example, get(42) returns null without any lookup.
        return (key != null ? key instanceof String : true) ? this.get((String) key) : null;
    }

    public final Collection<String> remove(Object key) {
        return (key != null ? key instanceof String : true) ? this.remove((String) key) : null;
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // Both checks must pass; for example, remove("k", "v") returns false because "v" is not a
        // Collection, and the map is left unchanged.
        return (key != null ? key instanceof String : true) && (value != null ? value instanceof Collection : true)
                ? this.remove((String) key, (Collection) value) : false;
    }

    public final Collection getOrDefault(Object key, Collection defaultValue) {
        // A non-String key returns defaultValue unchanged instead of null.
        return (key != null ? key instanceof String : true) ? this.getOrDefault((String) key, defaultValue) : defaultValue;
    }

    @Override
    public final boolean containsKey(Object key) {
        // A key or value of the wrong type reports false here rather than throwing
        // ClassCastException at the cast.
        return (key != null ? key instanceof String : true) ? this.containsKey((String) key) : false;
    }

    @Override
    public final boolean containsValue(Object value) {
        return (value != null ? value instanceof Collection : true) ? this.containsValue((Collection) value) : false;
    }

    @Override
    public final Set<Map.Entry<String, Collection<String>>> entrySet() {
        return this.getEntries();
    }

    @Override
    public final Set<String> keySet() {
        return this.getKeys();
    }

    @Override
    public final Collection<Collection<String>> values() {
        return this.getValues();
    }

    /**
     * Private, so instances come only from Builder.build. The channel type is always the constant
     * value, while any builder field never set is passed on as null.
     */
    private WDPHeaders(final String messageId, final String appCorrelationId, final String brandId, final String userToken) {
        put(HEADER_MESSAGE_ID, messageId);
        put(HEADER_APP_CORRELATION_ID, appCorrelationId);
        put(HEADER_CHANNEL_TYPE, channelType);
        put(HEADER_BRAND_ID, brandId);
        put(HEADER_AUTHORIZATION, userToken);
    }

    /**
     * Fluent builder in which each setter stores one value and returns this for chaining; build
     * may be called with any subset of the values set.
     */
    public static final class Builder {
        private String messageId;
        private String appCorrelationId;
        private String brandId;
        private String authorization;

        public final Builder messageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public final Builder appCorrelationId(String appCorrelationId) {
            this.appCorrelationId = appCorrelationId;
            return this;
        }

        public final Builder brandId(String brandId) {
            this.brandId = brandId;
            return this;
        }

        public final Builder authorization(String auth) {
            this.authorization = auth;
            return this;
        }

        public final WDPHeaders build() {
            return new WDPHeaders(this.messageId, this.appCorrelationId, this.brandId, this.authorization);
        }
    }

    /**
     * Holds no members, and its private constructor limits creation to WDPHeaders, which keeps a
     * single static instance.
     */
    static final class Companion {

        private Companion() {
        }

    }
}
