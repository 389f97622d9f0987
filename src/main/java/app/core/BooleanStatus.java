package app.core;

final class BooleanStatus extends Status2 {
    /**
     * Defaults to false until it is set.
     */
    boolean value;
}
