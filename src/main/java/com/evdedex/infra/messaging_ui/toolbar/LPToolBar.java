package com.evdedex.infra.messaging_ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.evdedex.infra.LPConversationsHistoryStateToDisplay;

import app.core.ChatContext;

import org.bom.bank.R;

/**
 * The conversation screen's tool bar. It keeps the brand (p), which conversations the screen
 * shows (n) and whether a full image or the feedback form covers the conversation (o). The hooks
 * a tool bar with an agent header fills in: h binds its views, j creates its receivers, m and n()
 * register them, k and g() unregister them, l and o() reload the agent header.
 */
public class LPToolBar extends Toolbar {
    protected String p;
    protected LPConversationsHistoryStateToDisplay n;
    protected boolean o;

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
        this.p = brandId;
    }

    public void setConversationsHistoryStateToDisplay(LPConversationsHistoryStateToDisplay state) {
        this.n = state;
    }

    public void setAgentName(String agentName) {
        setTitle(agentName);
    }

    public void setFeedBackMode(boolean feedBackMode, ChatContext chatContext) {
        this.o = feedBackMode;
    }

    public void setFullImageMode(boolean fullImageMode) {
        this.o = fullImageMode;
    }

    /**
     * Over a full image the way back closes the image.
     */
    public void r() {
        setNavigationIcon(R.drawable.lpinfra_close_btn);
        setNavigationContentDescription(R.string.lp_tool_bar_close_button_description);
    }

    public void b(ChatContext chatContext) {
    }

    public void h() {
    }

    public void j() {
    }

    public void m() {
    }

    public void n() {
    }

    public void k() {
    }

    public void g() {
    }

    public void l() {
    }

    public void o() {
    }
}
