/*
 * Declares a final class that implements Marker3 and adds no members.
 */
package app.core;

public final class EmptyConfigListener implements Marker3 {
}
