package app.core;

/**
 * Hands the filled response to the caller; its cookies were already stored by the client.
 */
final class ResponseFactory {

    static HttpResponse createResponse(HttpResponseBase response, boolean retainCookies) {
        return response;
    }
}
