/*
 * A debug screen that shows the current banking, products, connect, CAASPER and MeltaTec endpoints
 * and the FCM app id and token, and lets a tester switch each one. Tapping a row opens a bottom
 * sheet built from a string array; every item reports back through hostChangeListener. A preset
 * choice is saved to the shared preference store and its label refreshed at once, while a custom
 * choice opens an editable dialog whose CustomHostListener saves the typed host and then calls the
 * companion helpers. Those helpers are how the dialog and the callbacks share the same save,
 * restart and relabel steps.
 */
package org.qualaro.bank.dev

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.AemEventSink
import app.core.AppVersionCookieUtil
import app.core.ApplicationUtils
import app.core.BaseAppCompatActivity
import app.core.MeltaTecEnvironmentItem
import app.core.BottomSheetFactory
import app.core.ConfigHolder
import app.core.ConfigStore
import app.core.EditableNativeDialog
import app.core.EnvironmentConfigItem
import app.core.EnvironmentItem
import app.core.EnvironmentSettingItem
import app.core.IntentUtils
import app.core.Logger
import app.core.LoggerHolder
import app.core.LogonActions
import app.core.MarkerInterfaceC
import app.core.PreferencesHolder
import app.core.PreferencesStore
import app.core.QuickBalancePolicy
import app.core.ViewClicks
import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem
import com.dorrifen.banking.commons.CommonsRegistry
import org.telratro.morello.util.MeltaTecEnvironmentSetting
import org.telratro.morello.util.CaasperEnvironmentSetting
import org.telratro.morello.util.EnvironmentSetting
import org.telratro.morello.util.PList
import org.bom.bank.R
import org.qualaro.bank.meltatec.MeltaTec
import org.qualaro.bank.meltatec.MeltaTecStateChangeEvent
import org.qualaro.bank.config.EnvironmentConfig
import org.qualaro.bank.config.Flavor
import org.qualaro.bank.logon.constant.ChangeLogonOption
import org.qualaro.bank.preference.DefaultSharedPrefConstants
import org.qualaro.bank.preference.SBGSecurePreferenceConstants
import org.cyranor.splunkreporter.SimplifiedLogoffReason

/**
 * Debug screen for choosing the banking, products, connect, CAASPER and MeltaTec environments.
 */
class EnvironmentSelectionActivity : BaseAppCompatActivity(), View.OnClickListener, MarkerInterfaceC {

    /**
     * Both settings are lateinit and are read in initContent, so they must be assigned before it
     * runs; reading an unassigned lateinit throws UninitializedPropertyAccessException.
     * CustomHostListener reaches them through getProductsSetting and getConnectSetting.
     */
    lateinit var productsSetting: EnvironmentSetting
    lateinit var connectSetting: EnvironmentSetting

