package com.evdedex.infra.messaging_ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.evdedex.infra.LPConversationsHistoryStateToDisplay;

import app.core.ChatContext;

import org.bom.bank.R;

/**
 * The conversation screen's tool bar. It keeps the brand, which conversations the screen
 * shows and whether a full image or the feedback form covers the conversation. The hooks
 * a tool bar with an agent header fills in: bindViews, createReceivers, registerReceivers and
 * resumeReceivers, unregisterReceivers and pauseReceivers, loadAgentHeader and reloadAgentHeader.
 */
public class LPToolBar extends Toolbar {
    protected String brandId;
    protected LPConversationsHistoryStateToDisplay historyStateToDisplay;
    protected boolean conversationCovered;

    public LPToolBar(Context context) {
        super(context);
    }

    public LPToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setConversationsHistoryStateToDisplay(LPConversationsHistoryStateToDisplay state) {
        this.historyStateToDisplay = state;
    }

    public void setAgentName(String agentName) {
        setTitle(agentName);
    }

    public void setFeedBackMode(boolean feedBackMode, ChatContext chatContext) {
        this.conversationCovered = feedBackMode;
    }

    public void setFullImageMode(boolean fullImageMode) {
        this.conversationCovered = fullImageMode;
    }

    /**
     * Over a full image the way back closes the image.
     */
    public void setCloseNavigation() {
        setNavigationIcon(R.drawable.lpinfra_close_btn);
        setNavigationContentDescription(R.string.lp_tool_bar_close_button_description);
    }

    public void setDoneAction(ChatContext chatContext) {
    }

    public void bindViews() {
    }

    public void createReceivers() {
    }

    public void registerReceivers() {
    }

    public void resumeReceivers() {
    }

    public void unregisterReceivers() {
    }

    public void pauseReceivers() {
    }

    public void loadAgentHeader() {
    }

    public void reloadAgentHeader() {
    }
}
