package app.core;

/**
 * A screen part that lets a web page pick files to upload (FileUploadProviderFragment).
 */
public interface FileUploadProvider {
}
