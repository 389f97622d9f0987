package com.dorrifen.banking.android.commons.uplift.network.model;

/**
 * Implementation of request methods.
 *
 */
public enum HttpMethod {
    /**
     * In RequestKt.parseQueryParams, only GET and DELETE produce a query string; the other methods
     * return "".
     */
    GET,
    POST,
    HEAD,
    PUT,
    PATCH,
    DELETE
}
