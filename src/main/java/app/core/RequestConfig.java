/*
 * Mutable settings holder; timeouts start at -1 and threshold at -0.0.
 */
package app.core;

public final class RequestConfig {
    public int connectTimeout = -1;
    public int readTimeout = -1;
    public double threshold = -0.0;
    public String host;
    public String path;
    public String token;
}
