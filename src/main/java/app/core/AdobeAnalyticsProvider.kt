/*
 * Connects the app's analytics listener callbacks to the Adobe Mobile SDK. Construction submits
 * SDK setup and tracking-key loading to the shared serial executor service and registers the data
 * provider with the helper. View, action and app events become page-tracking tasks on that same
 * executor, submitted after the setup task. Lifecycle start records the advertising identifier on
 * a coroutine and starts the SDK lifecycle with the context data, while lifecycle stop pauses it.
 * Every event ends by sending queued hits, and resolveValue blocks its caller until the SDK
 * supplies visitor-decorated URL info.
 */
package app.core

import android.content.Context
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.MobileCore
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.dorrifen.banking.android.commons.analytics.context.AndroidTrackableContext
import com.dorrifen.banking.android.commons.analytics.helper.AdobeSDKHelper
import com.dorrifen.banking.android.commons.preferences.Keys
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.commons.analytics.trackable.AppTrackable
import com.dorrifen.banking.commons.analytics.trackable.LifecycleTrackable
import com.dorrifen.banking.commons.analytics.trackable.UserTrackable
import com.dorrifen.banking.commons.concurrent.Concurrency
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.Callable

class AdobeAnalyticsProvider
constructor(private val context: Context,
            private val dataProvider: AnalyticsDataProvider) : AnalyticsListener {

    init {
        // Setup is queued rather than run inline, so the constructor returns before the SDK is
        // initialised. Page tasks that onEvent submits later go to this same executor.
        Concurrency.INSTANCE.serialExecutorService.submit(InitTask())
        AdobeSDKHelper.setAdditionalDataProvider(dataProvider)
    }

    // Dispatch compares trackables by identity (===), so only these exact constants match a
    // branch.
    override fun onEvent(trackable: Trackable, trackingContext: TrackingContext?) {
        if (trackable === UserTrackable.VIEW || trackable === UserTrackable.ACTION || trackable === AppTrackable.EVENT) {
            // The !! means a null tracking context throws NullPointerException on the calling
            // thread, before any task is queued.
            Concurrency.INSTANCE.serialExecutorService.submit(PageTrackingTask(context,
                    trackingContext!!))
        } else if (trackable === LifecycleTrackable.START && trackingContext is AndroidTrackableContext) {
            // Store the advertising identifier off the calling thread
            GlobalScope.launch {
                // This keeps its initial value when the marketing flag is off, ad tracking is
                // limited, or the lookup fails with one of the four logged exception types.
                var advertisingId: String? = ""
                if (PreferencesHolder.provider == null) {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                }
                // An absent flag counts as true, so the identifier is looked up by default.
                if (PreferencesHolder.provider.getBoolean(Keys.CAN_USE_MARKETING_ID_FLAG, true)) {
                    try {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                        if (adInfo != null && !adInfo.isLimitAdTrackingEnabled) {
                            advertisingId = adInfo.id
                        }
                    } catch (e: Exception) {
                        // Only these four types are logged and swallowed. Any other exception is
                        // rethrown inside the coroutine, and the store and SDK calls below are
                        // then skipped.
                        if (e is GooglePlayServicesNotAvailableException ||
                                e is GooglePlayServicesRepairableException ||
                                e is IOException ||
                                e is IllegalStateException) {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                            }
                            LoggerHolder.logger.warn(TAG, e)
                        } else {
                            throw e
                        }
                    }
                }

                if (PreferencesHolder.provider == null) {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                }
                // This runs on every lifecycle start, so the stored value is overwritten each
                // time, including with the initial value.
                PreferencesHolder.provider.putString(Keys.ADVERTISING_IDENTIFIER, advertisingId)

                MobileCore.setAdvertisingIdentifier(advertisingId)
            }

            // This runs on the calling thread right away and does not wait for the coroutine, so
            // lifecycleStart may run before the advertising identifier is set.
            val context = (trackingContext as AndroidTrackableContext).contextData
            val data: Map<String, String> = context.stringifyValues()
            MobileCore.lifecycleStart(data)


        } else if (trackable === LifecycleTrackable.STOP) {
            // STOP needs no tracking context.
            MobileCore.lifecyclePause()
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.debug(TAG, "No VALID trackable or context found, please check $trackable")
        }

        // This runs after every branch, including the unmatched one. It does not wait for the page
        // task submitted above.
        Analytics.sendQueuedHits()
    }

    // It wraps the SDK's callback-based URL decoration in a promise. Then it waits for that
    // promise's result synchronously.
    override fun resolveValue(value: String): String {
        // The emitter completes from one of three branches: an error for a null URL, the URL with
        // the cloud ID added as MCMID when MCMID is absent, or the URL unchanged.
        val promise = Promise.create { emitter: Emitter<String> ->
            Identity.appendVisitorInfoForURL(value) { visitorURL: String? ->
                when {
                    visitorURL == null -> {
                        emitter.onError(Throwable("Invalid Visitor url $visitorURL"))
                    }
                    // Example: a URL holding "%7CMCORGID" but no MCMID becomes
                    // "%7CMCMID%3D<cloudId>%7CMCORGID", the encoded form of
                    // "|MCMID=<cloudId>|MCORGID".
                    !visitorURL.contains("MCMID") -> {
                        Identity.getExperienceCloudId { cloudId ->
                            when {
                                // Both the search and the replacement use encoded forms, so a raw
                                // "|MCORGID" in the URL is not matched and the URL passes through
                                // unchanged.
                                visitorURL.contains(urlEncode("|MCORGID")) -> {
                                    // A null cloudId is formatted as the text "null".
                                    val replacement = String.format("|MCMID=%s|MCORGID", cloudId)
                                    val correctedUrl = visitorURL.replace(urlEncode("|MCORGID"),
                                            urlEncode(replacement), false)
                                    if (LoggerHolder.logger == null) {
                                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                                    }
                                    LoggerHolder.logger.debug(TAG, "CorrectedURL $correctedUrl")
                                    emitter.onSuccess(correctedUrl)
                                }
                                else -> {
                                    emitter.onSuccess(visitorURL)
                                }
                            }
                        }
                    }
                    else -> {
                        emitter.onSuccess(visitorURL)
                    }
                }
            }
        }
        // Wait for the asynchronous visitor info
        val observer = BlockingObserver<String>()
        // The calling thread waits in blockingGet until one of the three emitter branches fires.
        promise.subscribe(observer)
        return observer.blockingGet()
    }

    // If encoding fails, the input is returned unencoded after the error is logged.
    private fun urlEncode(value: String): String {
        try {
            return URLEncoder.encode(value, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.error(TAG, "Error during encoding the value ", e)
        }

        return value
    }

    // A non-null "trackAs" entry sends page data to action tracking instead of state tracking.
    private fun Map<String, Any?>.hasTrackAs(): Boolean {
        return this["trackAs"] != null
    }

    // This needs a String "linkName" entry. If it is missing, IllegalArgumentException is thrown;
    // if it holds a non-String value, the cast throws ClassCastException. Either way the exception
    // is raised inside the executor task.
    private fun trackAction(data: Map<String, Any?>) {
        val actionName = data["linkName"] as String?
        actionName?.let {
            val cleanData = data.stringifyValues().toMutableMap()
            // Drop the page view counter from the action data
            cleanData.remove("ev_pageviews")
            MobileCore.trackAction(actionName, cleanData)
        } ?: run {
            throw IllegalArgumentException("No Action link to track the Action")
        }

    }

    // Entries whose value is null are dropped, and all other values are turned into text with
    // toString. Example: {"a" to 1, "b" to null} becomes {"a" to "1"}.
    fun Map<String, Any?>.stringifyValues(): Map<String, String> {
        val result = HashMap<String, String>()
        for ((key, value) in this){
            if (value != null) {
                result[key] = value.toString()
            }
        }
        return result
    }

    // Gets the page data from the helper and then reports it either as an action or as a state.
    private inner class PageTrackingTask(private val context: Context,
                                         private val trackable: TrackingContext) : Callable<Any> {

        override fun call(): Any? {
            val data = AdobeSDKHelper.trackPage(context, trackable)
            val pageName = data["pageName"] as String?

            if (data.hasTrackAs()) {
                trackAction(data)
            } else {
                // A missing pageName is reported as an empty state name.
                MobileCore.trackState(pageName ?: "", data.stringifyValues())
            }
            return null
        }
    }

    // Initialises the SDK with the provider's report suite and tracking server, then loads the
    // tracking keys.
    private inner class InitTask : Callable<Any> {
        @Throws(IOException::class, XmlPullParserException::class)
        override fun call(): Any? {
            AdobeSDKHelper.init(context, dataProvider.reportSuiteId, dataProvider.trackingServer)
            // The key provider is looked up only while TrackingKeys holds none. Once set, it is
            // shared through TrackingKeys.
            if (TrackingKeys.provider == null) {
                // Falls back to PropertyTrackingKeyProvider when no provider is registered.
                TrackingKeys.provider = CommonsRegistry.INSTANCE.lookup(TrackingKeyProvider::class.java, PropertyTrackingKeyProvider())
            }
            // The keys are loaded on every run of this task, even when the provider already
            // existed.
            TrackingKeys.provider.load(context)
            return null
        }

    }

    // InitTask reads only reportSuiteId and trackingServer. The whole provider is also handed to
    // the helper as additional data.
    interface AnalyticsDataProvider {
        val reportSuiteId: String
        val trackingServer: String
        val applicationName: String
        val appVersion: String
        val locale: String
        val environment: String
    }

    companion object {
        /**
         * This tag is used for every log call in the class.
         */
        private val TAG = "AdobeSDKAnalyticsProvider"
    }

}
