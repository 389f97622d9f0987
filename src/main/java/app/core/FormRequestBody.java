/*
 * Wraps fixed form bytes as an OkHttp request body: contentType and contentLength report what
 * create was given, and writeTo writes the same bytes on every call, so the body can be written
 * more than once.
 */
package app.core;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.ByteString;

/**
 * A form-encoded request body of fixed content, as FormBuilder builds it.
 */
public final class FormRequestBody extends RequestBody {

    private final MediaType mediaType;
    private final ByteString content;

    private FormRequestBody(final MediaType mediaType, final ByteString content) {
        this.mediaType = mediaType;
        this.content = content;
    }

    public static FormRequestBody create(final MediaType mediaType, final ByteString content) {
        return new FormRequestBody(mediaType, content);
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        // A known length lets OkHttp send a Content-Length header instead of chunked encoding.
        return content.size();
    }

    @Override
    public void writeTo(final BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
