package com.evdedex.infra.messaging_ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tool bar shown while the agent's secured form is open: it names the agent.
 */
public class SecuredFormToolBar extends LPToolBar {
    public SecuredFormToolBar(Context context) {
        super(context);
    }

    public SecuredFormToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
