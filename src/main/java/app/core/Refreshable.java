/*
 * One refresh method with no arguments and no result, defined by implementers.
 */
package app.core;

public interface Refreshable {
    public void refresh();
}
