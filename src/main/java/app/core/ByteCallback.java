package app.core;

import kotlin.jvm.functions.Function1;

/**
 * A callback the key store operations (SsiApi.fetchKeyBytes and the like) hand their result to:
 * the Java face of a Kotlin (P) -> R function.
 */
public interface ByteCallback<P, R> extends Function1<P, R> {
}
