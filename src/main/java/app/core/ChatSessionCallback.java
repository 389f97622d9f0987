/*
 * Adds nothing to BaseContract; implementers get only what BaseContract declares.
 */
package app.core;

public interface ChatSessionCallback extends BaseContract {
}
