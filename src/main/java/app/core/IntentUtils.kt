/*
 * Builds and launches Android intents for dialling and for sharing plain text. shareText sends one
 * ACTION_SEND through the system chooser. shareTextWithChooser instead queries the apps that
 * accept plain text, drops those in excludedPackages, and builds an explicit intent per remaining
 * app to seed the chooser. Both share methods return true once startActivity succeeds and false
 * when no app can take the content.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.dorrifen.banking.commons.CommonsRegistry
import org.bom.bank.R
import java.util.Locale
import kotlin.collections.ArrayList

object IntentUtils {

    private val TAG = "IntentUtils"

    // Lower-cased package names, separated by ';' in the config, that are left out of the share chooser
    private val excludedPackages: List<String>? = run {
        // Read once, when the object is first used. A blank or missing value yields null, so
        // nothing is excluded. For example "Com.A; com.b" becomes com.a and com.b after spaces are
        // removed and the text is lower-cased with the default locale.
        if (ConfigHolder.instance == null) {
            ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
        }
        ConfigHolder.instance!!.getString("kExcludePackagesFromShareViaList")
            ?.ifBlank { null }?.replace(" ", "")?.lowercase(Locale.getDefault())?.split(";")
    }

    @JvmStatic
    fun createDialIntent(context: Context, phone: String?): Intent {
        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.type = "text/plain"
        // The dial URI is the tel_number string resource with phone substituted; ACTION_DIAL only
        // opens the dialer and places no call.
        callIntent.data = Uri.parse(context.getString(R.string.tel_number, phone))

        return callIntent
    }

    @JvmStatic
    fun shareText(context: Context, subject: String?, text: String?): Boolean {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        // Only ActivityNotFoundException is caught and mapped to false; other failures from
        // startActivity propagate to the caller.
        return try {
            context.startActivity(Intent.createChooser(sendIntent, subject))
            true
        } catch (e: ActivityNotFoundException) {
            if (LoggerHolder.instance == null) {
                LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.instance!!
                .error(IntentUtils.TAG, "No apps has been found to share the content. ", e)
            false
        }
    }

    @JvmStatic
    @Suppress("ComplexMethod")
    fun shareTextWithChooser(context: Context, subject: String?, messageBody: String?): Boolean {
        val packageManager = context.packageManager
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        // Package names are lower-cased before the lookup, matching the form of excludedPackages.
        // An empty query result, or one where every app is excluded, ends the chain as null and
        // the method returns false.
        return (packageManager.queryIntentActivities(sendIntent, 0).takeIf { it.isNotEmpty() }
            ?.asSequence()
            ?.filterNot { queriedApp ->
                excludedPackages?.contains(
                    queriedApp?.activityInfo?.packageName?.lowercase(Locale.getDefault()),
                ) ?: false
            }?.map { filteredResolveInfo ->
                filteredResolveInfo?.activityInfo?.let { activityInfo ->
                    val packageName = activityInfo.packageName
                    val name = activityInfo.name
                    when {
                        // Only activities with a non-blank package and class name get an explicit
                        // intent; the rest map to null in the list.
                        packageName.isNotBlank() && name.isNotBlank() -> {
                            Intent(Intent.ACTION_SEND).apply {
                                component = ComponentName(activityInfo.packageName, activityInfo.name)
                                type = "text/plain"
                                setPackage(activityInfo.packageName)
                                putExtra(Intent.EXTRA_TEXT, messageBody)
                                putExtra(Intent.EXTRA_SUBJECT, subject)
                            }
                        }
                        else -> null
                    }
                }
            }?.toList()?.takeIf { it.isNotEmpty() })?.let { intentList ->
            // The first intent is the chooser target, the remaining ones are offered as initial intents
            val intents = ArrayList(intentList)
            // With three remaining apps, for example, the first intent becomes the chooser target
            // and the other two go in EXTRA_INITIAL_INTENTS, so all three are offered. removeAt(0)
            // keeps the target from appearing twice.
            val chooserIntent =
                Intent.createChooser(
                    intents.removeAt(0),
                    subject,
                )
            try {
                chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    intents.toTypedArray<Parcelable?>(),
                )
                context.startActivity(chooserIntent)
                true
            } catch (e: ActivityNotFoundException) {
                if (LoggerHolder.instance == null) {
                    LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.instance!!
                    .error(IntentUtils.TAG, "No apps has been found to share the content. ", e)
                false
            }
        } ?: false
    }
}
