package com.evdedex.infra.messaging_ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tool bar shown over the preview of an image about to be sent with a caption.
 */
public class CaptionPreviewToolBar extends LPToolBar {
    public CaptionPreviewToolBar(Context context) {
        super(context);
    }

    public CaptionPreviewToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
