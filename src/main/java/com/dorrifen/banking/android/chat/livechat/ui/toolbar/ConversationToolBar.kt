/*
 * Customizes the chat screen toolbar: it adds an avatar-and-title header to the base toolbar,
 * shows the assigned agent's nickname and round avatar, and shows or hides an agent-typing
 * indicator. bindViews() binds the header views, reads the typing-announcement settings and
 * registers two broadcast receivers, one for "agent_typing" and one for "BROADCAST_AGENT_CHANGED".
 * Typing broadcasts reach updateTypingVisibility() through handleTypingIntent(). loadAgentHeader()
 * finds the active dialog, loads the agent profile on DatabaseQueue and fills the header in a
 * callback, or falls back to the default title. Feedback and full-image modes set the inherited
 * conversationCovered flag, which keeps the typing indicator hidden while either mode is on.
 */
package com.dorrifen.banking.android.chat.livechat.ui.toolbar

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.AnalyticsTracker
import app.core.AppController
import app.core.AsyncRequest
import app.core.AsyncRequestRunner
import app.core.BroadcastRegistrar
import app.core.ChatContext
import app.core.CircleTransformation
import app.core.ConversationTitleClickListener
import app.core.DatabaseQueue
import app.core.ParticipantInfo
import app.core.PicassoProvider
import app.core.ToolBarClickListener
import app.core.ConversationToolbarClickListener
import app.core.ToolBarIntentListener
import app.core.ToolBarNavigationListener
import app.core.WebViewUtils
import com.evdedex.infra.Infra
import com.evdedex.infra.LPConversationsHistoryStateToDisplay
import com.evdedex.infra.messaging_ui.toolbar.LPToolBar
import org.bom.bank.R

class ConversationToolBar : LPToolBar {

