/*
 * Sends one HttpRequest and returns its HttpResponse, signaling failure with HttpClientException.
 */
package app.core;

import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;

public interface HttpExecutor {

    HttpResponse execute(HttpRequest request) throws HttpClientException;
}
