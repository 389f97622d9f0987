/*
 * Lets the user pick a contact and returns one of its Australian mobile numbers to the calling
 * activity as a formatted result string. onCreate either asks for the contacts permission at once
 * or first shows a disclosure dialog. launchContactPicker starts the system picker, and its answer
 * arrives in onActivityResult. That method reads the contact and filters its numbers, then returns
 * one number, lets the user choose, or warns. The preference store and logger are looked up lazily
 * from CommonsRegistry and cached in shared holders.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.PermissionChecker
import com.dorrifen.banking.commons.CommonsRegistry
import org.bom.bank.R
import org.qualaro.bank.contacts.model.ContactDetails
import org.qualaro.bank.preference.DefaultSharedPrefConstants
import java.util.regex.Pattern

class ContactPickerActivity : Activity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact_picker_layout)

        // Asks directly when the permission is already granted or the stored denied-permanently
        // flag is set. Only otherwise is the disclosure dialog shown first, and its confirm button
        // leads to the same request.
        if (
                PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            || preferenceStore().getBoolean(DefaultSharedPrefConstants.KEY_IS_READ_CONTACT_DENIED_PERMANENTLY, false)) {
            ContactsPermissionHelper.requestContactsPermission(this);
        } else {
            // The "next" label goes in as the third argument with no fourth, so the dialog has a
            // single button. Since showConfirmDialog makes it non-cancelable, that button is the
            // only way out.
            showConfirmDialog(getString(R.string.contact_number_permission_disclosure_dialog_title),
                    getString(R.string.contact_number_permission_disclosure_dialog_description),
                    getString(R.string.next), null, object : SimpleDialogButtonListener() {

                override fun onPositiveButtonClick() {
                    ContactsPermissionHelper.requestContactsPermission(this@ContactPickerActivity);
                }
            })

        }
    }

    /**
     * The result is the number returned by the contacts application.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

        try {

            // Any other request code, a cancelled pick or a null intent ends the activity as
            // cancelled.
            if (null != data && requestCode == PICK_CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

                // Read the picked contact's name and its mobile numbers
                val contactDetails = ContactDetails()
                // Both this !! and the one on the phone query throw on a null URI or cursor. That
                // lands in the catch below and cancels the pick.
                val cursor = contentResolver.query(data.data!!, null, null, null, null)!!
                try {
                if (cursor.moveToFirst()) {
                    val contactName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"))
                    val contactId = cursor.getString(cursor.getColumnIndexOrThrow("contact_id"))
                    val phones = HashSet<String>()
                    // has_phone_number is parsed as an integer. Only contacts reporting at least
                    // one number get a second query over the Phone table, filtered by contact_id.
                    if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) > 0) {
                        val phoneCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?",
                            arrayOf(contactId), null
                        )!!
                        // Closed in finally so the cursor is released even when a column lookup or
                        // parse throws.
                        try {
                        while (phoneCursor.moveToNext()) {
                            val number = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow("data1"))
                            // Keep only Australian mobile numbers
                            if (Pattern.compile("^(0|(\\+)?61(\\(0\\))?)4[0-9]{8}|^(\\(04[0-9]\\))[0-9]{7}")
                                    .matcher(number.replace(Regex("[\\s\\-#]"), "")).matches()) {
                                // Spaces, hyphens and hashes are stripped only for the match, so
                                // the stored number keeps its original formatting. For example,
                                // "0412 345 678" matches as "0412345678" but is added as written.
                                // The set drops only exact duplicate strings.
                                phones.add(number)
                            }
                        }
                        } finally {
                        phoneCursor.close()
                        }
                    }
                    contactDetails.contactName = contactName
                    contactDetails.contactPhones = phones
                }
                } finally {
                cursor.close()
                }

                val phoneNumberSet = contactDetails.contactPhones

                val name = contactDetails.contactName

                // Without a non-empty name, nothing further happens here and no result is set.
                if (!TextUtils.isEmpty(name) && phoneNumberSet != null) {

                    // Lookup type passed back with the result; cleared so it is used only once
                    val activityToLaunch: String? = intent.getStringExtra("ContactLookupType")
                    intent.putExtra("ContactLookupType", null as String?)

                    // The choice dialog appears only when there are several numbers and a lookup
                    // type. A single number is returned at once. Any other case, such as no valid
                    // numbers or two numbers with no lookup type, falls through to the warning
                    // dialog.
                    if (phoneNumberSet.size > 1 && !activityToLaunch.isNullOrEmpty()) {

                        val dialogLayout = LinearLayout(this)
                        dialogLayout.orientation = LinearLayout.VERTICAL


                        val dialogBuilder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                        dialogBuilder.setTitle(getString(R.string.contact_number_dialog_title))
                        dialogBuilder.setView(dialogLayout)

                        dialogBuilder.setCancelable(true)
                        // Backing out of the chooser counts as cancelling the whole pick.
                        dialogBuilder.setOnCancelListener(DialogInterface.OnCancelListener{
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        })
                        val dialog = dialogBuilder.create()
                        // Every row shares this listener, and the tapped TextView's text is the
                        // number returned, so each row must hold the number exactly.
                        val listener = object : DebouncedClickListener2() {
                            override fun onDebouncedClick(v: View) {
                                var number: String?
                                dialog.dismiss()
                                if (v is TextView) {
                                    number = v.text.toString()
                                    returnPickedContact(activityToLaunch, name, number)
                                }
                            }
                        }

                        for (number in phoneNumberSet) {
                            // Rows are inflated against dialogLayout without attaching, so its
                            // layout params apply, and are then added explicitly.
                            val dialogItem = layoutInflater?.inflate(R.layout.view_contact_picker_dialog_item, dialogLayout, false) as TextView
                            dialogItem.text = number
                            dialogItem.setTextColor(Color.BLACK)
                            dialogItem.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                            dialogItem.setOnClickListener(listener)
                            dialogLayout.addView(dialogItem)
                        }

                        // Skips showing when the activity is already finishing, since a dialog
                        // window could no longer attach to it.
                        if (!isFinishing) {
                            dialog.show()
                        }
                    } else if (phoneNumberSet.size == 1) {
                        returnPickedContact(activityToLaunch, name, phoneNumberSet.iterator().next())
                    } else {
                        showConfirmDialog(getString(R.string.title_warning), getString(R.string.msg_invalid_numbers), getString(R.string.btn_ok), null, object : SimpleDialogButtonListener() {
                            override fun onPositiveButtonClick() {
                                // Unlike the other cancel paths, this one passes the intent back,
                                // which by now lacks the lookup type extra.
                                setResult(Activity.RESULT_CANCELED, intent)
                                finish()
                            }
                        })
                    }

                }
            } else {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        } catch (e: Exception) {
            // The error is logged and the activity ends as cancelled.
            logger().error(LOG_TAG, "Exception while reading contacts list. $e", e)
            cancelAndFinish()
        }
    }


    fun returnPickedContact(activityToLaunch: String?, name: String?, phoneNumber: String?) {
        // With type "PAY", name "Ann" and number "0412 345 678", this gives type='PAY',
        // name='Ann', detail='0412 345 678'. A blank name becomes empty, while a null type or
        // number is written as null.
        val parsedContactDetail = String.format("type='%s', name='%s', detail='%s'", activityToLaunch, if (name == null || name.isBlank()) "" else name, phoneNumber)
        // The result travels on the activity's own launch intent, so any other extras it carried
        // go back too.
        intent.putExtra("picked_contact_result", parsedContactDetail)
        setResult(RESULT_OK, intent)
        finish()
    }



    fun showConfirmDialog(
        title: String?, message: String?, negativeButtonText: String?,
        positiveButtonText: String?, buttonListener: DialogButtonListener?
    ) {

        val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)

        builder.setTitle(title)
        // Not cancelable, so the dialog closes only through a button.
        builder.setCancelable(false)

        // The button labelled by negativeButtonText fires onPositiveButtonClick, and the one
        // labelled by positiveButtonText fires onNegativeButtonClick. Callers therefore pass their
        // confirm label third.
        val negativeButtonDialogClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            buttonListener?.onPositiveButtonClick()
        }

        val positiveButtonDialogClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            buttonListener?.onNegativeButtonClick()
        }

        builder.setMessage(message)

        // A null or empty label leaves that button out entirely.
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, negativeButtonDialogClickListener)
        }

        if (!TextUtils.isEmpty(positiveButtonText)) {
            builder.setPositiveButton(positiveButtonText, positiveButtonDialogClickListener)
        }

        if(!isFinishing)
            builder.create().show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ContactsPermissionHelper.onPermissionResult(this, requestCode, grantResults)
    }

    fun launchContactPicker() {
        // Clears the denied-permanently flag each time the picker is launched, so the next
        // onCreate decides afresh.
        preferenceStore().putBoolean(DefaultSharedPrefConstants.KEY_IS_READ_CONTACT_DENIED_PERMANENTLY, false)
        val contactPickerIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // Assigning type clears the data URI passed above, so the pick request carries only the
        // phone content type. The picked row is then queried directly for display_name, contact_id
        // and has_phone_number.
        contactPickerIntent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(contactPickerIntent, PICK_CONTACT_REQUEST_CODE)
    }

    fun showRationaleForContacts(request: PendingRequest) {
        // Proceeds at once, showing no rationale of its own.
        request.proceed()
    }

    fun showPermissionDeniedDialog() {
        val activity = this

        showConfirmDialog(null,
                getString(R.string.contacts_permission_deny_msg),
                getString(R.string.btn_try_again),
                getString(R.string.cancel),
                object : SimpleDialogButtonListener() {
                    override fun onPositiveButtonClick() {
                        // "Try again" posts PermissionRequestRunnable onto the UI thread, and
                        // cancel ends the pick as cancelled.
                        activity.runOnUiThread(PermissionRequestRunnable(activity))
                    }

                    override fun onNegativeButtonClick() {
                        cancelAndFinish()
                    }
                }
        )
    }

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Looks the store up once from CommonsRegistry and caches it in PreferencesHolder for later
     * calls. The !! throws if the lookup returned null.
     */
    private fun preferenceStore(): PreferencesStore {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        return PreferencesHolder.store!!
    }

    /**
     * Same lazy caching, through LoggerHolder, which GeoJsonUpdateListener also fills and reads.
     */
    private fun logger(): Logger {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        return LoggerHolder.logger!!
    }

    /**
     * Opens the app's system settings page, then closes the picker; cancelling just closes it.
     */
    internal class OpenSettingsDialogListener(private val activity: ContactPickerActivity) : SimpleDialogButtonListener() {

        override fun onPositiveButtonClick() {
            // A package URI built from this app's package name opens its own details page in
            // system settings.
            val uri = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri))
            activity.cancelAndFinish()
        }

        override fun onNegativeButtonClick() {
            activity.cancelAndFinish()
        }
    }

    companion object {
        private val LOG_TAG = "ContactsPickerActivity"
        /**
         * Matched in onActivityResult to recognise the picker's answer.
         */
        private const val PICK_CONTACT_REQUEST_CODE = 54341
    }
}
