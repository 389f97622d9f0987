/*
 * Abstract base type that implements Marker2 and adds no members of its own.
 */
package app.core;

public abstract class BaseListener
        implements Marker2 {
}
