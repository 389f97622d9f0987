/*
 * Base logon screen that subclasses extend to supply the logon payload. A click on the login
 * button runs a delayed main-thread sequence: it checks for a stored m-site block, checks
 * connectivity, obtains an SSI token when none was passed, and hands the request params and built
 * logon data to the host LogonView. The host is captured in onAttach when it implements LogonView,
 * and the logon call goes through that reference. Shared singletons such as ConfigHolder,
 * PreferencesHolder and LoggerHolder are filled lazily from CommonsRegistry on first use.
 * Subclasses hook in through createLogonData, getRequestParams, onNoInternet and the overridable
 * button and title properties.
 */
package org.qualaro.bank.logon.fragment

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem
import com.dorrifen.banking.android.commons.util.NetworkCheck
import com.dorrifen.banking.android.cryptolib.exception.DeviceNotSecureException
import com.dorrifen.banking.android.logon.model.SBGError
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.session.stg.constant.LogonType
import com.dorrifen.banking.session.stg.exception.CompassValidationException
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import app.core.AccessNumber
import app.core.AuthOperation
import app.core.BaseAppCompatActivity
import app.core.BaseFragment2
import app.core.BottomSheetFactory
import app.core.ConfigHolder
import app.core.ConfigStore
import app.core.DebouncedClickListener2
import app.core.ErrorDialogRunnable
import app.core.ForgotActionItem
import app.core.LogonPolicy
import app.core.LogonView
import app.core.Logger
import app.core.LoggerHolder
import app.core.MSiteClient
import app.core.PreferencesHolder
import app.core.PreferencesStore
import app.core.QuickLogonListener
import app.core.QuickLogonSetupItem
import app.core.SsiApi
import app.core.WebViewUtils
import org.bom.bank.R
import org.qualaro.bank.config.EnvironmentConfig
import org.qualaro.bank.logon.model.GenericError
import org.qualaro.bank.preference.SBGSecurePreferenceConstants

abstract class AbstractLogonFragment : BaseFragment2(), QuickLogonListener {
    /**
     * Set only in onAttach when the host context implements LogonView, and null otherwise. While
     * it is null, logon sends nothing and the login button's text is set to null.
     */
    protected var logonListener: LogonView? = null
        private set

    /**
     * Returns the host's fragmentInjector, or null when the fragment is detached or its host is
     * not a BaseAppCompatActivity.
     */
    final override fun provide(): Any? {
        return (activity as? BaseAppCompatActivity)?.fragmentInjector
    }

    /**
     * Returns null when the launching intent's request data carries LogonType.QUICK_LOGON_SETUP,
     * so the forgot sheet leaves the entry out in that flow. With no activity or no request data
     * it returns the setup item.
     */
    protected fun getQuickLogonSetupItem(): QuickLogonSetupItem? {
        return if (activity != null &&
            LogonPolicy.actions.getRequestData(activity!!.intent)?.logonType === LogonType.QUICK_LOGON_SETUP
        ) {
            null
        } else QuickLogonSetupItem(R.string.quick_logon_settings_title, "setupQuickLogon")
    }

    public override fun onAttach(context: Context) {
        if (context is LogonView) {
            logonListener = context
        }
        super.onAttach(context)
    }

