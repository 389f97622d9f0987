package org.qualaro.bank.dev

import android.widget.TextView
import app.core.SimpleDialogButtonListener
import org.telratro.morello.util.MeltaTecEnvironmentSetting
import org.telratro.morello.util.EnvironmentSetting
import org.telratro.morello.util.PList
import org.bom.bank.R
import org.qualaro.bank.config.EnvironmentConfig
import org.qualaro.bank.preference.DefaultSharedPrefConstants

/**
 * Handles custom host/domain input for various environment settings.
 */
class CustomHostListener(
    private val isBankingCustom: Boolean,
    private val activity: EnvironmentSelectionActivity,
    private val isCaasperCustom: Boolean,
    private val isMeltaTecCustom: Boolean,
    private val consumerType: AEMConsumerType?
) : SimpleDialogButtonListener() {

    /**
     * Only empty text is ignored, so whitespace-only input passes. CAASPER and MeltaTec hosts are
     * trimmed, while banking and consumer hosts are stored as typed.
     */
    override fun onEditableButtonClick(text: String) {
        if (text.isNotEmpty()) {
            // Checked in the same order as the flags in showCustomDomainDialog. With no flag set
            // and no consumerType, the input is dropped.
            when {
                isBankingCustom -> updateBankingEnvironment(text)
                isCaasperCustom -> updateCaasperEnvironment(text)
                isMeltaTecCustom -> updateMeltaTecEnvironment(text)
                consumerType != null -> updateConsumerEnvironment(text, consumerType)
                else -> { /* No action needed */ }
            }
        }
    }

    /**
     * The host is stored before applyEnvironment, which switches to the CUSTOM config file and
     * reloads it.
     */
    private fun updateBankingEnvironment(text: String) {
        // Set new custom host
        preferenceStore().putString(DefaultSharedPrefConstants.KEY_BANKING_SERVICES_CUSTOM_HOST, text)
        
        // Apply the environment changes
        EnvironmentSelectionActivity.applyEnvironment(
            activity,
            EnvironmentConfig.CUSTOM.ordinal,
            EnvironmentConfig.CUSTOM.configFile
        )
    }

    private fun updateCaasperEnvironment(text: String) {
        // Unlike MeltaTec, the custom CAASPER host goes straight into KEY_CAASPER_ENV, the same
        // key a preset URL uses.
        preferenceStore().putString(DefaultSharedPrefConstants.KEY_CAASPER_ENV, text.trim())
        activity.findViewById<TextView>(R.id.caasper_env_value)!!.text = 
            PList.getPersonalisedContentUrl(text.trim())
    }

    /**
     * The environment is set to CUSTOM and the host is kept under its own key. The label is
     * rebuilt from the saved setting, not from the typed text.
     */
    private fun updateMeltaTecEnvironment(text: String) {
        // Update environment type
        EnvironmentSelectionActivity.saveMeltaTecEnv(MeltaTecEnvironmentSetting.MeltaTecEnv.CUSTOM.name)
        
        // Save custom host
        preferenceStore().putString(
            DefaultSharedPrefConstants.KEY_MELTATEC_SERVICES_CUSTOM_HOST,
            text.trim()
        )
        
        // Restart MeltaTec with new config
        EnvironmentSelectionActivity.restartMeltaTec(activity)
        
        // Update UI
        activity.findViewById<TextView>(R.id.meltatec_env_value)!!.text =
            EnvironmentSelectionActivity.meltaTecEnvironmentUrl()
    }

    /**
     * Any type other than PRODUCTS is treated as connect.
     */
    private fun updateConsumerEnvironment(text: String, type: AEMConsumerType) {
        when (type) {
            AEMConsumerType.PRODUCTS -> {
                // Clear previous custom products host
                preferenceStore().remove(DefaultSharedPrefConstants.KEY_PRODUCTS_SERVICES_CUSTOM_HOST)
                
                // Set environment type
                preferenceStore().putString(DefaultSharedPrefConstants.KEY_PRODUCT_ENV, EnvironmentSetting.Env.CUSTOM.name)
                // This passes the Env name CUSTOM, whereas a preset pick passes the URL from the
                // list.
                EnvironmentSelectionActivity.getProductsSetting(activity).setEnv(EnvironmentSetting.Env.CUSTOM.name)
                
                // Save custom host
                preferenceStore().putString(DefaultSharedPrefConstants.KEY_PRODUCTS_SERVICES_CUSTOM_HOST, text)
            }
            else -> {
                // Clear previous custom connect host
                preferenceStore().remove(DefaultSharedPrefConstants.KEY_CONNECT_SERVICES_CUSTOM_HOST)
                
                // Set environment type
                preferenceStore().putString(DefaultSharedPrefConstants.KEY_CONNECT_ENV, EnvironmentSetting.Env.CUSTOM.name)
                EnvironmentSelectionActivity.getConnectSetting(activity).setEnv(EnvironmentSetting.Env.CUSTOM.name)
                
                // Save custom host
                preferenceStore().putString(DefaultSharedPrefConstants.KEY_CONNECT_SERVICES_CUSTOM_HOST, text)
            }
        }
        
        // Update UI
        EnvironmentSelectionActivity.updateEnvironmentLabel(activity, type)
    }
}
