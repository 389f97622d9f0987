/*
 * Span holds an immutable span type and int value, copied at construction from the public fields
 * of a mutable Builder.
 */
package com.dorrifen.banking.android.commons.util;

public final class Span {

    public enum SpanType {
        BOLD,
        FOREGROUND_COLOR
    }

    public final SpanType type;
    public final int value;

    public Span(Builder builder) {
        type = builder.type;
        value = builder.value;
    }

    public static final class Builder {
        public SpanType type;
        public int value;
    }

}
