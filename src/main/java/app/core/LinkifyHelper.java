/*
 * Extends Linkify with StyledUrlSpan, a link span drawn from a SpanStyle. The style's flags set
 * underline and bold, and its color is applied only when one is set.
 */
package app.core;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;

/**
 * Helper class simplifies the use Linkify.
 */
public final class LinkifyHelper extends Linkify {
    /**
     * URL span drawn with the given {@link SpanStyle}.
     */
    public static final class StyledUrlSpan extends URLSpan {
        private final SpanStyle style;

        public StyledUrlSpan(String url, SpanStyle style) {
            super(url);
            DebugLog.checkParameterNotNull(url, "");
            DebugLog.checkParameterNotNull(style, "");
            this.style = style;
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            DebugLog.checkParameterNotNull(ds, "");

            // The super call applies URLSpan's default link color and underline first, so the
            // style settings below override them.
            super.updateDrawState(ds);

            ds.setUnderlineText(style.underlined);

            // With a null color, the link keeps the color set by the super call.
            Integer color = style.color;
            if (color != null) ds.setColor(color);

            ds.setFakeBoldText(style.bold);
        }
    }

    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
