/*
 * A request type that adds nothing to HttpRequestBase beyond its URI constructor.
 */
package app.core;

import java.net.URI;

public final class CheckedRequest extends HttpRequestBase {

    public CheckedRequest(URI url) {

        super(url);
    }
}
