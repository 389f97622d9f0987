/*
 * Request subtype that only passes its URI to HttpRequestBase.
 */
package app.core;

import java.net.URI;

public final class GetRequest extends HttpRequestBase {

    public GetRequest(URI url) {

        super(url);
    }
}
