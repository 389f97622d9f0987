/*
 * Assembles a java.net.URI from parts kept in mostly public fields, set directly or seeded from an
 * existing URI. build first runs normalize, which fills authority, path and query from host,
 * pathSegments and queryParams only while those strings are null, then hands the five parts to the
 * URI constructor. The static build resolves a path against the environment's host URL.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.qualaro.bank.config.EnvironmentConfig;

public final class URIBuilder {

    private static final String TAG = "URIBuilder";

    public String authority = null, query = null, host = null, fragment = null, path = null;
    private int port = 0;
    public String scheme = "http";
    private String userInfo = null;
    public List<String> pathSegments = new ArrayList<String>();
    public Map<String, String> queryParams = new LinkedHashMap<String, String>();

    public URIBuilder() {
        super();
    }

    public URIBuilder(String scheme) {
        this();
        this.scheme = scheme;
    }

    public URIBuilder(URI uri) {
        this();
        if(uri != null) {

            // Host and the query string stay null, so normalize later rebuilds the query from the
            // decoded queryParams.
            scheme = uri.getScheme();
            authority = uri.getAuthority();
            path = uri.getPath();

            String rawQuery = uri.getRawQuery();
            Map<String, String> values = new LinkedHashMap<String, String>();
            if (rawQuery != null) {
                final char sepParam = '&', sepKeyVal = '=';
                for (final String param : rawQuery.split(Character.toString(sepParam))) {
                    final int at = param.indexOf(sepKeyVal);
                    // Pairs without '=' are dropped and a repeated key keeps its last value, e.g.
                    // "a=1&b&c=&a=2" gives a=2 and an empty c.
                    if (0 <= at && at < param.length()) {
                        values.put(decodeComponent(param.substring(0, at)),
                                decodeComponent(param.substring(at + 1, param.length())));
                    }
                }
            }
            queryParams = values;

            fragment = uri.getFragment();
        }
    }

    private static String decodeComponent(final String raw) {
        // Decodes percent escapes by letting URI parse the text as a query, e.g. "a%20b" gives "a
        // b"; a '+' is left as it is.
        return URI.create("?" + raw).getQuery();
    }

    public final void normalize() {

        StringBuilder buffer = new StringBuilder();

        if (authority == null && host != null) {
            // build authority string from host
            buffer.setLength(0);
            buffer.append(host);
            this.authority = buffer.toString();
        }

        if (path == null && !pathSegments.isEmpty()) {
            // build path string from items in path segments
            buffer.setLength(0);
            for (String pathSegment : pathSegments) {
                buffer.append(pathSegment);
                buffer.append('/');
            }
            // Segments are joined with '/', e.g. [api, v1] gives "api/v1"; the non-empty check
            // ensures a trailing slash exists to delete.
            buffer.deleteCharAt(buffer.length()-1);     // remove trailing forward slash
            this.path = buffer.toString();
        }

        // With an authority, a relative path such as "api/v1" becomes "/api/v1"; an empty path is
        // left empty.
        if (authority != null && path != null && !path.isEmpty() && '/' != path.charAt(0)) {
            // authority string provided and path does not start with a slash
            // add forward slash at start of path
            this.path = "/" + path;
        }

        if (query == null && !queryParams.isEmpty()) {
            // build query string from items in query params
            buffer.setLength(0);
            // Keys and values go in as stored, e.g. {a=1, b=2} gives "a=1&b=2"; the URI
            // constructor then quotes characters illegal in a query.
            for(Map.Entry<String, String> queryPair : queryParams.entrySet()) {
                String key = queryPair.getKey();
                String value = queryPair.getValue();
                buffer.append(key);
                buffer.append('=');
                buffer.append(value);
                buffer.append('&');
            }
            buffer.deleteCharAt(buffer.length()-1);     // remove trailing &
            this.query = buffer.toString();
        }
    }

    public final URI build() {

        // normalize writes into the fields, so once authority, path or query is set, later changes
        // to host, pathSegments or queryParams no longer reach build.
        normalize();

        try {
            return new URI(scheme, authority, path, query, fragment);
        } catch (URISyntaxException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e);
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The path resolved against the host that the session's requests go to (the current environment's).
     */
    public static URI build(final String path, final Session session) {
        return URI.create(EnvironmentConfig.getHostURL()).resolve(path);
    }
}
