/*
 * Builds the JavaScript bridge plugins for a WebView, exposes each plugin under every name in its
 * supportedMethods, and removes those names on detach. attach must come first: detach works only
 * from the list attach stored, so without attach it does nothing.
 */
package app.core

import android.app.Activity
import android.webkit.WebView
import java.lang.ref.WeakReference

class JsInterfaceRegistry {

    /**
     * Stays null until attach; each attach replaces it, so detach then removes only the names of
     * the latest list.
     */
    private var interfaces: List<JsNativePlugin>? = null

    companion object {

        /**
         * The activity must still be referenced and be a BaseAppCompatActivity, or the lifecycle lookup
         * throws.
         */
        private fun buildInterfaces(view: WebView, activity: WeakReference<Activity>): List<JsNativePlugin> {
            // adds all plugins, then keeps only the available ones
            val configure: (ItemListBuilder<JsNativePlugin>) -> Unit = { listBuilder ->
                val addPlugins: (ItemAdder<JsNativePlugin>) -> Unit = { plugins ->
                    plugins.add(NativeDocumentPlugin(activity))
                    plugins.add(FetchFeaturePlugin(view))
                    val lifecycle = (activity.get() as BaseAppCompatActivity).lifecycle
                    plugins.add(NativeJsChatPlugin(view, lifecycle))
                    plugins.add(DocumentViewerPlugin(activity))
                }
                val adder = ItemAdder<JsNativePlugin>()
                addPlugins(adder)
                listBuilder.items.addAll(adder.items)
                val isAvailable: (JsNativePlugin) -> Boolean = { it.isAvailable }
                listBuilder.items = ArrayList(listBuilder.items.filter(isAvailable))
            }
            // configure fills the empty builder and then keeps only plugins whose isAvailable is
            // true, so the result may be empty.
            val builder = ItemListBuilder<JsNativePlugin>()
            configure(builder)
            return builder.items
        }
    }

    fun attach(view: WebView, activity: WeakReference<Activity>) {
        interfaces = buildInterfaces(view, activity)
        interfaces?.forEach {
            // One plugin can be registered under several names, each mapping to the same object.
            it.supportedMethods.forEach { method ->
                view.addJavascriptInterface(it, method)
            }
        }
    }

    fun detach(view: WebView?) {
        interfaces?.forEach {
            // With a null view nothing is removed.
            it.supportedMethods.forEach { method ->
                view?.removeJavascriptInterface(method)
            }
        }
    }

}
