/*
 * Lets an element hand itself to an ElementVisitor for type-specific handling.
 */
package app.core;

public interface ElementVisitable {
    public void accept(ElementVisitor visitor);
}
