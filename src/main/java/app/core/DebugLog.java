package app.core;

/**
 * Null and equality checks the Kotlin-built classes make on their parameters and on values they
 * receive, and the messaging SDK's log calls under this name (inherited from {@link MessagingLog}).
 * Each check throws as Kotlin's own checks do: a null parameter or value gives a NullPointerException,
 * a read of an unset lateinit property an UninitializedPropertyAccessException.
 */
public final class DebugLog extends MessagingLog {

    private DebugLog() {
    }

    private static void parameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    private static void value(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        parameter(value, name);
    }

    public static void checkParam(Object value, String name) {
        parameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        parameter(value, name);
    }

    public static void checkParameter(Object value, String name) {
        parameter(value, name);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        parameter(value, name);
    }

    public static void checkArgument(Object value, String name) {
        parameter(value, name);
    }

    public static void log(Object value, String name) {
        parameter(value, name);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkValue(Object value, String name) {
        value(value, name);
    }

    public static void checkValueNotNull(Object value, String name) {
        value(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String name) {
        value(value, name);
    }

    public static void checkNotNullValue(Object value, String name) {
        value(value, name);
    }

    public static void checkNotNullExpression(Object value, String name) {
        value(value, name);
    }

    public static void note(Object value, String name) {
        value(value, name);
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean check(Object first, Object second) {
        return areEqual(first, second);
    }

    public static void throwUninitializedProperty(String name) {
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static void throwUninitialized(String name) {
        throwUninitializedProperty(name);
    }

    public static void throwNpe() {
        throw new NullPointerException();
    }

    /**
     * Logs a plain message at debug level.
     */
    public static void log(String message) {
        debug("DebugLog", message, null);
    }
}
