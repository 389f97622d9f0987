/*
 * Holds a request's URL, a parameter list stored by reference, an initially empty header map and a
 * private timeout fixed at 30,000 ms.
 */
package app.core;

import java.util.HashMap;
import java.util.List;

public final class RequestConfig3 {
    private int timeoutMs;
    public String url;
    public HashMap<String, String> headers;
    public List<String> parameters;

    public RequestConfig3(String url, List<String> params) {
        this.headers = new HashMap<>();
        this.url = url;
        this.timeoutMs = 30000;
        this.parameters = params;
    }
}
