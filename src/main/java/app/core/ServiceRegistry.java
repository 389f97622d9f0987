/*
 * Maps session types to request factories so that requests can be resolved, and keeps a name-keyed
 * table of running services, each with its stop action. getInstance creates one shared instance
 * with a null CipherStore.
 */
package app.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ServiceRegistry implements RequestResolver {

    private static ServiceRegistry instance;

    private Map<Class<?>, RequestFactory<?>> providers = new HashMap<>();

    /** The messaging SDK's running services by name, each with what stops it. */
    private final Map<String, Runnable> services = new LinkedHashMap<>();
    public final Set<String> registeredNames = new LinkedHashSet<>();
    public final Set<String> pendingNames = new LinkedHashSet<>();

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry(null);
        }
        return instance;
    }

    public final synchronized void register(String name, Runnable stop) {
        // Registering again under the same name replaces the stored stop action without running
        // the old one.
        services.put(name, stop);
        registeredNames.add(name);
    }

    /** Stops the service registered under the name, if it runs. */
    public final synchronized void unregister(String name) {
        // The name stays in registeredNames after removal, and the stop action runs while the lock
        // is held.
        Runnable stop = services.remove(name);
        if (stop != null) {
            stop.run();
        }
    }

    public ServiceRegistry(CipherStore ciphers) {
        providers.put(ReportingErrorModel.class, new AuthenticatorFactory(ciphers));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <S extends Session<?, ?, ?>, F extends RequestFactory<?>> F resolve(Class<S> sessionType) {
        // Returns null for a session type with no factory; because the cast is unchecked, a wrong
        // F fails only where the caller uses the result.
        return (F) providers.get(sessionType);
    }
}
