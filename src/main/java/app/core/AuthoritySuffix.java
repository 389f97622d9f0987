package app.core;

/**
 * The suffix that, after the application id, names the app's FileProvider authority (the
 * manifest's "org.bom.bank.fileprovider").
 */
public final class AuthoritySuffix {
    public static final AuthoritySuffix INSTANCE = new AuthoritySuffix();

    private AuthoritySuffix() {
    }

    public static String get() {
        return ".fileprovider";
    }
}
