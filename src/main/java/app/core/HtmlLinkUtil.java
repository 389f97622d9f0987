package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.bom.bank.R;

/**
 * Provides method to handle clickable HTML links in plain text.
 */
public final class HtmlLinkUtil {
    /**
     * Sets HTML text on a text view and shows its links without underline.
     *
     * @param context           Context for resources.
     * @param view              Text view object.
     * @param html              String in HTML format that might contain links.
     * @param nouncerinoLinksId not used
     */
    public static void setHtmlWithLinks(Context context, TextView view, String html, @SuppressWarnings("unused") int nouncerinoLinksId) {
        // convert \n to <br/>
        html = html.replaceAll("\n", "<br/>");

        // Format string to HTML.
        final Spannable spanText = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(html));
        final URLSpan[] spans = spanText.getSpans(0, spanText.length(), URLSpan.class);
        int start;
        int end;
        NoUnderlineSpan noUnderlineSpan;
        for (URLSpan span : spans) { // Add replacement style to all URL spans.
            start = spanText.getSpanStart(span);
            end = spanText.getSpanEnd(span);
            spanText.removeSpan(span);
            noUnderlineSpan = new NoUnderlineSpan(span.getURL());
            spanText.setSpan(noUnderlineSpan, start, end, 0);
        }
        final ColorStateList linkColorStateList = context.getResources().getColorStateList(R.color.btn_selector_link);
        view.setLinkTextColor(linkColorStateList); // Link color from the selector
        view.setMovementMethod(LinkMovementMethod.getInstance());

        // Remove the default highlight color on link click
        view.setHintTextColor(Color.TRANSPARENT);
        view.setHighlightColor(Color.TRANSPARENT);

        view.setText(spanText);
    }

    static final class NoUnderlineSpan extends URLSpan {
        public NoUnderlineSpan(final String url) {
            super(url);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false); // Remove the underline.
            ds.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
