/*
 * Single-method predicate that UrlFilter implements to decide whether an object matches.
 */
package app.core;

public interface ObjectFilter {
    boolean matches(Object object);
}