    private var agentAvatarView: ImageView? = null
    private var titleView: TextView? = null
    private var typingView: TextView? = null
    private var avatarLayout: LinearLayout? = null
    private var feedbackButton: Button? = null
    private var agentChangedReceiver: BroadcastRegistrar? = null
    private var typingReceiver: BroadcastRegistrar? = null
    /**
     * True only when the announce setting is on and the in-bubble setting is off. While false, a
     * typing broadcast never makes the indicator visible or announces anything.
     */
    private var typingAnnounceEnabled: Boolean = false
    /**
     * Format string that gets the shown agent name as its argument. It is used only when the title
     * text is not empty.
     */
    private var typingAnnouncementFormat: String? = null
    private var agentTypingDescription: String? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The feedback button is the only view bound here. The header views are bound later, in
        // bindViews().
        feedbackButton = findViewById<View>(R.id.lpui_toolbar_feedback_action) as Button
    }

    override fun bindViews() {
        val toolbarLayoutContainer = findViewById<View>(R.id.lpmessaging_ui_toolbar_avatar_title_container) as RelativeLayout
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated header to the container, so the findViewById calls
        // below can find its child views from the toolbar.
        inflater.inflate(R.layout.lpmessaging_ui_toolbar_avatar_title, toolbarLayoutContainer, true)
        avatarLayout = findViewById<View>(R.id.lpui_avatar_layout) as LinearLayout
        titleView = findViewById<View>(R.id.lpui_toolbar_title) as TextView
        typingView = findViewById<View>(R.id.lpui_toolbar_typing) as TextView
        agentAvatarView = findViewById<View>(R.id.lpui_toolbar_agent_avatar) as ImageView
        // Runtime config overrides the resource defaults
        val appContext = Infra.instance.applicationContext
        val announcePref = appContext.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE)
        // The preference key is the resource id turned into a string. When nothing is stored under
        // it, the bool resource value is the default.
        val announceAgentTyping = announcePref.getBoolean(R.bool.announce_agent_typing.toString(), appContext.resources.getBoolean(R.bool.announce_agent_typing))

        val bubblePref = appContext.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE)
        val showAgentTypingInMessageBubble = bubblePref.getBoolean(R.bool.show_agent_typing_in_message_bubble.toString(), appContext.resources.getBoolean(R.bool.show_agent_typing_in_message_bubble))
        // Example: announce true and bubble false gives true. Bubble true gives false whatever the
        // announce value is.
        typingAnnounceEnabled = announceAgentTyping && !showAgentTypingInMessageBubble
        typingAnnouncementFormat = resources.getString(R.string.lp_accessibility_is_typing)
        agentTypingDescription = resources.getString(R.string.lp_accessibility_agent_is_typing)
        // Registering last means the views and announcement strings are ready before the first
        // typing broadcast arrives.
        registerReceivers()
    }

    /**
     * createReceivers() creates the receivers only when they are missing, so repeated calls reuse the same two
     * receivers. Each is marked active before it registers.
     */
    override fun registerReceivers() {
        createReceivers()
        agentChangedReceiver?.let {
            it.registered = true
            it.receiver.register()
        }
        typingReceiver?.let {
            it.registered = true
            it.receiver.register()
        }
    }

    override fun unregisterReceivers() {
        agentChangedReceiver?.let {
            it.registered = false
            // Registration and unregistration go through different objects: the receiver registers
            // itself, but its manager unregisters it.
            it.receiver.manager.unregisterReceiver(it.receiver)
        }
        typingReceiver?.let {
            it.registered = false
            it.receiver.manager.unregisterReceiver(it.receiver)
        }
        // Hiding the indicator here stops a typing state from staying on screen while no more
        // typing broadcasts can arrive.
        updateTypingVisibility(false)
    }

    private fun updateTypingVisibility(typingStatus: Boolean) {
        // Calls made before bindViews() binds the views do nothing.
        if (typingView == null) return
        // The typing indicator stays hidden while the conversation is closed or the toolbar is in full-image/feedback mode
        if (typingStatus && historyStateToDisplay != LPConversationsHistoryStateToDisplay.CLOSE && !conversationCovered) {
            // When typing is reported but announcements are off, visibility is left as it was.
            if (typingAnnounceEnabled) {
                typingView?.visibility = View.VISIBLE
                // Example: with the title "Alex", the announcement is the format filled with
                // "Alex". With an empty title, the generic agent-typing description is used.
                val announcement = if (!TextUtils.isEmpty(titleView?.text.toString())) String.format(typingAnnouncementFormat!!, titleView?.text.toString()) else agentTypingDescription
                typingView?.announceForAccessibility(announcement)
            }
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the title
            // does not shift when typing starts or stops.
            typingView?.visibility = View.INVISIBLE
        }
    }

    override fun setAgentName(agentName: String) {
        titleView?.text = agentName
        titleView?.apply {
            // The default window title is the text resetHeader() sets, so a header with no agent
            // gets the unassigned description instead of an agent-name one.
            contentDescription = if (agentName == context.getString(R.string.lp_chat_window_title)) {
                context.getString(R.string.lp_accessibility_agent_name_unassigned)
            } else {
                context.getString(R.string.lp_accessibility_agent_name, agentName)
            }
        }
    }

    override fun loadAgentHeader() {
        val engagement = AppController.getInstance().messagingManager
        val currentDialog = engagement.dialogsManager.activeDialog
        // With no active dialog there is no agent, so the header goes back to the default title
        // and the avatar's click listener is removed.
        if (currentDialog == null) {
            resetHeader()
            agentAvatarView?.let { WebViewUtils.setClickListener(it, null) }

            return
        }

        val agentUID = currentDialog.assignedAgentId
        agentAvatarView?.let {
            // The avatar click listener is set with the assigned agent id before the profile has
            // loaded.
            WebViewUtils.setClickListener(it, ConversationTitleClickListener(agentUID))
        }

        val profileStore = engagement.cache
        // The profile lookup runs only when DatabaseQueue runs the request below. Its result,
        // possibly null, goes to the callback.
        val profileCall = AsyncRequest<ParticipantInfo> { profileStore.getProfile(agentUID) }
        profileCall.callback = AsyncRequest.AsyncCallback { profile ->
            if (profile == null) {
                this@ConversationToolBar.resetHeader()
                agentAvatarView?.let { WebViewUtils.setClickListener(it, null) }
                return@AsyncCallback
            }

            // An empty nickname leaves the header exactly as it was before the call.
            if (!TextUtils.isEmpty(profile.nickname)) {
                // The avatar layout is hidden while the name and image change, then shown again
                // after the image branch.
                avatarLayout?.visibility = View.INVISIBLE
                setAgentName(profile.nickname)
                val imageUrl = profile.avatarUrl

                // An empty URL hides the avatar with GONE, so it takes no space next to the title.
                if (imageUrl.isEmpty()) {
                    agentAvatarView?.visibility = View.GONE
                } else {
                    agentAvatarView?.let { avatarView ->
                        avatarView.setColorFilter(null)
                        val imageRequest = PicassoProvider.getPicasso(avatarView.context).load(imageUrl)
                        imageRequest.noPlaceholder()
                        // Draws the loaded image as a circle. With no placeholder, the avatar
                        // shows nothing until the image arrives.
                        imageRequest.transform(CircleTransformation())
                        imageRequest.into(avatarView, null)

                        avatarView.visibility = View.VISIBLE
                    }
                }
                avatarLayout?.visibility = View.VISIBLE
            }
        }

        DatabaseQueue.execute(AsyncRequestRunner(profileCall))
    }

    private fun resetHeader() {
        // This expects bindViews() to have bound avatarLayout; before that, the non-null assertion throws.
        avatarLayout!!.visibility = View.INVISIBLE
        agentAvatarView?.apply {
            setColorFilter(null)
            visibility = View.GONE
        }
        // The default title also serves as the marker that setAgentName() compares against for the
        // unassigned description.
        val title = context.getString(R.string.lp_chat_window_title)
        setAgentName(title)
        avatarLayout!!.visibility = View.VISIBLE
    }

    override fun setFeedBackMode(isInFeedBackMode: Boolean, conversationView: ChatContext?) {
        // This expects bindViews() to have bound typingView and, in feedback mode, agentAvatarView.
        typingView!!.visibility = View.INVISIBLE

        if (isInFeedBackMode) {
            setBackgroundColor(resources.getColor(R.color.feedback_toolbar_background))
            agentAvatarView!!.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            // The feedback button changes into a Skip action whose click goes through
            // ToolBarClickListener with the given conversation view.
            feedbackButton?.let { feedbackButton ->
                feedbackButton.visibility = View.VISIBLE
                feedbackButton.setText(R.string.lp_skip)
                feedbackButton.setTextColor(feedbackButton.resources.getColor(R.color.feedback_toolbar_textColor))
                WebViewUtils.setClickListener(feedbackButton, ToolBarClickListener(conversationView))
            }
            // While this flag is set, updateTypingVisibility() keeps the indicator hidden even
            // when typing broadcasts arrive.
            conversationCovered = true
        } else {
            // Leaving feedback mode hides the button but does not restore the background color.
            // setFullImageMode(false) does restore it.
            feedbackButton?.visibility = View.GONE
            conversationCovered = false
        }
    }

    override fun setFullImageMode(fullImageMode: Boolean) {
        typingView?.visibility = View.INVISIBLE

        // Full-image mode hides the avatar and title and makes the toolbar background transparent.
        // Turning it off shows them and sets the normal toolbar color.
        if (fullImageMode) {
            agentAvatarView?.visibility = View.GONE
            titleView?.visibility = View.GONE
            conversationCovered = true
            setBackgroundColor(resources.getColor(R.color.lp_transparent))
        } else {
            agentAvatarView?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            conversationCovered = false
            setBackgroundColor(resources.getColor(R.color.conversation_toolbar_color))
        }
    }

    /**
     * Only the feedback button's text, color and click listener change here. Its visibility stays
     * as setFeedBackMode() left it.
     */
    override fun setDoneAction(conversationView: ChatContext) {
        feedbackButton?.let {
            it.setText(R.string.lp_done)
            it.setTextColor(it.resources.getColor(R.color.feedback_toolbar_textColor))
            WebViewUtils.setClickListener(it, ConversationToolbarClickListener(conversationView))
        }
    }

    override fun reloadAgentHeader() {
        // A reload is a full reload: a new dialog lookup and a new profile request.
        loadAgentHeader()
    }

    override fun setBrandId(brandId: String) {
        this.brandId = brandId
    }

    // Creates the typing and agent-changed receivers once; registration happens separately
    override fun createReceivers() {
        // The null checks make repeated calls harmless. Existing receivers are kept, so
        // registerReceivers() and resumeReceivers() never create duplicates.
        if (typingReceiver == null) {
            val typingFilter = BroadcastRegistrar.Builder()
            // Only this action reaches ToolBarIntentListener. The agent-changed action goes to the
            // separate ToolBarNavigationListener below.
            typingFilter.actions.add("agent_typing")
            typingReceiver = BroadcastRegistrar(typingFilter, ToolBarIntentListener(this))
        }

        if (agentChangedReceiver == null) {
            val agentChangedFilter = BroadcastRegistrar.Builder()
            agentChangedFilter.actions.add("BROADCAST_AGENT_CHANGED")
            agentChangedReceiver = BroadcastRegistrar(agentChangedFilter, ToolBarNavigationListener(this))
        }
    }

    /**
     * This matches unregisterReceivers(): it unregisters both receivers and hides the typing indicator.
     */
    override fun pauseReceivers() {
        agentChangedReceiver?.let {
            it.registered = false
            it.receiver.manager.unregisterReceiver(it.receiver)
        }
        typingReceiver?.let {
            it.registered = false
            it.receiver.manager.unregisterReceiver(it.receiver)
        }
        updateTypingVisibility(false)
    }

    /**
     * This matches registerReceivers(): it creates any missing receivers, then activates and registers both.
     */
    override fun resumeReceivers() {
        createReceivers()
        agentChangedReceiver?.let {
            it.registered = true
            it.receiver.register()
        }
        typingReceiver?.let {
            it.registered = true
            it.receiver.register()
        }
    }

    companion object {

        @JvmStatic
        fun notifyFeedbackShown(feedbackView: ChatContext) {
            feedbackView.showFeedback()
        }

        @JvmStatic
        fun notifyFeedbackHidden(feedbackView: ChatContext) {
            feedbackView.hideFeedback()
        }

        @JvmStatic
        fun handleTypingIntent(conversationToolBar: ConversationToolBar, intent: Intent) {
            // A missing "is_typing" extra reads as false, which hides the indicator.
            val isTyping = intent.getBooleanExtra("is_typing", false)
            conversationToolBar.updateTypingVisibility(isTyping)
        }

        @JvmStatic
        fun trackScreen(screen: String) {
            // Passes the screen name straight to AnalyticsTracker. Nothing in the toolbar's state
            // is used.
            AnalyticsTracker.trackScreen(screen)
        }

        @JvmStatic
        fun refreshAgentHeader(conversationToolBar: ConversationToolBar) {
            // The same as reloadAgentHeader(), but callable from static code that holds a
            // reference to the toolbar.
            conversationToolBar.loadAgentHeader()
        }

    }
}
