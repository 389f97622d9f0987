/*
 * An immutable link style read by LinkifyHelper.StyledUrlSpan. It is created through the mutable
 * SpanStyleBuilder, whose defaults are underlined, not bold and no color.
 */
package app.core;

public final class SpanStyle {
    public static final class SpanStyleBuilder {
        public boolean underlined = true;
        public boolean bold;
        public Integer color;
        public int bitFlags = 0b001111;

        public SpanStyle create() {
            return new SpanStyle(underlined, bold, color, bitFlags);
        }
    }

    final boolean underlined;
    final boolean bold;
    /**
     * Null means the span keeps the link color applied by URLSpan.
     */
    final Integer color;

    public final int bitFlags;

    private SpanStyle(final boolean underlined, final boolean bold, final Integer color, final int bitFlags) {
        this.underlined = underlined;
        this.bold = bold;
        this.color = color;
        this.bitFlags = bitFlags;
    }

    public SpanStyle(final boolean underlined, final boolean bold, final Integer color, final int bitFlags, final byte marker) {
        this(underlined, bold, color, bitFlags);
    }
}
