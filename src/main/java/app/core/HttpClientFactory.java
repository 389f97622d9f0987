/*
 * getInstance prefers a factory registered in CommonsRegistry and otherwise builds a new
 * DefaultHttpClientFactory on every call; subclasses decide what createExecutor returns.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

public abstract class HttpClientFactory {

    public static HttpClientFactory getInstance() {

        if (CommonsRegistry.INSTANCE.isRegistered(HttpClientFactory.class)) {
            return CommonsRegistry.INSTANCE.lookup(HttpClientFactory.class);
        }
        else {
            return new DefaultHttpClientFactory();
        }
    }

    public abstract HttpExecutor createExecutor();
}
