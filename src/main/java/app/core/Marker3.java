package app.core;

/**
 * The key EmptyConfigListener is registered under in CommonsRegistry; it declares no members.
 */
public interface Marker3 {
}
