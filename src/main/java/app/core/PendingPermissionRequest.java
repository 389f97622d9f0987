package app.core;

/**
 * A refresh hook under the name the permission callbacks and screens use; the same as Refreshable.
 */
public interface PendingPermissionRequest extends Refreshable {
}
