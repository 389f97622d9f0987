package app.core;

/**
 * A provider of the hand-built graph that makes its value itself (one per class it provides).
 */
public interface Factory<T> extends Provider2<T> {
}