    /**
     * Runs the whole logon sequence 10 ms later on the main looper. A non-null ssiTokenByteArray
     * is used as is, while null triggers an SSI fetch. Each early return ends the sequence without
     * calling the listener, and validation or interrupt failures become an error dialog instead of
     * propagating.
     */
    protected open fun attemptToLogonNoMSite(ssiTokenByteArray: ByteArray?) {
        Handler(Looper.getMainLooper()).postDelayed({
            val activity = activity
            // Lazily resolves the config store, since the next statement dereferences it with !!.
            if (ConfigHolder.instance == null) {
                ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
            }
            // Unless the flag says the check is needed, quick pay logons skip the m-site block check
            val skipForQuickPAy: Boolean = if (!ConfigHolder.instance!!.getBoolean(
                    "quicktransfer.msite.check.needed",
                    false
                )
                && activity != null
            ) {
                // Pay logons skip the block check only when the flag is off and an activity is
                // attached. The flag defaults to false when absent.
                val request = LogonPolicy.actions.getRequestData(activity.intent)
                // Example: flag absent, activity attached and logonType QUICK_PAY give true, so
                // the block check below is skipped. Setting the flag to true forces the check for
                // every logon type.
                val isQuickPay = request?.logonType === LogonType.QUICK_PAY
                isQuickPay
            } else {
                false
            }
            if (!skipForQuickPAy) {
                if (MSiteClient.instance == null) {
                    MSiteClient.instance = MSiteClient()
                }
                if (PreferencesHolder.instance == null) {
                    PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                }
                // Two stored strings drive the block: the blocking marker and a stored app
                // version.
                val isBlocked = PreferencesHolder.instance!!
                    .getString(SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_INITIATED)
                if (PreferencesHolder.instance == null) {
                    PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                }
                val originalVersion = PreferencesHolder.instance!!
                    .getString(SBGSecurePreferenceConstants.KEY_MSITE_MB_VERSION)
                // Reads as (version non-null and equal to marker) or (marker parses as true).
                // Example: version "5.1" with marker "5.1" blocks, and marker "TRUE" blocks
                // because toBoolean ignores case. Marker "false" with version "5.0" lets logon
                // continue, and a null marker never blocks.
                if (originalVersion != null && originalVersion == isBlocked || isBlocked?.toBoolean() == true) {
                    hideKeyboard()
                    if (MSiteClient.instance == null) {
                        MSiteClient.instance = MSiteClient()
                    }
                    if (PreferencesHolder.instance == null) {
                        PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                    }
                    val clientMsg = PreferencesHolder.instance!!
                        .getString(SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_MSG)
                    // The dialog shows the stored blocking message. It is posted only when the
                    // host is a BaseAppCompatActivity, and logon stops either way.
                    val baseActivity = this@AbstractLogonFragment.activity
                    if (baseActivity is BaseAppCompatActivity) {
                        Handler(Looper.getMainLooper()).post(
                            ErrorDialogRunnable(
                                baseActivity,
                                baseActivity,
                                null,
                                null,
                                clientMsg
                            )
                        )
                    }
                    // Ends the attempt, so neither the network check nor the token fetch runs
                    // after a block.
                    return@postDelayed
                }
            }
            val hostActivity = this@AbstractLogonFragment.activity
            // Single count: each path below counts down once before await, whether the token was
            // passed in, arrived by callback or failed with DeviceNotSecureException.
            val countDownLatch = CountDownLatch(1)
            // With no attached activity the connectivity check is skipped and logon proceeds.
            if (hostActivity != null && !NetworkCheck.isNetworkAvailable(hostActivity)) {
                onNoInternet(hostActivity)
                countDownLatch.countDown()
                return@postDelayed
            }
            // The local var shadows the parameter so the fetch callback can reassign it.
            var ssiTokenByteArray = ssiTokenByteArray
            if (ssiTokenByteArray == null) {
                // Placeholder one-byte array; createLogonData gets it when the fetch throws before
                // the callback runs. A callback with a null token replaces it with null.
                ssiTokenByteArray = byteArrayOf(0)
                try {
                    SsiApi.fetchKeyString { token: String? ->
                        ssiTokenByteArray = token?.toByteArray(Charsets.UTF_8)
                        countDownLatch.countDown()
                    }
                } catch (e: DeviceNotSecureException) {
                    if (LoggerHolder.instance == null) {
                        LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.instance!!.warn(TAG, e)
                    countDownLatch.countDown()
                }
            } else {
                countDownLatch.countDown()
            }
            try {
                // Waits for the SSI token before logging on
                countDownLatch.await()
                if (LoggerHolder.instance == null) {
                    LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.instance!!.info(TAG, "logging in")
                // Kotlin's safe call skips argument evaluation, so with no listener neither
                // builder runs. Both builders may throw CompassValidationException, caught below.
                logonListener?.logon(getRequestParams(), createLogonData(ssiTokenByteArray))
            } catch (e: CompassValidationException) {
                if (LoggerHolder.instance == null) {
                    LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.instance!!.warn(TAG, e)
                hideKeyboard()
                val error = getString(R.string.unable_to_logon)
                val message = e.message
                val baseActivity = this@AbstractLogonFragment.activity
                if (baseActivity is BaseAppCompatActivity) {
                    Handler(Looper.getMainLooper()).post(
                        ErrorDialogRunnable(
                            baseActivity,
                            baseActivity,
                            null,
                            error,
                            message
                        )
                    )
                }
            } catch (e: InterruptedException) {
                // An interrupted wait is logged and reported with the same dialog as a validation
                // failure.
                if (LoggerHolder.instance == null) {
                    LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.instance!!.warn(TAG, e)
                hideKeyboard()
                val error = getString(R.string.unable_to_logon)
                val message = e.message
                val baseActivity = this@AbstractLogonFragment.activity
                if (baseActivity is BaseAppCompatActivity) {
                    Handler(Looper.getMainLooper()).post(
                        ErrorDialogRunnable(
                            baseActivity,
                            baseActivity,
                            null,
                            error,
                            message
                        )
                    )
                }
            }
        }, 10)
    }

    /**
     * Builds the logon payload from the subclass's inputs and the SSI token. The token may be the
     * passed array, the fetched UTF-8 bytes, null or the placeholder. Throwing
     * CompassValidationException makes attemptToLogonNoMSite show the error dialog.
     */
    @Throws(CompassValidationException::class)
    abstract fun createLogonData(ssiByteArray: ByteArray?): AuthOperation?

    @Throws(CompassValidationException::class)
    protected open fun getRequestParams(): AccessNumber? {
        // By default no access number is sent. Overrides may throw CompassValidationException,
        // which is handled like a failure in createLogonData.
        return null
    }

    open fun allowsMsiteSkip(): Boolean {
        return false
    }

    /**
     * When false, bindButtons hides the login button instead of wiring it.
     */
    protected open val isLoginButtonVisible: Boolean
        protected get() = true

    /**
     * Shows a sheet with the forgotten-CAN and forgotten-password links, resolved from
     * EnvironmentConfig keys, plus the quick logon setup entry, which is null inside the setup
     * flow.
     */
    protected open fun showForgotOptions() {
        hideKeyboard()
        BottomSheetFactory.showWithResId(
            parentFragmentManager,
            R.string.forgot_title,
            listOf(*
                arrayOf<BaseAdapterItem?>(
                    ForgotActionItem(
                        R.string.forgot_can_title,
                        EnvironmentConfig.getURL("kFForgottenCANURL"),
                        R.string.can
                    ),
                    ForgotActionItem(
                        R.string.forgot_security_and_password_title,
                        EnvironmentConfig.getURL("kFForgottenPwdURL"),
                        R.string.security_no_and_password
                    ),
                    getQuickLogonSetupItem()
                )
            )
        )
    }

    /**
     * Text resource applied to the forgot button in bindButtons.
     */
    protected open val helpTitleRes: Int
        protected get() = R.string.need_help

    /**
     * Called with the attached activity when connectivity is missing; the default shows the
     * generic no-internet error.
     */
    protected open fun onNoInternet(activity: Activity) {
        showError(GenericError.NO_INTERNET_CONNECTION, false)
    }

    /**
     * Only logs; final so subclasses cannot override it.
     */
    final override fun onRegister() {
        if (LoggerHolder.instance == null) {
            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.instance!!.info(TAG, "onRegister()")
    }

    final override fun onDeregister() {
        if (LoggerHolder.instance == null) {
            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.instance!!.info(TAG, "onDeregister()")
    }

    /**
     * Only logs, under the text "onFailure()"; the error itself is neither shown nor stored.
     */
    override fun onError(error: SBGError) {
        if (LoggerHolder.instance == null) {
            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.instance!!.info(TAG, "onFailure()")
    }

    /**
     * Both buttons are optional in the layout, and each is wired only if found. The login button
     * shows the listener's username and starts logon with a null token through LogonClickListener.
     */
    protected fun bindButtons(view: View) {
        val loginButton = view.findViewById<View>(R.id.login_Button) as Button?
        if (loginButton != null) {
            if (this.isLoginButtonVisible) {
                loginButton.setText(if (logonListener != null) logonListener!!.username else null)
                WebViewUtils.setOnClickListener(loginButton, LogonClickListener(this))
            } else {
                loginButton.visibility = View.GONE
            }
        }
        val forgotButton = view.findViewById<View>(R.id.forgot_btn) as Button?
        if (forgotButton != null) {
            forgotButton.setText(helpTitleRes)
            WebViewUtils.setOnClickListener(forgotButton, ForgotClickListener(this))
        }
    }

    /**
     * Clears cached views once the view hierarchy is destroyed, so no references to the old views
     * stay in the cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Keys may be null; the map is cleared on every onDestroyView.
     */
    private var viewCache: MutableMap<Int?, View?> = LinkedHashMap()

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Passing null makes each attempt fetch a fresh SSI token.
     */
    class LogonClickListener internal constructor(private val fragment: AbstractLogonFragment) :
        DebouncedClickListener2() {
        override fun onDebouncedClick(v: View) {
            fragment.attemptToLogonNoMSite(null)
        }
    }

    class ForgotClickListener internal constructor(private val fragment: AbstractLogonFragment) :
        DebouncedClickListener2() {
        override fun onDebouncedClick(v: View) {
            fragment.showForgotOptions()
        }
    }

    companion object {
        /**
         * Declared in the companion, so logs from every subclass use the name
         * AbstractLogonFragment.
         */
        private val TAG = AbstractLogonFragment::class.java.simpleName

        /**
         * Focuses at once but posts the keyboard request to the main looper, so it runs after the
         * current message. SHOW_IMPLICIT asks for the keyboard without forcing it.
         */
        @JvmStatic
        protected fun focusAndShowKeyboard(view: View) {
            view.requestFocus()
            val showKeyboardRunnable = Runnable {
                if (view != null) {
                    val inputManager = view.context
                        .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            Handler(Looper.getMainLooper()).post(showKeyboardRunnable)
        }
    }
}
