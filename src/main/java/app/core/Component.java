package app.core;

/**
 * Declares nothing. Components are matched by runtime type.
 */
public interface Component {

    // marker interface implemented by components
}
