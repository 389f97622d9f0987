/*
 * Combines Subscriber of T and Publisher of R into one stage.
 */
package app.core;

public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {}
