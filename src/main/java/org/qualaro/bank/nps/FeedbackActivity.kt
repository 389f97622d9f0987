/*
 * Collects a score, a reason and suggestions from the user and sends them as a SOAP 1.2
 * InsertNPSRatingV3 envelope. initContent sets up the views and reads the prompt threshold. A
 * debounced submit click checks the network, then calls submitFeedback. submitFeedback reads the
 * inputs on the main thread, builds the payload on the shared pool with getFeedback, and starts
 * NpsFeedbackTask back on the main thread. Its outcome reaches uiCallback, which hands off to
 * FeedbackSubmitTask or FeedbackDismissTask. The companion's static helpers give outside callers
 * access to private state, and getFeedback records the score in rating for maybeShowRatingPrompt
 * to read later.
 */
package org.qualaro.bank.nps

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.dorrifen.banking.android.commons.util.NetworkCheck
import com.dorrifen.banking.commons.CommonsRegistry

import java.nio.charset.StandardCharsets
import java.util.concurrent.CountDownLatch

import app.core.BaseAppCompatActivity
import app.core.ApplicationBase2
import app.core.ConfigHolder
import app.core.ConfigStore
import app.core.EnvironmentUrls
import app.core.FeedbackDismissTask
import app.core.FeedbackSubmitTask
import app.core.FeedbackToggleListener
import app.core.Logger
import app.core.LoggerHolder
import app.core.NpsFeedbackTask
import app.core.NpsResultListener
import app.core.ProgressUpdater
import app.core.RatePromptHelper
import app.core.AppInfoUtils
import app.core.SsiApi
import app.core.ViewUtils
import app.core.safeSetOnClickListener

import org.bom.bank.R

/**
 * Lets the user rate the app and send NPS feedback.
 */
class FeedbackActivity : BaseAppCompatActivity() {

    /**
     * View references stay null until initContent runs; submitFeedback and maybeShowRatingPrompt
     * dereference them with !!, so those must only run after initContent.
     */
    private var ratingSpinner: Spinner? = null
    private var rateReason: EditText? = null
    private var suggestionInput: EditText? = null
    private var lodgeComplaintBox: CheckBox? = null
    /**
     * Last score placed in a payload; it stays 0 until the first submit, which keeps it below any
     * positive threshold.
     */
    private var rating: Int = 0
    /**
     * Minimum score that leads to the rate-app prompt; initContent always overwrites it from
     * config.
     */
    private var promptRatingLimit: Int = 9

    override fun configureToolbar(show: Boolean) {
        // The show argument is ignored, so the toolbar is always configured as shown.
        super.configureToolbar(true)
        setTitle(R.string.feedback)
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.native_feedback_layout)

        lodgeComplaintBox = findViewById(R.id.chk_lodge_complaint)
        // When complaints are off, the box is hidden and gets no listener; maybeShowRatingPrompt
        // then never reads its state.
        if (!complaintsEnabled) {
            lodgeComplaintBox?.visibility = View.GONE
        } else {
            lodgeComplaintBox?.setOnCheckedChangeListener(FeedbackToggleListener(this))
        }

        ratingSpinner = findViewById(R.id.rate)
        ratingSpinner?.let { spinner ->
            val ratingLabels = resources.getStringArray(R.array.give_feedback_rating)
            val adapter = ArrayAdapter(this, R.layout.nps_rating_spinner_item, ratingLabels)
            spinner.adapter = adapter
        }
        // Position 0 maps to score 10 in submitFeedback, so the default choice is the top score.
        ratingSpinner?.setSelection(0)

        rateReason = findViewById(R.id.rate_reason)
        suggestionInput = findViewById(R.id.suggestion)

        val submit = findViewById<View>(R.id.submit_feedback_button)
        submit?.safeSetOnClickListener(object : app.core.DebouncedClickListener2() {
            override fun onDebouncedClick(v: View) {
                // Offline, only a message is shown and no progress indicator or background work is
                // started.
                if (!NetworkCheck.isNetworkAvailable(this@FeedbackActivity)) {
                    showMessage(R.string.no_internet_connection, null)
                } else {
                    submitFeedback(this@FeedbackActivity)
                }
            }
        })

