/*
 * Receives a URL generation result: a failure message or the parsed response.
 */
package app.core;

public interface UrlCallback {
    void onFailure(String message);

    void onSuccess(GenerateUrlResponse generateUrlResponse);
}