    /**
     * One listener object is passed to every bottom sheet item, whichever row opened the sheet.
     */
    private val hostChangeListener: AemEventSink = object : AemEventSink {
        override fun onEnvironmentSelected(selection: Int, url: String, isCustomSelected: Boolean) {
            // The old custom banking host is cleared on both paths. If the custom dialog is then
            // confirmed with empty text, nothing is written back, so the host stays cleared.
            preferenceStore().remove(DefaultSharedPrefConstants.KEY_BANKING_SERVICES_CUSTOM_HOST)
            if (isCustomSelected) {
                showCustomDomainDialog(bankingCustom = true, caasperCustom = false, meltatecCustom = false, consumerType = null)
            } else {
                applyEnvironment(this@EnvironmentSelectionActivity, selection, url)
            }
        }

        // For a custom pick nothing is stored here; the dialog's listener writes both the CUSTOM
        // env name and the host. That listener treats every type other than PRODUCTS as connect.
        override fun onConsumerEnvironmentSelected(url: String, isCustomSelected: Boolean, consumerType: AEMConsumerType) {
            when (consumerType) {
                AEMConsumerType.PRODUCTS -> if (!isCustomSelected) {
                    preferenceStore().remove(DefaultSharedPrefConstants.KEY_PRODUCTS_SERVICES_CUSTOM_HOST)
                    // Products stores the picked entry string as the env name, and
                    // initializeProductsEnvironment later passes it to Env.valueOf. That means
                    // entries must be Env constant names, or the screen throws
                    // IllegalArgumentException the next time it opens.
                    preferenceStore().putString(DefaultSharedPrefConstants.KEY_PRODUCT_ENV, url)
                    getProductsSetting(this@EnvironmentSelectionActivity).setEnv(url)
                }
                AEMConsumerType.CONNECT -> if (!isCustomSelected) {
                    preferenceStore().remove(DefaultSharedPrefConstants.KEY_CONNECT_SERVICES_CUSTOM_HOST)
                    preferenceStore().putString(DefaultSharedPrefConstants.KEY_CONNECT_ENV, url)
                    getConnectSetting(this@EnvironmentSelectionActivity).setEnv(url)
                }
                else -> { }
            }
            
            // The label is refreshed only after a preset pick. For a custom pick,
            // CustomHostListener refreshes it once the typed host has been saved.
            if (!isCustomSelected) {
                updateEnvironmentLabel(this@EnvironmentSelectionActivity, consumerType)
            } else {
                showCustomDomainDialogFor(this@EnvironmentSelectionActivity, consumerType)
            }
        }

        override fun onCaasperEnvironmentSelected(url: String, isCustomSelected: Boolean) {
            if (isCustomSelected) {
                showCustomDomainDialog(bankingCustom = false, caasperCustom = true, meltatecCustom = false, consumerType = null)
            } else {
                preferenceStore().putString(DefaultSharedPrefConstants.KEY_CAASPER_ENV, url)
                // The label shows the URL derived from the stored value, not the raw entry; the !!
                // throws if the view is missing from the layout.
                findViewById<TextView>(R.id.caasper_env_value)!!.text = PList.getPersonalisedContentUrl(url)
            }
        }

        // The environment is saved before MeltaTec is restarted, so the new value is already
        // stored when it starts again. The label is set last.
        override fun onMeltaTecEnvironmentSelected(url: String, isCustomSelected: Boolean) {
            if (isCustomSelected) {
                showCustomDomainDialog(bankingCustom = false, caasperCustom = false, meltatecCustom = true, consumerType = null)
            } else {
                saveMeltaTecEnv(url)
                restartMeltaTec(this@EnvironmentSelectionActivity)
                findViewById<TextView>(R.id.meltatec_env_value)!!.text = PList.getMeltaTecUrl(url)
            }
        }
    }

    /**
     * The argument is ignored and true is always passed, so the toolbar always serves as the
     * action bar.
     */
    override fun configureToolbar(useAsActionbar: Boolean) {
        super.configureToolbar(true)
        setTitle(R.string.test_settings)
    }