        val cancel = findViewById<View>(R.id.nr_cancel_button)
        cancel.safeSetOnClickListener(object : app.core.DebouncedClickListener2() {
            override fun onDebouncedClick(v: View) {
                ViewUtils.hideKeyboard(this@FeedbackActivity, currentFocus)
                // Returns RESULT_CANCELED with an empty Intent, so the caller receives no extras.
                setResult(RESULT_CANCELED, Intent())
                finish()
            }
        })

        // ConfigHolder.config is looked up lazily the first time it is needed and then shared.
        if (ConfigHolder.config == null) {
            ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
        }
        val limit = ConfigHolder.config.getString("kLLimitForPromptToRateApp")
        // A value of "8" gives 8, and a missing key gives 7; a non-numeric value makes toInt throw
        // NumberFormatException.
        promptRatingLimit = limit?.toInt() ?: 7
    }

    /**
     * Blocks on the key fetch, so it must be called off the main thread; submitFeedback runs it on
     * the thread pool.
     */
    private fun getFeedback(ratingScore: Int, reasonText: String, comments: String): String {
        val bankId = getString(R.string.BRAND_NAME_NPS)
        val versionName = AppInfoUtils.getAppVersionName(this, packageName)

        val latch = CountDownLatch(1)
        // A one-element array lets the callback write the result; it keeps "unknown" if the fetch
        // returns null bytes.
        val can = arrayOf("unknown")

        // Fetches the key sent as CISKEY in the background; the latch is released once it arrives
        SsiApi.fetchKeyBytes { bytes ->
            if (bytes != null) {
                can[0] = String(bytes, StandardCharsets.UTF_8)
            }
            latch.countDown()
        }

        try {
            // Waits with no timeout. On interruption the warning is logged and the envelope is
            // built with whatever can[0] holds.
            latch.await()
        } catch (ex: InterruptedException) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.warn(logTag, ex)
        }

        // This is null when ApplicationBase2 has no instance.
        val userAgent = ApplicationBase2.getInstance()?.let { AppInfoUtils.getUserAgent(it) }
        // After the string is built, the also block stores the score in rating on the pool thread;
        // maybeShowRatingPrompt reads it later.
        return buildString {
            append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
            append("<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ")
            append("xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ")
            append("xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">\n")
            append("<soap12:Body>\n")
            append("<InsertNPSRatingV3 xmlns=\"http://webapps.bank.example/webservice/\">\n")
            append("<BankID>").append(bankId).append("</BankID>\n")
            append("<NPSRating>").append(ratingScore).append("</NPSRating>\n")
            // htmlEncode escapes markup characters in the user's text so it cannot break the XML;
            // bankId and versionName are appended as they are.
            append("<NPSRatingReason>").append(TextUtils.htmlEncode(reasonText)).append("</NPSRatingReason>\n")
            append("<MBSuggestions>").append(TextUtils.htmlEncode(comments)).append("</MBSuggestions>\n")
            append("<EncryptionKey>ENCRYPTION_KEY_PLACEHOLDER</EncryptionKey>\n")
            append("<AppType>Android</AppType>\n")
            append("<AppVersion>").append(versionName).append("</AppVersion>\n")
            append("<CISKEY>").append(can[0]).append("</CISKEY>\n")
            append("<UserAgent>").append(userAgent).append("</UserAgent>\n")
            append("<Origin>Mobile Banking app</Origin>\n")
            append("<Contact>No</Contact>\n")
            append("<Name></Name>\n")
            append("<Email></Email>\n")
            append("<Phone></Phone>\n")
            append("</InsertNPSRatingV3>\n")
            append("</soap12:Body>\n")
            append("</soap12:Envelope>\n")
        }.also { rating = ratingScore }
    }

    /**
     * Both outcomes are posted with runOnUiThread, so the listener can be invoked from any thread.
     */
    private val uiCallback = object : NpsResultListener {
        override fun onResult(showPrompt: Boolean) {
            runOnUiThread(FeedbackSubmitTask(this@FeedbackActivity, showPrompt))
        }

        override fun onFailure() {
            runOnUiThread(FeedbackDismissTask(this@FeedbackActivity))
        }
    }

    companion object {
        private const val logTag = "FeedbackActivity"

        @JvmStatic
        fun showSubmitFailure(activity: FeedbackActivity) {
            activity.showMessage(R.string.unable_to_submit_feedback, null)
        }

        @JvmStatic
        fun setFeedbackLabelVisible(activity: FeedbackActivity, visible: Boolean) {
            // GONE rather than INVISIBLE collapses the label's space in the layout.
            val label = activity.findViewById<TextView?>(R.id.tv_feedback_label)
            if (visible) {
                label?.visibility = View.VISIBLE
            } else {
                label?.visibility = View.GONE
            }
        }

        @JvmStatic
        fun maybeShowRatingPrompt(activity: FeedbackActivity) {
            // With threshold 7, a score of 9 shows the prompt unless the enabled complaint box is
            // checked, in which case the activity finishes; a score of 6 finishes without a
            // prompt.
            if (activity.rating >= activity.promptRatingLimit) {
                if (complaintsEnabled) {
                    if (!activity.lodgeComplaintBox!!.isChecked) {
                        RatePromptHelper.showRatePrompt(activity)
                    } else {
                        RatePromptHelper.finishWithRating(activity, false)
                    }
                } else {
                    RatePromptHelper.showRatePrompt(activity)
                }
            } else {
                RatePromptHelper.finishWithRating(activity, false)
            }
        }

        @JvmStatic
        fun openComplaintsLink(activity: FeedbackActivity) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(complaintsLink))
            activity.startActivity(intent)
        }

        @JvmStatic
        fun isComplaintsEnabled(): Boolean = complaintsEnabled

        @JvmStatic
        fun getLodgeComplaintBox(activity: FeedbackActivity): CheckBox? = activity.lodgeComplaintBox

        @JvmStatic
        fun getTag(): String = logTag

        /**
         * Resolved once, when the class is initialized, and passed to every NpsFeedbackTask.
         */
        private val feedbackKey: String = EnvironmentUrls.UrlResolver.resolveUrl("kGiveFeedback")

        private val complaintsEnabled: Boolean

        private val complaintsLink: String

        /**
         * Runs once per process, so later config changes to the complaints flag or link are not
         * picked up.
         */
        init {
            if (ConfigHolder.config == null) {
                ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
            }
            complaintsEnabled = ConfigHolder.config.getBoolean("feedback.complaints.enabled", false)
            if (ConfigHolder.config == null) {
                ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
            }
            complaintsLink = ConfigHolder.config.getString("feedback.complaints.link")
        }

        @JvmStatic
        fun submitFeedback(activity: FeedbackActivity) {
            // The progress indicator is posted before any inputs are read or work is queued.
            activity.runOnUiThread(ProgressUpdater(activity, true, null))
            // Inputs are read here on the calling thread because views must not be touched from
            // the pool thread.
            val selection = activity.ratingSpinner!!.selectedItemPosition
            val reasonText = activity.rateReason!!.text.toString()
            val suggestion = activity.suggestionInput!!.text.toString()
            // Spinner positions count down from the top: position 0 becomes score 10, and position
            // 3 becomes score 7.
            // The payload is built on the shared thread pool, since it may wait on the key fetch.
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                val payload = activity.getFeedback(10 - selection, reasonText, suggestion)
                activity.runOnUiThread {
                    // The task is created and executed from the main thread, as AsyncTask
                    // requires.
                    NpsFeedbackTask(activity.uiCallback, feedbackKey, payload)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        }
    }
}
