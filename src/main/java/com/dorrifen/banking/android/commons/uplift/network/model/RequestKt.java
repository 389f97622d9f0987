/*
 * Builds the query-string suffix of a request URL from a parameter map, but only for GET and
 * DELETE; every other method gets an empty string.
 */
package com.dorrifen.banking.android.commons.uplift.network.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * Implementation of the request parameters.
 *
 */
public final class RequestKt {
    public static final String parseQueryParams(HttpMethod method, Map<String, String> queryParams) {
        String query = "";

        switch(method) {
            case GET:
            case DELETE: {
                // Joins the entries as key=value pairs separated by '&'
                String joinedParams = null;
                // A null map leaves joinedParams null and the result "", while an empty map joins
                // to "" and gives "?".
                if (queryParams != null) {
                    Set<Map.Entry<String, String>> entries = queryParams.entrySet();
                    if (entries != null) {
                        List<String> pairs = new ArrayList<>(entries.size());
                        for (Map.Entry<String, String> entry : entries) {
                            // Concatenation turns a null key or value into the text null, so no
                            // pair is null and the filter keeps every entry.
                            pairs.add(entry.getKey() + '=' + entry.getValue());
                        }
                        ArrayList nonNullPairs = (ArrayList) CollectionsKt.filterNotNullTo((Iterable) pairs, (Collection) new ArrayList());
                        if (nonNullPairs != null) {
                            // Separator "&", no prefix or postfix, and limit -1 for no truncation;
                            // {a=1, b=2} joins in map iteration order to "a=1&b=2", giving
                            // "?a=1&b=2".
                            joinedParams = CollectionsKt.joinToString((Iterable) nonNullPairs, (CharSequence) "&", "", "", -1, "...", null);
                        }
                    }
                }
                if (joinedParams != null) {
                    query = "?" + joinedParams;
                }
                break;
            }
        }

        return query;
    }
}