    /**
     * setContentView must come first, because each initializer looks up its views with
     * findViewById and asserts them with !!.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_environment_selection)

        initializeBankingEnvironment()
        initializeProductsEnvironment()
        initializeConnectEnvironment()
        initializeCaasperEnvironment()
        initializeMeltaTecEnvironment()
        initializeFcmToken()
    }

    private fun initializeBankingEnvironment() {
        ViewClicks.setOnClickListener(findViewById<View>(R.id.banking_env_setup), this)
        findViewById<TextView>(R.id.banking_env_value)!!.text = EnvironmentConfig.getHostURL()
    }

    private fun initializeProductsEnvironment() {
        ViewClicks.setOnClickListener(findViewById<View>(R.id.products_env_setup), this)
        // When no products env has been saved yet, it defaults to SIT_02.
        val envName = preferenceStore().getStringOrDefault(
            DefaultSharedPrefConstants.KEY_PRODUCT_ENV, 
            EnvironmentSetting.Env.SIT_02.name
        )
        productsSetting.env = EnvironmentSetting.Env.valueOf(envName)
        findViewById<TextView>(R.id.products_env_value)!!.text = 
            PList.getProductServiceUrl(productsSetting).let { if (it.contains("://")) it else "https://$it" }
    }

    private fun initializeConnectEnvironment() {
        // The connect row is the only one looked up with a safe call, so a layout without it still
        // loads. Its value label below is still asserted with !!.
        findViewById<View>(R.id.connect_env_setup)?.let { ViewClicks.setOnClickListener(it, this) }
        connectSetting.env = EnvironmentSetting.getConnectEnv()
        findViewById<TextView>(R.id.connect_env_value)!!.text = 
            PList.getConnectServiceUrl(connectSetting)
    }

    private fun initializeCaasperEnvironment() {
        ViewClicks.setOnClickListener(findViewById<View>(R.id.caasper_env_setup), this)
        findViewById<TextView>(R.id.caasper_env_value)!!.text = 
            PList.getPersonalisedContentUrl(CaasperEnvironmentSetting.getCaasperEnvironment())
    }

    private fun initializeMeltaTecEnvironment() {
        ViewClicks.setOnClickListener(findViewById<View>(R.id.meltatec_env_setup), this)
        findViewById<TextView>(R.id.meltatec_env_value)!!.text = 
            PList.getMeltaTecUrl(MeltaTecEnvironmentSetting.getMeltaTecEnvironment())
    }

    private fun initializeFcmToken() {
        ViewClicks.setOnClickListener(findViewById<View>(R.id.fcm_app_token_value), this)
        
        // ConfigStore is fetched from the registry only once and kept in ConfigHolder.
        // showCustomDomainDialog and applyEnvironment repeat the same check.
        if (ConfigHolder.instance == null) {
            ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
        }
        findViewById<TextView>(R.id.fcm_app_id_value)!!.text = 
            ConfigHolder.instance!!.getString("kPNSAppId")
        
        // If no registration token has been stored, the error message is shown in its place.
        // shareFcmToken then shares that message, because it reads the label text.
        val currentToken = preferenceStore().getString(
            SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN
        ) ?: getString(R.string.debug_settings_fcm_token_has_not_been_generated_error)
        
        findViewById<TextView>(R.id.fcm_app_token_value)!!.text = currentToken
    }

    /**
     * Clicks on any other view id are ignored. The token label is itself clickable and starts a
     * share.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.banking_env_setup -> showBankingEnvironmentSelector(v)
            R.id.products_env_setup -> showProductsEnvironmentSelector()
            R.id.connect_env_setup -> showConnectEnvironmentSelector()
            R.id.caasper_env_setup -> showCaasperEnvironmentSelector()
            R.id.meltatec_env_setup -> showMeltaTecEnvironmentSelector()
            R.id.fcm_app_token_value -> shareFcmToken()
        }
    }

    private fun showBankingEnvironmentSelector(v: View) {
        // Each string array entry becomes one item, paired with its position in the array.
        val items = buildEnvironmentItems(R.array.environment_array) { env, index ->
            EnvironmentConfigItem(env, index, hostChangeListener)
        }
        BottomSheetFactory.showWithResId(
            supportFragmentManager,
            R.string.select_test_banking_environment,
            items
        )
    }

    private fun showProductsEnvironmentSelector() {
        // Products and connect use the same connect_environments_array. Only the consumer type
        // passed to each item tells the callback which setting to change.
        val items = buildConnectItems(AEMConsumerType.PRODUCTS)
        BottomSheetFactory.showWithResId(
            supportFragmentManager,
            R.string.select_test_products_environment,
            items
        )
    }

    private fun showConnectEnvironmentSelector() {
        val items = buildConnectItems(AEMConsumerType.CONNECT)
        BottomSheetFactory.showWithResId(
            supportFragmentManager,
            R.string.select_test_connect_environment,
            items
        )
    }

    private fun showCaasperEnvironmentSelector() {
        val items = buildEnvironmentItems(R.array.caasper_environments_array) { env, index ->
            EnvironmentItem(env, index, hostChangeListener)
        }
        BottomSheetFactory.showWithResId(
            supportFragmentManager,
            R.string.select_test_caasper_environment,
            items
        )
    }

    private fun showMeltaTecEnvironmentSelector() {
        val items = buildEnvironmentItems(R.array.meltatec_environments_array) { env, index ->
            MeltaTecEnvironmentItem(env, index, hostChangeListener)
        }
        BottomSheetFactory.showWithResId(
            supportFragmentManager,
            R.string.select_test_meltatec_environment,
            items
        )
    }

    /**
     * Items keep the array order, with indices 0 to n-1. An empty array gives an empty, mutable
     * list.
     */
    private fun buildEnvironmentItems(
        arrayResId: Int,
        createItem: (String, Int) -> BaseAdapterItem
    ): MutableList<BaseAdapterItem> {
        val environments = resources.getStringArray(arrayResId).toList()
        return environments.mapIndexed { index, env ->
            createItem(env, index)
        }.toMutableList()
    }

