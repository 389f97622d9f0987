package com.evdedex.infra.messaging_ui.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

import com.evdedex.infra.ui.view.uicomponents.BaseEnterMessage;

import app.core.AppController;

/**
 * The conversation screen's enter-message bar: a text the consumer sends goes to the brand's
 * conversation through the messaging manager (which sends no empty text).
 */
public final class AmsEnterMessage extends BaseEnterMessage {

    public AmsEnterMessage(Context context) {
        super(context);
    }

    public AmsEnterMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void sendMessage(String text) {
        String brandId = brandIdProvider.getValue();
        AppController.getInstance().messagingManager.sendTextMessage(brandId, brandId, text, null);
    }
}
