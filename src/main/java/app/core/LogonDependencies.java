/*
 * Holds five injected logon dependencies and exposes three of them through ScreenModelProvider:
 * the settings use case as the primary model, the cipher store as the secondary and the migration
 * use case as the tertiary.
 */
package app.core;

import javax.inject.Inject;

public final class LogonDependencies implements ScreenModelProvider {
    private final SilverFuelSsiUseCase sessionProvider;
    private final SilverFuelUseCase settingsProvider;
    private final HardwareBackedSsiUseCase securePrefs;

    private final CipherStore keyStore;
    private final MigrationUseCase logonFlow;

    /**
     * Built by the injection framework; all five arguments are stored as given.
     */
    @Inject
    public LogonDependencies(SilverFuelSsiUseCase sessionProvider, SilverFuelUseCase settingsProvider, HardwareBackedSsiUseCase securePrefs, CipherStore keyStore, MigrationUseCase logonFlow) {
        super();

        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.securePrefs = securePrefs;
        this.keyStore = keyStore;
        this.logonFlow = logonFlow;
    }

    @Override
    public final CipherStore getSecondaryModel() {
        return this.keyStore;
    }

    @Override
    public final SilverFuelUseCase getPrimaryModel() {
        return this.settingsProvider;
    }

    @Override
    public final MigrationUseCase getTertiaryModel() {
        return this.logonFlow;
    }
}
