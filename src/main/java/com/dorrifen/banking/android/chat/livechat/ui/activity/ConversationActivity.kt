/*
 * Runs a live chat conversation screen that reads a brand id, authentication params and view
 * params from its launch intent, shows one of three toolbars and starts SDK initialization, which
 * on success posts a ConversationRefreshTask to the main thread and on failure finishes the
 * screen. The hosted conversation fragment reports changes through the ConversationHost and
 * VisibilityListener callbacks (agent state, caption preview, feedback mode, full image mode,
 * visibility). Those callbacks swap the visible toolbar or update fields such as chatActive and
 * clearHistoryEnabled, then call invalidateOptionsMenu so onPrepareOptionsMenu recomputes which
 * actions are shown and enabled. Menu selections open urgent, end-chat or clear-history dialogs.
 * The static companion helpers let other classes reach this activity's private toolbar, brand id
 * and attachFragment.
 */
package com.dorrifen.banking.android.chat.livechat.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.evdedex.api.response.types.ConversationState
import com.evdedex.api.response.types.DialogState
import com.evdedex.api.response.types.TTRType
import com.evdedex.infra.ConversationViewParams
import com.evdedex.infra.Infra
import com.evdedex.infra.LPConversationsHistoryStateToDisplay
import app.core.AuthenticationParams as LPAuthenticationParams
import com.evdedex.infra.messaging_ui.toolbar.CaptionPreviewToolBar
import com.evdedex.infra.messaging_ui.toolbar.LPToolBar
import com.evdedex.infra.messaging_ui.toolbar.SecuredFormToolBar
import com.evdedex.infra.utils.ImageUtils
import com.dorrifen.banking.android.chat.livechat.ui.toolbar.ConversationToolBar
import com.dorrifen.banking.commons.CommonsRegistry
import app.core.AppController
import app.core.ChatContext
import app.core.ClearHistoryConfirmDialog
import app.core.ClearHistoryDialog
import app.core.CompletionCallback
import app.core.ConnectParams
import app.core.ConversationActionDialogs
import app.core.ConversationActivityClickListener
import app.core.ConversationBackClickListener
import app.core.ConversationRefreshTask
import app.core.ConversationFragment
import app.core.ConversationHost
import app.core.ConversationStateHolder
import app.core.FullImageFragment
import app.core.Logger
import app.core.LoggerHolder
import app.core.MessagingManager
import app.core.SdkManager
import app.core.VisibilityListener
import org.bom.bank.R

class ConversationActivity : AppCompatActivity(), ConversationHost, VisibilityListener {

    companion object {
        private const val TAG = "ConversationActivity"

        /** The main tool bar's navigation: the keyboard is hidden, then back is pressed. */
        @JvmStatic
        fun goBack(activity: ConversationActivity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The toolbar's window token is used to close the keyboard, so the token is null if
            // setupToolBars has not run yet.
            imm.hideSoftInputFromWindow(activity.toolBar?.windowToken, 0)
            activity.onBackPressed()
        }

        @JvmStatic
        fun finishOnBack(activity: ConversationActivity) {
            // Routing through onBackPressed rather than finish gives the conversation fragment the
            // first chance to consume the back action.
            activity.onBackPressed()
        }

        @JvmStatic
        fun getToolBar(activity: ConversationActivity): LPToolBar? = activity.toolBar

        @JvmStatic
        fun getBrandId(activity: ConversationActivity): String? = activity.brandId

        @JvmStatic
        fun attachFragment(
            activity: ConversationActivity,
            brandId: String?,
            authenticationParams: LPAuthenticationParams,
            viewParams: ConversationViewParams
        ) {
            activity.attachFragment(brandId, authenticationParams, viewParams)
        }
    }

