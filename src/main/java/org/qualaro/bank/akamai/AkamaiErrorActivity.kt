/*
 * Shows a screen for an AkamaiError passed in the intent. It fills the heading, reference id,
 * description and client address from the error. Phone numbers and links in the description are
 * made clickable, and their plain URL spans are replaced with bold, non-underlined spans in the
 * gel_text colour. The static data description and the Done button are set up before the error is
 * read, so they are present even when no error is supplied.
 */
package org.qualaro.bank.akamai

import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.Button
import android.widget.TextView
import app.core.BaseAppCompatActivity
import app.core.ErrorActivityClickListener
import app.core.LinkifyHelper
import app.core.SpanStyle
import app.core.bindClickListener
import com.dorrifen.banking.commons.http.akamai.AkamaiError
import org.bom.bank.R
import java.util.regex.Pattern

class AkamaiErrorActivity : BaseAppCompatActivity() {

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_akamai_error)
        val tvAkamaiErrorDataDescription = findViewById<TextView>(R.id.tvAkamaiErrorDataDescription)!!
        val tvHeading = findViewById<TextView>(R.id.tvHeading)!!
        val tvAkamaiReferenceId = findViewById<TextView>(R.id.tvAkamaiReferenceId)!!
        val tvDescription = findViewById<TextView>(R.id.tvDescription)!!
        val tvAkamaiIpAddress = findViewById<TextView>(R.id.tvAkamaiIpAddress)!!
        val akamaiErrorKey: String = "akamai.error.key"
        // A missing or wrongly typed extra gives null, not an exception.
        val error = intent?.getSerializableExtra(akamaiErrorKey) as? AkamaiError
        tvAkamaiErrorDataDescription.text = Html.fromHtml(getString(R.string.akamai_error_data_description))
        findViewById<Button>(R.id.btnDone).bindClickListener(ErrorActivityClickListener(this))

        // Without an error, the heading, reference, description and address views keep their
        // layout text.
        if (error == null) {
            return
        }

        tvHeading.text = error.wbcErrorMessage
        tvAkamaiReferenceId.text = error.wbcErrorId

        tvDescription.text = error.wbcErrorDesc
        // With a zero mask, the later assignment of the restyled text does not trigger TextView's
        // own auto-linking.
        tvDescription.autoLinkMask = 0

        val linkStyle = SpanStyle.SpanStyleBuilder()
        linkStyle.bold = true
        linkStyle.underlined = false
        linkStyle.color = resources.getColor(R.color.gel_text)
        linkStyle.bitFlags = Linkify.PHONE_NUMBERS
        val spanStyle = linkStyle.create()

        // Linkify the description, also matching local phone number formats
        val descriptionView = tvDescription
        Linkify.addLinks(descriptionView, spanStyle.bitFlags)
        if ((Linkify.PHONE_NUMBERS and spanStyle.bitFlags) > 0) {
            // This adds local formats to the standard phone matcher. For example, it matches
            // "61(0)212345678" (two digits, an optional "(0)", nine digits) and "1300 123 456"
            // (4-3-3 digits with optional spaces).
            Linkify.addLinks(descriptionView,
                Pattern.compile("(\\d{2}\\(?0?\\)?\\d{9})|(\\d{4}[\\s]?\\d{3}[\\s]?\\d{3})"),
                "tel:")
        }
        // Replace the plain URL spans with styled ones
        val spannable = SpannableString(descriptionView.text)
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        // Each span is swapped in place over the same start and end, so the link targets stay the
        // same and only the styling changes.
        for (span in spans) {
            val spanStart = spannable.getSpanStart(span)
            val spanEnd = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            spannable.setSpan(LinkifyHelper.StyledUrlSpan(span.url, spanStyle), spanStart, spanEnd, 0)
        }
        descriptionView.text = spannable
        tvAkamaiIpAddress.text = error.wbcErrorClient
    }

    override fun onBackHandled(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun closeActivity(akamaiErrorActivity: AkamaiErrorActivity) {
            akamaiErrorActivity.finish()
        }
    }
}
