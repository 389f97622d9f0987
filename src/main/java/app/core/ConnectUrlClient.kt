package app.core

import android.app.Activity
import android.content.Context
import android.webkit.WebView

/**
 * Services App related URL requests from a dedicated WebView Client
 */
class ConnectUrlClient(context: Context) : AppActionPlugin(context) {

    override fun doHandle(view: WebView, url: String): Boolean {
        // the query is colon separated; its second and optional third parts are passed on
        val separator = "\\?"
        // Takes the text after the last "?"; for "a?x:n:f" the query is "x:n:f", giving name "n"
        // and first_name "f". A URL ending in "?" yields an empty query.
        var query = url?.let {
            if (it.contains("?")){
                with(it.split(separator.toRegex()).dropLastWhile { part -> part.isEmpty() }) {
                    if (this.size > 1)
                        this[this.size - 1]
                    else
                        ""
                }
            } else ""
        } ?: ""
        if (query.isNotEmpty()) {
            val array = query.split(":").toTypedArray()
            if (array.size > 1) {
                array[1]?.let {name ->
                    val first_name = if (array.size > 2) array[2] else null
                    // The view's context must be an Activity; it is finished once the connection
                    // is started.
                    // uri and fromDashboard left at their defaults (exclusion bits 0x8 and 0x10)
                    ConnectCallHelper.startConnect(
                        view.context,
                        name,
                        first_name,
                        null,
                        false,
                        0x18
                    )
                    (view.context as Activity).finish()
                    return true
                }
            }
        }
        return false
    }

    override fun getAction() = "connect"

    companion object

}
