package app.core;

/**
 * Supplies the current token string on demand.
 */
public interface TokenProvider {
    String getToken();
}
