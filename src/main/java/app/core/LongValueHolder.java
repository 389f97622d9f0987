/*
 * Mutable holder exposing a single public boxed Long count, which starts out null.
 */
package app.core;

public final class LongValueHolder extends BaseModel {
    public Long count;
}
