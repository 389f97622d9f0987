/*
 * Request holding a content type and optional body in its own fields, body2 and contentType2,
 * apart from the inherited contentType and body.
 */
package app.core;

import java.net.URI;

public final class ContentRequest extends HttpRequestBase {

    String body2;
    String contentType2;

    public ContentRequest(URI url, String contentType) {

        super(url);
        this.contentType2 = contentType;
    }

    public ContentRequest(URI url, String contentType, String requestBody) {
        this(url, contentType);
        this.body2 = requestBody;
    }
}
