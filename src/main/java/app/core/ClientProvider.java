/*
 * Implements Factory by delegating each get call to DataServicesModule.createAuthService, which
 * builds a fresh PositionFixerImpl per call; a null result is rejected with NullPointerException.
 */
package app.core;

public final class ClientProvider implements Factory {
    private final DataServicesModule module;

    public ClientProvider(DataServicesModule dataServicesModule) {
        this.module = dataServicesModule;
    }

    @Override
    public final Object get() {
        PositionFixer createAuthService = module.createAuthService();
        if (createAuthService != null) {
            return createAuthService;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
