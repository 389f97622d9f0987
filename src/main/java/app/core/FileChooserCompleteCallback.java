package app.core;

/**
 * The callback for file chooser selections.
 */
public final class FileChooserCompleteCallback implements FileUploadProviderFragment.FileChooserCallback {
    private FileChooserChromeClient owner;

    /**
     * Create a new instance.
     *
     * @param owner The web view client that triggered the file upload request.
     */
    FileChooserCompleteCallback(final FileChooserChromeClient owner) {
        this.owner = owner;
    }

    /**
     * Pops at most one entry, the upload fragment added by onShowFileChooser. With an empty back
     * stack nothing is popped.
     */
    @Override
    public void onComplete() {
        // Stop showing the file selector and restore our app window.
        final int backStackCount = owner.host.getBackStackEntryCount();
        if (backStackCount > 0) {
            owner.host.popBackStack();
        }
    }
}
