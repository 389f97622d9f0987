/*
 * Shows bank contact numbers and dials the one the user taps. initContent fills a six-slot array
 * of ContactEntry resource ids by brand. It passes that same array to ContactNumberAdapter for
 * display and to ContactNumberClickListener for taps. Each row resolves its strings through the
 * activity, and dialContactNumber reads the same slot to log a call action and start a dial
 * intent, so row positions and array indexes must stay aligned.
 */
package org.qualaro.bank.felix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.core.BaseAppCompatActivity
import app.core.ContactNumberClickListener
import app.core.PhoneUtils
import app.core.WebViewUtils
import com.dorrifen.banking.commons.constant.Brand
import org.bom.bank.R
import org.qualaro.bank.analytic.AnalyticKey

class BankContactNumbersActivity : BaseAppCompatActivity() {

    /**
     * Holds only string resource ids; the text is resolved with getString when a row is drawn or a
     * number is dialled.
     */
    inner class ContactEntry (
        val titleRes: Int,
        val numberRes: Int,
        val timeRes: Int
    )

    /**
     * The upEnabled argument is ignored: the up button is always requested, then the title is set.
     */
    override fun configureToolbar(upEnabled: Boolean) {
        super.configureToolbar(true)
        setTitle(R.string.contact_numbers)
    }

    public override fun initContent(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_bank_contact_numbers)

        // Six slots, one per row; any slot left unfilled stays null, shows as a blank row and
        // dials nothing.
        val entries = arrayOfNulls<ContactEntry>(6)

        // The brand name is the fixed string "BOM", so valueOf resolves to Brand.BOM and only that
        // branch runs; every branch shares the titles and differs in number and time strings.
        when (Brand.valueOf("BOM")) {
            Brand.STG -> {
                entries[0] = ContactEntry(R.string.lost_stolen_cards_title,   R.string.lost_stolen_cards_number_stg,       R.string.lost_stolen_cards_time_stg)
                entries[1] = ContactEntry(R.string.personal_banking_title,    R.string.personal_banking_number_stg,        R.string.personal_banking_time_stg)
                entries[2] = ContactEntry(R.string.business_banking_title,    R.string.business_banking_number_stg,        R.string.business_banking_time_stg)
                entries[3] = ContactEntry(R.string.from_overseas_title,       R.string.from_overseas_number_stg,           R.string.from_overseas_time_stg)
                entries[4] = ContactEntry(R.string.mobile_help_desk_title,    R.string.mobile_help_desk_number_stg,        R.string.mobile_help_desk_time_stg)
                entries[5] = ContactEntry(R.string.feedback_and_complaints_title,    R.string.feedback_and_complaints_number_stg,        R.string.feedback_and_complaints_time_stg)
            }
            Brand.BOM -> {
                entries[0] = ContactEntry(R.string.lost_stolen_cards_title,   R.string.lost_stolen_cards_number_bom,       R.string.lost_stolen_cards_time_bom)
                entries[1] = ContactEntry(R.string.personal_banking_title,    R.string.personal_banking_number_bom,        R.string.personal_banking_time_bom)
                entries[2] = ContactEntry(R.string.business_banking_title,    R.string.business_banking_number_bom,        R.string.business_banking_time_bom)
                entries[3] = ContactEntry(R.string.from_overseas_title,       R.string.from_overseas_number_bom,           R.string.from_overseas_time_bom)
                entries[4] = ContactEntry(R.string.mobile_help_desk_title,    R.string.mobile_help_desk_number_bom,        R.string.mobile_help_desk_time_bom)
                entries[5] = ContactEntry(R.string.feedback_and_complaints_title,    R.string.feedback_and_complaints_number_bom,        R.string.feedback_and_complaints_time_bom)
            }
            Brand.BSA -> {
                entries[0] = ContactEntry(R.string.lost_stolen_cards_title,   R.string.lost_stolen_cards_number_bsa,       R.string.lost_stolen_cards_time_bsa)
                entries[1] = ContactEntry(R.string.personal_banking_title,    R.string.personal_banking_number_bsa,        R.string.personal_banking_time_bsa)
                entries[2] = ContactEntry(R.string.business_banking_title,    R.string.business_banking_number_bsa,        R.string.business_banking_time_bsa)
                entries[3] = ContactEntry(R.string.from_overseas_title,       R.string.from_overseas_number_bsa,           R.string.from_overseas_time_bsa)
                entries[4] = ContactEntry(R.string.mobile_help_desk_title,    R.string.mobile_help_desk_number_bsa,        R.string.mobile_help_desk_time_bsa)
                entries[5] = ContactEntry(R.string.feedback_and_complaints_title,    R.string.feedback_and_complaints_number_bsa,        R.string.feedback_and_complaints_time_bsa)
            }
            else -> {
            }
        }

        var lv: ListView = findViewById(R.id.lv_contact_numbers)!!
        var adapter = ContactNumberAdapter(this, entries)
        lv.adapter = adapter
        val footer = View(this)
        lv.addFooterView(footer)
        // The click listener receives the same array, so a tapped position maps straight to an
        // entries index.
        WebViewUtils.setOnItemClickListener(lv, ContactNumberClickListener(entries, this))

        AnalyticKey.trackView(AnalyticKey.CONTACT_NUMBERS)

    }

    /**
     * The -1 layout id given to ArrayAdapter is never inflated here, because getView builds each
     * row itself.
     */
    private class ContactNumberAdapter(val activity: BankContactNumbersActivity, val entries: Array<ContactEntry?>) : ArrayAdapter<ContactEntry>(activity, -1, entries) {
        /**
         * Inflates a fresh row on every call instead of reusing convertView, then fills its three
         * TextViews.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val rowView = inflater.inflate(R.layout.list_item_bank_contact_number, parent, false)
            val titleView: TextView = rowView.findViewById(R.id.tvTitle)!!
            val numberView: TextView = rowView.findViewById(R.id.tvNumber)!!
            val timeView: TextView = rowView.findViewById(R.id.tvTime)!!

            // A null entry gives null resource ids and null text, so the row is empty but still
            // present.
            val titleRes = if(entries[position] == null) null else entries[position]!!.titleRes
            titleView.text = if(titleRes == null) null else activity.getString(titleRes)

            val numberRes = if(entries[position] == null) null else entries[position]!!.numberRes
            numberView.text = if(numberRes == null) null else activity.getString(numberRes)

            val timeRes = if(entries[position] == null) null else entries[position]!!.timeRes
            timeView.text = if(timeRes == null) null else activity.getString(timeRes)

            return rowView
        }
    }


    companion object {
        @JvmStatic
        fun dialContactNumber(entries: Array<ContactEntry?>, activity: BankContactNumbersActivity, index: Int) {
            var entry = entries[index] ?: return
            val call = activity.getString(entry.titleRes)

            val number = activity.getString(entry.numberRes)

            var trackContext = hashMapOf<String, Any>()
            // The backslash makes these literal keys "${callDesc}" and "${numberToCall}", not
            // Kotlin string templates.
            trackContext["\${callDesc}"] = call
            trackContext["\${numberToCall}"] = number
            AnalyticKey.trackAction(AnalyticKey.CALL_US_DETAILS_ACTION, trackContext)

            val phoneUtils = PhoneUtils()
            // A dial intent is built only for a non-null uri; otherwise the intent already held by
            // phoneUtils is started.
            val uri = PhoneUtils.buildTelUri(number)
            if (uri != null) {
                phoneUtils.intent = Intent(Intent.ACTION_DIAL, uri)
            }
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            activity.startActivity(phoneUtils.intent)
        }
    }

}
