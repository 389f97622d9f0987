/*
 * Read side of a response: status, headers, a string body and a stream, where stream access and
 * close may throw HttpClientException.
 */
package app.core;

import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.banking.commons.http.HttpStatus;

import java.io.InputStream;

public interface HttpResponse {

    HttpStatus getStatus();

    String getBody();

    String getHeader(String name);

    HttpHeaders getHeaders();

    InputStream getStream() throws HttpClientException;

    void close() throws HttpClientException;
}