    /**
     * Read from the "brand_id" extra and may be null; every conversation lookup, dialog and
     * toolbar setup in this class is keyed on it.
     */
    private var brandId: String? = null
    /**
     * Created on the first menu action that needs it and reused for later dialogs.
     */
    private var chatActions: ConversationActionDialogs? = null
    /**
     * Stays null until attachFragment runs, so onResume, initFragment and onNewIntent skip their
     * fragment work until then.
     */
    private var conversationFragment: ConversationFragment? = null
    /**
     * Must be assigned before setupToolBars runs, because setupToolBars passes it to the main
     * toolbar.
     */
    private var historyState: LPConversationsHistoryStateToDisplay? = null
    /**
     * Taken from viewParams.readOnly; when true, onPrepareOptionsMenu returns false and no options
     * menu is displayed.
     */
    private var embedded = false
    private var toolBar: LPToolBar? = null
    private var securedFormToolBar: LPToolBar? = null
    private var captionPreviewToolBar: LPToolBar? = null
    /**
     * Set only by onVisibilityChanged; the urgent toggles and the resolve item stay disabled while
     * it is false.
     */
    private var chatActive: Boolean = false
    /**
     * Cleared while feedback mode is on, which disables the clear-history item in
     * onPrepareOptionsMenu.
     */
    private var clearHistoryEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lpmessaging_ui_activity_conversation)

        // An intent whose "conversation action" extra equals 17771 closes the screen at once; the
        // return skips intent parsing, toolbar setup and SDK initialization.
        intent?.let {
            if (it.getIntExtra(
                    "conversation action",
                    -1
                ) == 17771
            ) {
                this@ConversationActivity.finish()
                return
            }
        }

        brandId = intent.getStringExtra("brand_id")
        // intent must have auth key. If its null we fail fast.
        val authKey =
            intent.getParcelableExtra<Parcelable>("auth_key") as LPAuthenticationParams
        // The view params are cast without a null check, so a launch intent lacking "view_params"
        // fails here, just as a missing auth key does.
        val viewParams = intent.getParcelableExtra<Parcelable>("view_params") as ConversationViewParams
        embedded = viewParams.readOnly
        historyState = viewParams.state

        // Runs after historyState is assigned so the main toolbar receives the history state from
        // these view params.
        setupToolBars(brandId)

        logInfo("### DEVICE_FAMILY: DeviceFamily.MOBILE.name")
        logInfo("### OS_NAME: android")
        logInfo("### OS_VERSION: ${Build.VERSION.SDK_INT}")
        logInfo("### INTEGRATION: Integration.MOBILE_SDK")
        logInfo("### OS_VERSION: ${Build.VERSION.CODENAME}")

        // The fragment is attached only after SDK initialization completes. runOnUiThread keeps
        // the fragment transaction on the main thread whichever thread calls onComplete. onError
        // logs the failure and finishes the activity, so a failed initialization does not leave
        // the screen open without a conversation fragment.
        SdkManager.getInstance().initialize(
            applicationContext,
            ConnectParams(object :
                CompletionCallback {
                override fun onComplete() {
                    runOnUiThread(ConversationRefreshTask(this@ConversationActivity, authKey, viewParams))
                }

                override fun onError(e: Exception) {
                    logInfo("SDK initialization failed: ${e.message}")
                    runOnUiThread { this@ConversationActivity.finish() }
                }
            }, brandId)
        )

        // Runs right after initialize is called and does not wait for onComplete, so the messaging
        // manager holds these view params even if initialization later fails.
        AppController.getInstance().messagingManager.setConversationViewParams(viewParams)
    }

    /**
     * Every message is tagged with TAG.
     */
    private fun logInfo(message: String) {
        // the logger is looked up lazily from the registry
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger.info(TAG, message)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // decodeResource returns null when the drawable cannot be decoded; in that case the window
        // keeps its default background.
        val bitmap = BitmapFactory
            .decodeResource(resources, R.drawable.conversation_background)
        if (bitmap != null) {
            window.setBackgroundDrawable(
                ImageUtils.createBackground(
                    this@ConversationActivity,
                    windowManager,
                    bitmap
                )
            )
        }
    }

    /**
     * Called from onCreate and again whenever agent mode or caption preview ends. It hides the
     * secured-form and caption toolbars, shows the main one and makes it the support action bar
     * again, which undoes the action bar switch made by showCaptionPreview.
     */
    private fun setupToolBars(brandId: String?) {
        toolBar = findViewById<View>(R.id.lpui_tool_bar) as ConversationToolBar
        securedFormToolBar =
            findViewById<View>(R.id.lpui_tool_bar_pci) as SecuredFormToolBar
        captionPreviewToolBar =
            findViewById<View>(R.id.lpui_tool_bar_caption_preview) as CaptionPreviewToolBar
        securedFormToolBar!!.visibility = View.GONE
        captionPreviewToolBar!!.visibility = View.GONE
        toolBar!!.apply {
            visibility = View.VISIBLE
            setBrandId(brandId)
            setConversationsHistoryStateToDisplay(historyState)
            // The toolbar's own title is blanked and the activity title is set to appTitle
            // instead, so the visible caption always comes from the application label.
            title = ""
            setSupportActionBar(this)
        }
        title = appTitle
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeActionContentDescription(R.string.lp_accessibility_navigate_up_button)
        }

        // Set navigation button default navigation
        toolBar!!.setNavigationOnClickListener(ConversationActivityClickListener(this))

        toolBar?.bindViews()
    }

    /**
     * Returning true for the hardware menu key consumes it, so the key cannot open the options
     * menu; every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Items are inflated only when Infra is initialized. Otherwise the menu stays empty, and
     * onPrepareOptionsMenu also skips its item updates.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (Infra.instance.isInitialized()) {
            menuInflater.inflate(R.menu.lpmessaging_ui_item_conversation_actions_menu, menu)
            menu.findItem(R.id.lp_menu_item_mark_urgent)
                ?.contentDescription =
                getString(R.string.lp_accessibility_menu_mark_urgent_chat)
            menu.findItem(R.id.lp_menu_item_dismiss_urgent)
                ?.contentDescription =
                getString(R.string.lp_accessibility_menu_dismiss_urgent_chat)
            menu.findItem(R.id.lp_menu_item_resolve)
                ?.contentDescription =
                getString(R.string.lp_accessibility_menu_end_chat)
            menu.findItem(R.id.lp_menu_item_clear_history)
                ?.contentDescription =
                getString(R.string.lp_accessibility_menu_clear_chat)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * There are three cases. Embedded screens return false and show no menu. With a visible full
     * image or caption preview child fragment, the conversation actions are hidden and false is
     * returned. Otherwise each item's visibility and enabled state is recomputed from the current
     * conversation and dialog.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        var ret: Boolean

        if (embedded) {
            ret = false
        } else if (hasFragmentWithTag(FullImageFragment.TAG) || hasFragmentWithTag("CaptionPreviewFragment")) {
            // in full image or caption preview mode, hide the conversation actions of the toolbar menu
            toolBar?.menu?.let {
                if (it.hasVisibleItems()) {
                    it.findItem(R.id.lp_menu_item_mark_urgent).isVisible = false
                    it.findItem(R.id.lp_menu_item_resolve).isVisible = false
                    it.findItem(R.id.lp_menu_item_clear_history).isVisible = false
                    it.findItem(R.id.lp_menu_item_dismiss_urgent).isVisible = false
                }
            }
            ret = false
        } else {
            if (Infra.instance.isInitialized()) {
                val manager =
                    AppController.getInstance().messagingManager
                val cr = manager.conversationsManager.getCurrentConversation(
                    brandId
                )

                val conversation = manager.conversationsManager.getCurrentConversation(
                    brandId
                )
                // True only when a current conversation exists for brandId and its state is OPEN;
                // a missing conversation counts as not open.
                val conversationState =
                    conversation != null && conversation.state == ConversationState.OPEN
                val dialogState = manager.dialogsManager.activeDialog
                // A dialog already in CLOSE state is passed as null; isDialogStateOpen is true
                // exactly when checkDialogState returns null for that argument.
                val isDialogStateOpen =
                    MessagingManager.checkDialogState(
                        if (dialogState != null && dialogState.state == DialogState.CLOSE) null else dialogState
                    ) == null

                // With no current conversation the type defaults to NORMAL. For example, URGENT
                // hides "mark urgent" and shows "dismiss urgent", while any other type does the
                // reverse.
                val ttrType = cr?.ttrType ?: TTRType.NORMAL
                // This local copy shadows the field, so both branches below read the value last
                // set by onVisibilityChanged.
                val chatActive = chatActive

                when (ttrType) {
                    TTRType.URGENT -> {
                        menu.findItem(R.id.lp_menu_item_mark_urgent).setVisible(false)
                        menu.findItem(R.id.lp_menu_item_dismiss_urgent).setVisible(true)
                        menu.findItem(R.id.lp_menu_item_dismiss_urgent)
                            .setEnabled(chatActive && conversationState && isDialogStateOpen)
                    }
                    else -> {
                        menu.findItem(R.id.lp_menu_item_dismiss_urgent).setVisible(false)
                        menu.findItem(R.id.lp_menu_item_mark_urgent).setVisible(true)
                        menu.findItem(R.id.lp_menu_item_mark_urgent)
                            .setEnabled(chatActive && conversationState && isDialogStateOpen)
                    }
                }

                // Resolving needs an active chat and an open conversation, but unlike the urgent
                // toggles it ignores the dialog state.
                menu.findItem(R.id.lp_menu_item_resolve)
                    .setEnabled(this.chatActive && conversationState)
                menu.findItem(R.id.lp_menu_item_clear_history)
                    .setEnabled(clearHistoryEnabled)
            }
            // super runs last, after the items are set, and its result decides whether the menu is
            // shown.
            ret = super.onPrepareOptionsMenu(menu)
        }
        return ret
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle toolbar action.
        if (item.itemId == R.id.lp_menu_item_mark_urgent || item.itemId == R.id.lp_menu_item_dismiss_urgent) {
            val manager =
                AppController.getInstance().messagingManager
            val cr = manager.conversationsManager.getCurrentConversation(
                brandId
            )
            if (cr.ttrType == TTRType.URGENT) {
                if (chatActions == null) {
                    chatActions =
                        ConversationActionDialogs(AppController.getInstance().messagingManager)
                }
                chatActions?.showDismissUrgentDialog(this, cr.conversationId, this.brandId)
            } else {
                if (chatActions == null) {
                    chatActions =
                        ConversationActionDialogs(AppController.getInstance().messagingManager)
                }
                chatActions?.showMarkUrgentDialog(this, cr.conversationId, brandId)
            }
        } else if (item.itemId == R.id.lp_menu_item_resolve) {
            if (chatActions == null) {
                chatActions =
                    ConversationActionDialogs(AppController.getInstance().messagingManager)
            }
            chatActions?.showEndConversationDialog(this, brandId)
        } else if (item.itemId == R.id.lp_menu_item_clear_history) {
            val cr = AppController.getInstance().messagingManager.conversationsManager
                .getCurrentConversation(brandId)
            if (cr != null && cr.state == ConversationState.OPEN) {
                val clearHistoryDialog = ClearHistoryDialog()
                val bundle = Bundle()
                clearHistoryDialog.arguments = bundle
                clearHistoryDialog.show(fragmentManager, TAG)
            } else {
                val context = Infra.instance.applicationContext
                // The preference key is the resource id's integer turned into text, and the
                // resource's boolean is the fallback. A runtime value stored under that key
                // therefore overrides the packaged setting.
                if (context.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE)
                        .getBoolean(
                            R.bool.clear_history_show_confirm_dialog.toString(),
                            context.resources.getBoolean(R.bool.clear_history_show_confirm_dialog)
                        )
                ) {
                    val clearHistoryConfirmDialog =
                        ClearHistoryConfirmDialog()
                    val bundle = Bundle()
                    // The confirm dialog receives the brand id as its target, so it clears history
                    // for the same brand this screen shows.
                    bundle.putString("target_id", brandId)
                    clearHistoryConfirmDialog.arguments = bundle
                    clearHistoryConfirmDialog.show(
                        fragmentManager,
                        TAG
                    )
                } else {
                    AppController.getInstance().messagingManager.clearHistory(brandId)
                }
            }
        }

        // The super result is returned even for items already handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reuses a fragment already registered under the "ConversationFragment" tag, for example one
     * restored after recreation, and otherwise creates a new one. The field holds the new instance
     * even when the finishing or destroyed check below stops the add transaction.
     */
    private fun attachFragment(
        brandId: String?,
        authenticationParams: LPAuthenticationParams,
        viewParams: ConversationViewParams
    ) {
        // try to find the fragment
        conversationFragment =
            supportFragmentManager.findFragmentByTag("ConversationFragment") as ConversationFragment?
        if (conversationFragment == null) {
            // no fragment found, create it
            conversationFragment = ConversationFragment.newInstance(
                brandId,
                authenticationParams, viewParams
            )
            if (isFinishing || isDestroyed) {
                return
            }
            conversationFragment?.let {
                supportFragmentManager.beginTransaction().apply {
                    add(
                        R.id.lpui_fragment_container,
                        it,
                        "ConversationFragment"
                    )
                }.commit()
            }
        } else {
            // fragment exists, init it
            initFragment()
        }
    }

    /**
     * Re-attaches the fragment only if it is already added; a fragment that was created but never
     * added is left alone.
     */
    private fun initFragment() {
        if (conversationFragment == null) {
            return
        }

        conversationFragment?.let {
            if (it.isAdded) {
                logInfo("initFragment. attaching fragment")

                // The check runs before the transaction, so nothing is committed on an activity
                // that is finishing or already destroyed.
                if (isFinishing || isDestroyed) {
                    return
                }

                supportFragmentManager.beginTransaction()
                    .attach(conversationFragment!!)
                    .commit()
            }
        }
    }

    /**
     * A finish request left in ConversationStateHolder is cleared before finish runs, so it closes
     * the screen only once.
     */
    override fun onStart() {
        super.onStart()
        if (ConversationStateHolder.finishRequested) {
            ConversationStateHolder.finishRequested = false
            this@ConversationActivity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-attaches the fragment, and resumeReceivers pairs with pauseReceivers in
        // onPause.
        if (conversationFragment != null) {
            initFragment()
        }
        toolBar?.resumeReceivers()
    }

    override fun onPause() {
        super.onPause()
        toolBar?.pauseReceivers()
    }

    /**
     * Applies the same 17771 check as onCreate, but here the fragment is told the conversation
     * closed before the screen finishes. The activity's stored intent is not replaced by the new
     * one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.getIntExtra(
                "conversation action",
                -1
            ) == 17771
        ) {
            if (conversationFragment != null) {
                ConversationFragment.notifyConversationClosed()
            }
            this@ConversationActivity.finish()
        }
    }

    /**
     * The fragment gets the first chance; when its onBackPressed returns true the event is
     * consumed and the activity stays open.
     */
    override fun onBackPressed() {
        conversationFragment?.let {
            if (it.onBackPressed()) {
                return
            }
        }

        super.onBackPressed()
    }

    /*
    * Try to find a matching fragment in the fragment manager
    *
    * @return true if the tag matches a visible fragment
    * */
    private fun hasFragmentWithTag(tag: String): Boolean {
        // Only the first fragment in the support fragment manager is searched, through its child
        // fragments. The result is false when there are no fragments or the tagged child is
        // missing or hidden.
        var ret = false
        val fragments = supportFragmentManager.fragments
        if (!fragments.isEmpty()) {
            val conversationFragment = fragments[0]
            val childFragment = conversationFragment.childFragmentManager.findFragmentByTag(tag)
            ret = childFragment != null && childFragment.isVisible
        }
        return ret
    }

    /**
     * Feedback mode disables clear history and refreshes the menu. Leaving feedback mode while a
     * full image child is visible re-applies full image mode to the toolbar.
     */
    override fun onFeedBackModeChanged(feedBackMode: Boolean, chatContext: ChatContext?) {
        toolBar!!.setFeedBackMode(feedBackMode, chatContext)
        clearHistoryEnabled = !feedBackMode
        invalidateOptionsMenu()

        if (hasFragmentWithTag(FullImageFragment.TAG) && !feedBackMode) {
            onFullImageModeChanged(true)
        }
    }

    /**
     * An active agent swaps in the secured-form toolbar on the UI thread. Otherwise setupToolBars
     * restores the main toolbar on the calling thread.
     */
    override fun onAgentStateChanged(agentActive: Boolean, agentName: String?) {
        if (agentActive) {
            runOnUiThread {
                toolBar?.let {
                    it.visibility = View.GONE
                }
                securedFormToolBar?.let {
                    it.visibility = View.VISIBLE
                }
                securedFormToolBar?.let {
                    it.setAgentName(agentName)
                    it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    it.title = ""
                    it.setNavigationContentDescription(R.string.lp_tool_bar_close_button_description)
                    // The secured-form toolbar gets a close icon and description, and its
                    // navigation runs ConversationBackClickListener instead of the main toolbar's
                    // listener.
                    it.navigationIcon = it.resources.getDrawable(R.drawable.lpinfra_close_btn)
                    it.setNavigationOnClickListener(ConversationBackClickListener(this@ConversationActivity))
                }
                title = appTitle
            }
        } else {
            setupToolBars(brandId)
        }
    }

    /**
     * The caption toolbar becomes the support action bar while the preview is shown; hiding the
     * preview calls setupToolBars, which returns that role to the main toolbar.
     */
    override fun showCaptionPreview(showCaption: Boolean, agentName: String?) {
        if (showCaption) {
            runOnUiThread {
                toolBar?.let {
                    it.visibility = View.GONE
                }
                captionPreviewToolBar?.let {
                    it.visibility = View.VISIBLE
                }
                captionPreviewToolBar?.let {
                    it.title = agentName
                }

                setSupportActionBar(captionPreviewToolBar)
                supportActionBar?.let {
                    it.setDisplayHomeAsUpEnabled(true)
                }
                captionPreviewToolBar?.let {
                    it.setNavigationOnClickListener(ConversationBackClickListener(this@ConversationActivity))
                }
            }
        } else {
            setupToolBars(brandId)
        }
    }

    override fun onFullImageModeChanged(fullImageMode: Boolean) {
        toolBar?.setFullImageMode(fullImageMode)
        if (fullImageMode) {
            toolBar?.setCloseNavigation()
        }
        // Refreshing the menu lets onPrepareOptionsMenu hide the conversation actions while a full
        // image is visible.
        invalidateOptionsMenu()
    }

    override fun onToolBarStateChanged(chatContext: ChatContext) {
        toolBar?.setDoneAction(chatContext)
    }

    /**
     * Called by the fragment as the chat becomes active or inactive; the refreshed menu then
     * re-evaluates the urgent and resolve items.
     */
    override fun onVisibilityChanged(isActive: Boolean) {
        chatActive = isActive
        invalidateOptionsMenu()
    }

    private val appTitle: String
        get() {
            val packageInfo = this.applicationInfo
            val labelRes = packageInfo.labelRes
            // labelRes is 0 when the application label is a literal string rather than a resource.
            // For example, a label defined only as text returns nonLocalizedLabel, and a
            // resource-backed label is looked up with getString.
            return if (labelRes == 0) packageInfo.nonLocalizedLabel.toString() else this.getString(
                labelRes
            )
        }
}
