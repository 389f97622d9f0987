/*
 * Adds nothing to BaseContract.Delegate; it only names that contract separately.
 */
package app.core;

public interface ChatSessionObserver extends BaseContract.Delegate {
}
