package app.core;

/**
 * An action on one argument.
 */
public interface Action1<T> {

    void call(T t);
}
