package app.core;

/**
 * Injector for FileUploadProviderFragment; its implementation sets the fragment's uriProvider.
 */
public interface ProviderSubcomponent extends Injector {
}