    private fun buildConnectItems(consumerType: AEMConsumerType): MutableList<BaseAdapterItem> {
        val environments = resources.getStringArray(R.array.connect_environments_array).toList()
        return environments.mapIndexed { index, env ->
            EnvironmentSettingItem(env, index, consumerType, hostChangeListener) as BaseAdapterItem
        }.toMutableList()
    }

    private fun shareFcmToken() {
        // The token is taken from what the label displays, not from the preference store.
        val token = findViewById<TextView>(R.id.fcm_app_token_value)!!.text.toString()
        IntentUtils.shareTextWithChooser(this, "FCM Token", token)
    }

    /**
     * At most one flag is set by each caller. CustomHostListener checks them in the order banking,
     * CAASPER, MeltaTec, then consumerType, so if several were set the first true one would win.
     */
    private fun showCustomDomainDialog(
        bankingCustom: Boolean,
        caasperCustom: Boolean,
        meltatecCustom: Boolean,
        consumerType: AEMConsumerType?
    ) {
        val dialog = EditableNativeDialog(
            this,
            CustomHostListener(bankingCustom, this, caasperCustom, meltatecCustom, consumerType)
        )
        
        // The hint is set only after the dialog has been built and shown.
        dialog.setMessageRes(R.string.enter_custom_domain)
            .setPositiveRes(R.string.btn_ok)
            .build()
            .show()
        
        // Banking shows the configured service domain as a hint, MeltaTec fills its hint string
        // with the BOM domain, and products and connect share the generic hint.
        val hint = when {
            bankingCustom -> {
                if (ConfigHolder.instance == null) {
                    ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
                }
                ConfigHolder.instance!!.getString("kCompassServiceDomain")
            }
            caasperCustom -> getString(R.string.enter_custom_caasper_domain_hint)
            meltatecCustom -> getString(
                R.string.enter_custom_meltatec_domain_hint,
                Flavor.Companion.getDomain("BOM")
            )
            else -> getString(R.string.enter_custom_domain_hint)
        }
        
        dialog.messageInput.hint = hint
    }

