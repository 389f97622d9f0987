package app.core;

/**
 * A screen part that lets a web page pick files to upload (FileUploadProviderFragment); it is
 * injected like every Injectable (MarkerInterfaceC) fragment, which gives it its uriProvider.
 */
public interface FileUploadProvider extends MarkerInterfaceC {
}
