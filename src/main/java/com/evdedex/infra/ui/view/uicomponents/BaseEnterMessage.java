package com.evdedex.infra.ui.view.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.infra.messaging_ui.uicomponents.AttachmentMenu;

import app.core.CloseClickListener;
import app.core.EditorActionListener;
import app.core.EnterMessageListener;
import app.core.ImageViewFactory;
import app.core.KeyValueSource;
import app.core.LinkPreview;
import app.core.LinkPreviewListener;
import app.core.LoadImageTask;
import app.core.TextCrawler;
import app.core.ViewClickListener;

import java.util.regex.Matcher;

import org.bom.bank.R;

/**
 * The bar under the conversation where the consumer writes: the text field, the send button
 * (and the keyboard's send action), the attachment button that opens the attachment menu, and
 * the preview of the first link in the text. Sending hands the text to {@link #sendMessage}.
 * The send button is enabled while the app is online, the conversation's connection is up and
 * the field holds text.
 */
public abstract class BaseEnterMessage extends FrameLayout {

    protected EditText textField;
    protected View sendButton;
    protected ImageSwitcher attachButton;
    protected KeyValueSource brandIdProvider;
    protected EnterMessageListener enterMessageListener;
    protected AttachmentMenu overflowMenu;
    private boolean connected;
    private boolean socketConnected;
    private boolean inputShown = true;

    private View previewContainer;
    private Bitmap previewImage;
    private String previewUrl;
    private String dismissedPreviewUrl;
    private LinkPreviewCallback previewCallback;

    public BaseEnterMessage(Context context) {
        this(context, null);
    }

    public BaseEnterMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lpinfra_ui_enter_message, this, true);
        textField = findViewById(R.id.lpui_enter_message_text);
        sendButton = findViewById(R.id.lpui_enter_message_send);
        attachButton = findViewById(R.id.lpui_attach_file);
        previewContainer = findViewById(R.id.lpui_enter_view_link_preview);
        attachButton.setFactory(new ImageViewFactory(this));
        attachButton.setImageResource(R.drawable.lpinfra_ui_ic_attach);
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (overflowMenu != null) {
                    overflowMenu.show();
                }
            }
        });
        sendButton.setOnClickListener(new ViewClickListener(this));
        textField.setOnEditorActionListener(new EditorActionListener(this));
        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
                updatePreview(s.toString());
            }
        });
        findViewById(R.id.lpui_enter_view_link_preview_close).setOnClickListener(new CloseClickListener(previewCallback = new LinkPreviewCallback(this)));
        updateSendButton();
    }

    /**
     * Sends the text written in the field.
     */
    protected abstract void sendMessage(String text);

    public final void setBrandIdProvider(KeyValueSource brandIdProvider) {
        this.brandIdProvider = brandIdProvider;
    }

    public final void setEnterMessageListener(EnterMessageListener listener) {
        this.enterMessageListener = listener;
    }

    public final void setOverflowMenu(AttachmentMenu menu) {
        this.overflowMenu = menu;
    }

    /**
     * The app went on or off line.
     */
    public final void setConnected(boolean connected) {
        this.connected = connected;
        updateSendButton();
    }

    /**
     * The conversation's connection went up or down.
     */
    public final void setSocketConnected(boolean socketConnected) {
        this.socketConnected = socketConnected;
        updateSendButton();
    }

    /**
     * Shows or hides the bar (it is hidden while the feedback form is up).
     */
    public final void setInputShown(boolean shown) {
        inputShown = shown;
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the send button from the connection and the text.
     */
    public final void updateSendButton() {
        boolean hasText = textField.getText().toString().trim().length() > 0;
        sendButton.setEnabled(inputShown && connected && socketConnected && hasText);
    }

    /**
     * The screen goes to the background: the keyboard is put away.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
        }
    }

    /**
     * Sends what the field holds, trimmed (a blank text is not sent), and empties it.
     */
    public final void sendText() {
        String text = textField.getText().toString().trim();
        sendMessage(text);
        textField.setText("");
        getPreviewContainer(this).setVisibility(View.GONE);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return textField.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Fetches a preview of the first link in the text, unless it is already shown or was closed.
     */
    private void updatePreview(String text) {
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        String url = matcher.find() ? matcher.group() : null;
        if (url == null) {
            previewUrl = null;
            previewContainer.setVisibility(View.GONE);
            return;
        }
        if (url.equals(previewUrl) || url.equals(dismissedPreviewUrl)) {
            return;
        }
        previewUrl = url;
        new TextCrawler().fetch(previewCallback, url);
    }

    final void showPreview(String url, String title, String description) {
        if (!url.equals(previewUrl)) {
            return;
        }
        ((TextView) findViewById(R.id.lpui_enter_view_link_preview_title)).setText(title);
        ((TextView) findViewById(R.id.lpui_enter_view_link_preview_description)).setText(description);
        previewContainer.setVisibility(View.VISIBLE);
    }

    final ImageView previewImageView() {
        return findViewById(R.id.lpui_enter_view_link_preview_image);
    }

    final void dismissPreview() {
        dismissedPreviewUrl = previewUrl;
    }

    /** The link preview's container. */
    public static View getPreviewContainer(BaseEnterMessage enterMessage) {
        return enterMessage.previewContainer;
    }

    /** The link preview's image, once loaded. */
    public static Bitmap getPreviewImage(BaseEnterMessage enterMessage) {
        return enterMessage.previewImage;
    }

    public static void setPreviewImage(BaseEnterMessage enterMessage, Bitmap image) {
        enterMessage.previewImage = image;
    }

    /**
     * Receives the preview of the link written in the enter-message bar: shows its title and
     * description and loads its image off the main thread. Closing the preview (onPreviewClosed) keeps it closed
     * for that link.
     */
    public static class LinkPreviewCallback implements LinkPreviewListener {
        public final BaseEnterMessage enterMessage;

        public LinkPreviewCallback(BaseEnterMessage enterMessage) {
            this.enterMessage = enterMessage;
        }

        @Override
        public void onPreviewReady(LinkPreview preview, boolean noError) {
            enterMessage.showPreview(preview.url, preview.title, preview.description);
            new Thread(new LoadImageTask(this, preview, enterMessage.previewImageView())).start();
        }

        @Override
        public void onPreviewFailed() {
        }

        /**
         * The preview was closed.
         */
        public void onPreviewClosed() {
            enterMessage.dismissPreview();
        }
    }
}