    companion object {
        @JvmStatic
        fun getProductsSetting(activity: EnvironmentSelectionActivity) = 
            activity.productsSetting

        @JvmStatic
        fun getConnectSetting(activity: EnvironmentSelectionActivity) = 
            activity.connectSetting

        @JvmStatic
        fun showCustomDomainDialogFor(
            activity: EnvironmentSelectionActivity,
            consumerType: AEMConsumerType
        ) {
            activity.showCustomDomainDialog(
                bankingCustom = false,
                caasperCustom = false,
                meltatecCustom = false,
                consumerType = consumerType
            )
        }

        @JvmStatic
        fun updateEnvironmentLabel(
            activity: EnvironmentSelectionActivity,
            consumerType: AEMConsumerType
        ) {
            when (consumerType) {
                AEMConsumerType.PRODUCTS -> {
                    activity.findViewById<TextView>(R.id.products_env_value)!!.text = 
                        PList.getProductServiceUrl(activity.productsSetting).let { if (it.contains("://")) it else "https://$it" }
                    // Only the products branch deletes products.cache. deleteFile also returns
                    // false when the file does not exist, so the warning is logged then too.
                    if (!activity.deleteFile("products.cache")) {
                        if (LoggerHolder.instance == null) {
                            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                        }
                        LoggerHolder.instance!!.warn(
                            "EnvironmentSelectionActivity",
                            "Failed to delete file"
                        )
                    }
                }
                AEMConsumerType.CONNECT -> {
                    activity.findViewById<TextView>(R.id.connect_env_value)!!.text = 
                        PList.getConnectServiceUrl(activity.connectSetting)
                }
                else -> { /* No label to update */ }
            }
        }

        @JvmStatic
        fun saveMeltaTecEnv(env: String) {
            // The value is either a preset entry string or MeltaTecEnv.CUSTOM.name. A custom host
            // is saved under a separate key by CustomHostListener.
            preferenceStore().putString(
                DefaultSharedPrefConstants.KEY_MELTATEC_ENV,
                env
            )
        }

        @JvmStatic
        fun restartMeltaTec(activity: EnvironmentSelectionActivity) {
            // MeltaTec is stopped first, then started again with the application context rather
            // than the activity.
            MeltaTec.updateState(MeltaTecStateChangeEvent.STOP)
            // The cast assumes the application context is an Application instance.
            MeltaTec.startMeltaTec(activity.applicationContext as Application)
        }

        @JvmStatic
        fun meltaTecEnvironmentUrl(): String {
            // The URL is derived from the currently saved MeltaTec setting, so call this only
            // after saveMeltaTecEnv.
            return PList.getMeltaTecUrl(MeltaTecEnvironmentSetting.getMeltaTecEnvironment())
        }

        /**
         * This runs for preset banking picks and, after a custom host is saved, with
         * CUSTOM.ordinal and CUSTOM.configFile. It sets the config file, saves the index, reloads
         * the config, refreshes the app version cookies for the brand domain, clears credentials
         * with the change-environment logoff reason, clears the quick balance, and relabels the
         * row.
         */
        @JvmStatic
        fun applyEnvironment(
            activity: EnvironmentSelectionActivity,
            selection: Int,
            url: String
        ) {
            ApplicationUtils.setConfigFile(url)
            preferenceStore().putInt(DefaultSharedPrefConstants.KEY_ENVIRONMENT, selection)
            if (ConfigHolder.instance == null) {
                ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
            }
            // The reload comes after setConfigFile and the index save, so both are in place before
            // the config is read again.
            ConfigHolder.instance!!.reload()
            val application = activity.application
            AppVersionCookieUtil.setAppVersionCookies(
                application,
                application.getString(R.string.BRAND_DOMAIN)
            )
            // The tester is logged off on every banking environment change, including a switch to
            // the same environment.
            LogonActions.resetCredentials(
                ChangeLogonOption.CLEAR,
                SimplifiedLogoffReason.CHANGE_ENVIRIONMENT
            )
            QuickBalancePolicy.clearBalanceWithMessage("Environment change")
            activity.findViewById<TextView>(R.id.banking_env_value)!!.text = 
                EnvironmentConfig.getHostURL()
        }
    }
}

/**
 * Resolves the shared preference store from the registry on first use.
 */
internal fun preferenceStore(): PreferencesStore {
    // The first call looks the store up in the registry and keeps it in PreferencesHolder; later
    // calls reuse it. If the holder is still null after the lookup, the !! throws
    // NullPointerException.
    if (PreferencesHolder.instance == null) {
        PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
    }
    return PreferencesHolder.instance!!
}
