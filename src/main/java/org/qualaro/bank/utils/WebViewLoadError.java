/*
 * Maps WebViewClient error codes to user-facing messages. Each constant pairs one platform error
 * code with its text. getMessage scans all constants for the given code and formats the match as
 * the constant name, then " >> ", then the message.
 */
package org.qualaro.bank.utils;

import android.webkit.WebViewClient;

/**
 * Define {@link WebViewClient}'s error life cycle corresponding message and code.
 */
public enum WebViewLoadError {
    ERROR_AUTHENTICATION(WebViewClient.ERROR_AUTHENTICATION, "Unable to authenticate."),
    ERROR_BAD_URL(WebViewClient.ERROR_BAD_URL, "The link you're trying to load is invalid."),
    ERROR_CONNECT(WebViewClient.ERROR_CONNECT, "Unable to connect, please make sure you're connected to internet and your connection is stable."),
    ERROR_FAILED_SSL_HANDSHAKE(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, "Unable to load data."),
    ERROR_FILE(WebViewClient.ERROR_FILE, "Unable to load data."),
    ERROR_FILE_NOT_FOUND(WebViewClient.ERROR_FILE_NOT_FOUND, "Unable to find data."),
    ERROR_HOST_LOOKUP(WebViewClient.ERROR_HOST_LOOKUP, "Unable to reach the services, please make sure you have internet and the connection is stable."),
    ERROR_IO(WebViewClient.ERROR_IO, "Loading interrupted due to bad connection."),
    ERROR_PROXY_AUTHENTICATION(WebViewClient.ERROR_PROXY_AUTHENTICATION, "Unable to authenticate."),
    ERROR_REDIRECT_LOOP(WebViewClient.ERROR_REDIRECT_LOOP, "Resource not found due to too many redirections."),
    ERROR_TIMEOUT(WebViewClient.ERROR_TIMEOUT, "Connection timed out, please make sure you have internet and the connection is stable."),
    ERROR_TOO_MANY_REQUESTS(WebViewClient.ERROR_TOO_MANY_REQUESTS, "Resource not found due to too many requests."),
    ERROR_UNKNOWN(WebViewClient.ERROR_UNKNOWN, "Unable to load, please make sure you have internet and the connection is stable"),
    ERROR_UNSUPPORTED_AUTH_SCHEME(WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME, "Unsupported request."),
    ERROR_UNSUPPORTED_SCHEME(WebViewClient.ERROR_UNSUPPORTED_SCHEME, "Unsupported request.");

    /**
     * Holds the WebViewClient error value this constant stands for, and getMessage matches on it.
     */
    public final int code;

    /**
     * Text paired with the code. Several constants share the same wording, so getMessage results
     * differ only by the constant name.
     */
    public final String message;

    WebViewLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the text for the first constant whose code equals errorCode. For example,
     * WebViewClient.ERROR_TIMEOUT gives ERROR_TIMEOUT >> Connection timed out, please make sure
     * you have internet and the connection is stable. Any code not listed gets the ERROR_UNKNOWN
     * text rather than null.
     */
    public static String getMessage(int errorCode) {
        final WebViewLoadError[] values = WebViewLoadError.values();
        for (WebViewLoadError value : values) {
            if (value.code == errorCode) {
                return (value.name() + " >> " + value.message);
            }
        }
        return (ERROR_UNKNOWN.name() + " >> " + ERROR_UNKNOWN.message);
    }
}
