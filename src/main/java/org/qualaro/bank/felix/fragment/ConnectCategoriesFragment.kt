/*
 * Lists call-intent categories in a RecyclerView and shows an optional chat tile. The categories
 * arrive through newInstance and live in a field, not in arguments. onCreateView builds the list,
 * routes taps to listener.showCategoryOptions and fills the chat tile from config. On each
 * visibility change the tile is shown or hidden from config and the listener's LP session id. On
 * resume a deep link can open a category whose heading matches the fourth path segment.
 */
package org.qualaro.bank.felix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.CategoryAdapter
import app.core.ConfigHolder
import app.core.ConfigStore
import androidx.recyclerview.widget.DefaultItemAnimator
import app.core.Logger
import app.core.LoggerHolder
import app.core.MarginItemDecoration
import app.core.WebViewUtils
import com.dorrifen.banking.commons.CommonsRegistry
import java.util.Locale
import org.bom.bank.R
import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO

class ConnectCategoriesFragment : AbstractConnectFragment() {

    companion object {
        /**
         * Tagged with the parent class's simple name, AbstractConnectFragment, not this class.
         */
        private val TAG2 = AbstractConnectFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(categories: List<CallIntentMenuCategoryDMO>): Fragment {
            val fragment = ConnectCategoriesFragment()
            fragment.categories = categories
            return fragment
        }
    }

    /**
     * Null until newInstance sets it; while null, no adapter is built and deep links open nothing.
     */
    private var categories: List<CallIntentMenuCategoryDMO>? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: CategoryAdapter? = null

    /**
     * Forwards a tapped category to the listener; nothing happens while listener is null.
     */
    private val itemListener = object : CategoryAdapter.CategoryClickListener {
        override fun onCategoryClick(category: CallIntentMenuCategoryDMO) {
            listener?.showCategoryOptions(category)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_connect_categories, container, false)
        recyclerView = view.findViewById<View>(R.id.recycler_view_connect_categories) as RecyclerView

        val message = requireContext().getString(R.string.qc_call_type)

        // The prompt text goes to the host through the listener before the list is built.
        listener?.showMessage(message)

        val list: List<CallIntentMenuCategoryDMO>? = categories

        if(recyclerView != null) {
            // Animator, layout manager and margin decoration are set on the freshly inflated
            // RecyclerView before any adapter is attached.
            recyclerView!!.itemAnimator = DefaultItemAnimator()
            recyclerView!!.layoutManager = LinearLayoutManager(activity)
            val size = recyclerView!!.resources.getDimension(R.dimen.item_view_margin_12dp)
            recyclerView!!.addItemDecoration(MarginItemDecoration(0, 0, 0, size.toInt(), 7))
        }

        list?.let { l ->

            categories = l
            // An adapter that already exists is notified and attached again to the current
            // RecyclerView; a new one is attached to the current RecyclerView.
            if(adapter != null) {
                adapter!!.notifyDataSetChanged()
                recyclerView!!.adapter = adapter
            } else {
                adapter = CategoryAdapter(context!!, list, itemListener)
                recyclerView!!.adapter = adapter
            }
        }

        // Chat now tile
        chatTileGroup = view.findViewById<ViewGroup>(R.id.chat_tile_group)
        chatTileGroup?.let { group ->
            if (ConfigHolder.instance == null) {
                ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
            }
            val title = ConfigHolder.instance.getStringOrDefault("chat.tile.tile", "")
            if (ConfigHolder.instance == null) {
                ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
            }
            val subtitle = ConfigHolder.instance.getStringOrDefault("chat.tile.subtitle", "")
            // Empty or missing config keeps the layout's own title and subtitle text.
            if (!title.isNullOrEmpty()) {
                group.findViewById<TextView>(R.id.chat_tile_title)?.text = title
            }
            if (!subtitle.isNullOrEmpty()) {
                group.findViewById<TextView>(R.id.chat_tile_subtitle)?.text = subtitle
            }

            group.findViewById<Button>(R.id.chat_now_button)?.let { button ->
                WebViewUtils.setClickListener(button, ChatNowClickListener(this))
            }
        }

        return view
    }

    private var chatTileGroup: View? = null

    /**
     * The tile is visible only when shown is true, "chat.native" is true, and the listener has a
     * non-empty LP session id. In every other case it is GONE.
     */
    private fun hideChatTileOrUpdateState(shown: Boolean) {
        var visible = false
        if (shown) {
            if (ConfigHolder.instance == null) {
                ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
            }
            if (ConfigHolder.instance.getBoolean("chat.native", false)) {
                // Example: shown true, chat.native true and lpSessionId "abc" give VISIBLE; an
                // lpSessionId of "" or a null listener gives GONE.
                val categoryHeading = listener?.lpSessionId
                visible = !categoryHeading.isNullOrEmpty()
            }
        }

        val activity = activity
        // runOnUiThread runs at once on the main thread and posts otherwise; with no attached
        // activity the visibility stays unchanged.
        activity?.runOnUiThread {
            chatTileGroup?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        hideChatTileOrUpdateState(visible)
    }

    override fun handlePathSegments(pathSegments: List<String>) {
        if (LoggerHolder.instance == null) {
            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        // Logs the segment count, such as "4", or the fallback text when the list is null.
        LoggerHolder.instance.debug(
            TAG2,
            pathSegments?.size?.toString() ?: "No path segments defined..."
        )

        if (pathSegments != null) {
            // Needs at least four segments; index 3 is lowercased with the default locale, though
            // the heading comparison ignores case anyway.
            val category = pathSegments[3].lowercase(Locale.getDefault())
            if (category.isNotEmpty()) {
                // Nothing is opened if categories is null.
                categories?.forEach { cat ->
                    if (category.equals(cat.heading, ignoreCase = true)) {
                        listener?.showCategoryOptions(cat)
                        // Only the first matching category is opened; for example, segment "cards"
                        // opens a category headed "Cards".
                        return
                    }
                }
            }
        }
    }

    override fun onResume() {
        // The deep link is handled after the parent's onResume runs.
        super.onResume()
        handleDeeplink()
    }

    override fun getPathDepth(): Int {
        return 3
    }

    override fun getTrackingName(): String {
        return "ConnectLanding"
    }
}
