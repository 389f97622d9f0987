/*
 * Factory whose createExecutor hands out a new JavaHttpClient on each call; create() and the
 * constructor both give a fresh factory.
 */
package app.core;

public final class DefaultHttpClientFactory extends HttpClientFactory {

    public static HttpClientFactory create() {
        final HttpClientFactory factory = new DefaultHttpClientFactory();

        return factory;
    }

    public DefaultHttpClientFactory() {
        super();
    }

    @Override
    public final HttpExecutor createExecutor() {

        return new JavaHttpClient();
    }

}
