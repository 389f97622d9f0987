package app.core;

/**
 * Provides the models of a screen
 */
public interface ScreenModelProvider{

    /**
     * Implementations supply one model per slot: primary, secondary and tertiary.
     */
    SilverFuelUseCase getPrimaryModel();

    CipherStore getSecondaryModel();

    MigrationUseCase getTertiaryModel();
}
