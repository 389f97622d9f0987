package app.core;

/**
 * Closes the secured form on the main thread once its conversation has closed.
 */
public final class HideSecuredFormRunnable implements Runnable {
    private final SecuredFormFragment fragment;

    public HideSecuredFormRunnable(SecuredFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.close();
    }
}
