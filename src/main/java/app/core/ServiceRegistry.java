package app.core;

import java.util.HashMap;
import java.util.Map;

public final class ServiceRegistry implements RequestResolver {

    private Map<Class<?>, RequestFactory<?>> providers = new HashMap<>();

    public ServiceRegistry(CipherStore ciphers) {
        providers.put(ReportingErrorModel.class, new AuthenticatorFactory(ciphers));
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <S extends Session<?, ?, ?>, F extends RequestFactory<?>> F resolve(Class<S> sessionType) {
        // Returns null for any session type other than ReportingErrorModel; the unchecked cast
        // means a mismatched F fails at the caller.
        return (F) providers.get(sessionType);
    }
}
