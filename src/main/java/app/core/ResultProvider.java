package app.core;

/**
 * Supplies a result on demand; the value type is left as Object.
 */
public interface ResultProvider {
    Result<Object> provide();
}
