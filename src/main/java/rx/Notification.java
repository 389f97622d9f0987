/*
 * Immutable signal tagged with its kind. The only constructor is private and leaves value and
 * throwable null. The shared completed instance is the only one created here.
 */
package rx;

public final class Notification<T> {

    public enum Kind { OnNext, OnError, OnCompleted }

    private final Kind kind;
    private final T value;
    public final Throwable throwable;

    private static final Notification<Void> COMPLETED =
            new Notification<Void>(Kind.OnCompleted);

    private Notification(Kind kind) {
        super();
        this.throwable = null;
        this.value = null;
        this.kind = kind;
    }

    @Override
    public final String toString() {
        // Output is the identity string and kind inside brackets.
        StringBuilder builder = new StringBuilder(64)
                .append('[')
                .append(super.toString())
                .append(' ')
                .append(kind);
        if (kind == Kind.OnNext) {
        }
        if (kind == Kind.OnError) {
        }
        builder.append(']');
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        // Hash and equality both use kind alone, so notifications of one kind are equal and hash
        // alike.
        int hash = kind.hashCode();
        if (kind == Kind.OnNext) {
        }
        if (kind == Kind.OnError) {
        }
        return hash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Requires an exact class match rather than instanceof.
        if (obj.getClass() != getClass()) {
            return false;
        }
        Notification<?> notification = (Notification<?>) obj;
        return notification.kind == kind;
    }
}
