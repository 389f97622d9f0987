/*
 * Extends the agent bubble with a link preview card that shows a title, description, site name and
 * image. bindMessage first binds the text as clickable. It then hides the card when the feature
 * flag is off, or fills the card from LinkPreviewCache, or from a JSON message carrying a
 * message_with_url object. Failing both, it hands the text to TextCrawler together with a fresh
 * UrlPreviewCallback. The callback scores the fetched fields and then either fills and caches the
 * card or falls back to a plain text bubble. reset marks the current callback cancelled and
 * restores the card layout for reuse, and taps on the bubble or the card go to openLink.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.evdedex.infra.Infra;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import org.bom.bank.R;
import org.json.JSONObject;

/**
 * This class renders the agent bubble link preview view depending on whether the link preview
 * flag is enabled in the runtime configuration.
 */

public final class LinkPreviewViewHolder extends AgentBubbleViewHolder {

    /**
     * Link preview description
     */
    private TextView descriptionView;
    /**
     * Link preview title
     */
    private TextView titleView;

    /**
     * Starts true and is overwritten in the constructor from the runtime flag.
     */
    private boolean linkPreviewEnabled = true;
    /**
     * Link preview image
     */
    ImageView previewImage;
    /**
     * Link preview image URL
     */
    String imageUrl;

    /**
     * The progress bar is shown at construction and after reset, until a cache hit, a JSON
     * preview, an accepted fetch or a fallback hides it.
     */
    private ProgressBar progressBar;

    /**
     * Link preview container
     */
    private LinearLayout previewContainer;

    /**
     * Link preview site name
     */
    private TextView siteNameView;

    /**
     * The original URL of the previewed link.
     */
    String originalUrl;
    /**
     * Set to the final URL of an accepted fetched preview and used as its key in LinkPreviewCache.
     */
    private String cacheKey;



    /**
     * Constructor.
     *
     * @param itemView       The item view.
     * @param actionListener The action listener.
     */
    public LinkPreviewViewHolder(View itemView, ContextualBehavior actionListener) {
        // The superclass sets up the avatar and the text listeners; the bubble click listener is
        // set again below with LinkPreviewClickListener.
        super(itemView);

        previewImage = (ImageView) itemView.findViewById(R.id.lpui_message_image);
        progressBar = (ProgressBar) itemView.findViewById(R.id.lpui_message_progress_bar_general);
        descriptionView = (TextView) itemView.findViewById(R.id.lpui_message_description);
        titleView = (TextView) itemView.findViewById(R.id.lpui_title_message);
        previewContainer = (LinearLayout) itemView.findViewById(R.id.lpui_image_message_view);
        siteNameView = (TextView) itemView.findViewById(R.id.lpui_message_site_name);

        // The progress bar stays visible until one of the binding paths settles the card.
        progressBar.setVisibility(View.VISIBLE);

        // openLink calls methods on actionListener directly, so it is assigned from this
        // constructor argument.
        this.actionListener = actionListener;

        // Taps on the card reach onPreviewClick through LinkPreviewClickListener, and long presses
        // on it use PreviewContainerLongClickListener.
        WebViewUtils.attachListener(this.previewContainer, new LinkPreviewClickListener(this));
        this.previewContainer.setOnLongClickListener(new PreviewContainerLongClickListener(this));

        setOnBubbleClickListener(new LinkPreviewClickListener(this));

        Context context = Infra.instance.getApplicationContext();
        // Runtime configuration value, falling back to the resource default
        SharedPreferences sp = context.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE);
        // The flag is read once per holder, with the bool resource as default, so later changes to
        // the preferences do not reach holders that already exist.
        linkPreviewEnabled = sp.getBoolean(String.valueOf(R.bool.link_preview_enable_feature),
                context.getResources().getBoolean(R.bool.link_preview_enable_feature));

    }



    /**
     * Initial instance; each crawler fetch in bindMessage replaces it, and reset cancels whichever
     * instance is current.
     */
    private LinkPreviewListener urlCallback = new UrlPreviewCallback();


    final class UrlPreviewCallback implements LinkPreviewListener {
        /**
         * Keeps the outer holder so the fallback can call superBindMessage.
         */
        private LinkPreviewViewHolder owner = LinkPreviewViewHolder.this;
        /**
         * Set when the holder is reset, so that a late result is ignored.
         */
        boolean cancelled = false;

        /* The raw message received. It is shown as plain text when no link preview
         could be built from it.
         */
        String rawMessage;

        @Override
        public void onPreviewReady(LinkPreview linkPreview, boolean fromCache) {

            // After reset, a result that arrives late is dropped, so a recycled holder is not
            // filled with the previous message's preview.
            if (this.cancelled)
                return;

            // Results served from cache and results with an empty URL both take the plain text
            // fallback below.
            if (!fromCache && !linkPreview.url.equals("")){
                // Each present field adds 1 and each empty one subtracts 1. For example, site name
                // and title present with description and image missing gives 0, which is accepted;
                // a single present field gives -2, which falls back.
                int score = 0;

                if(!linkPreview.siteName.isEmpty())
                    score++;
                else
                    score--;

                if(!linkPreview.description.isEmpty())
                    score++;
                else
                    score--;

                if(!linkPreview.title.isEmpty())
                    score++;
                else
                    score--;

                if(!linkPreview.imageUrl.isEmpty())
                    score++;
                else
                    score--;

                String logMsg = "**** URL Conditions Site = " + !linkPreview.siteName.isEmpty() + " Description = " + !linkPreview.description.isEmpty() + " Title = " + !linkPreview.title.isEmpty() + " Images = " + !linkPreview.imageUrl.isEmpty();
                // Logs which of the four fields were found, as true or false values.
                MessagingLog.log(TAG, logMsg, null);


                if(score >= 0) { // at least two of the four preview fields must be present.
                    if (progressBar != null) {

                        progressBar.setVisibility(View.GONE);
                    }

                    // Stored on the holder because loadPreviewImage reads imageUrl.
                    imageUrl = linkPreview.imageUrl;

                    titleView.setText(Html.fromHtml(linkPreview.title));
                    descriptionView.setText(Html.fromHtml(linkPreview.description));
                    siteNameView.setText(Html.fromHtml(linkPreview.siteName));

                    // originalUrl is what openLink passes on when the card is tapped.
                    cacheKey = originalUrl = linkPreview.finalUrl;

                    if (imageUrl.isEmpty()) {
                        hidePreviewImage();
                    } else {

                        loadPreviewImage();
                    }

                    // The shared cache is created on first use.
                    if(LinkPreviewCache.INSTANCE == null)
                        LinkPreviewCache.INSTANCE = new LinkPreviewCache();

                    // The accepted preview is stored under its final URL.
                    LinkPreviewCache.INSTANCE.addPreview(cacheKey, linkPreview);
                }
                else{
                    /* Not enough preview data, fall back to a plain text bubble.
                     */
                    String msg = "not null but insufficient to parse: "+linkPreview.url;

                    // The raw message is then shown as a plain text bubble.
                    MessagingLog.logError(TAG, ErrorCode.ERR_0000010F, msg, null);

                    // superBindMessage calls AgentBubbleViewHolder.bindMessage directly, skipping
                    // this class's override so the preview lookup does not run again.
                    owner.superBindMessage(rawMessage, true);
                    progressBar.setVisibility(View.GONE);
                    // Hiding the card and switching to the plain bubble background undoes the
                    // URL-top background that reset applies.
                    previewContainer.setVisibility(View.GONE);
                    // Update background
                    messageText.setBackground(ResourcesCompat.getDrawable(previewContainer.getResources(), R.drawable.lpinfra_ui_chat_bubble_start, null));

                }
            }
            else{
                /* The preview could not be built from the message nor from history,
                    fall back to a plain text bubble.
                    */
                MessagingLog.logError(TAG, ErrorCode.ERR_0000010E, "Could not parse malformed JSON nor from history", null);

                // Same fallback as the low-score case, for cached or URL-less results.
                owner.superBindMessage(rawMessage, true);
                progressBar.setVisibility(View.GONE);
                previewContainer.setVisibility(View.GONE);
                // Update background
                messageText.setBackground(ResourcesCompat.getDrawable(previewContainer.getResources(), R.drawable.lpinfra_ui_chat_bubble_start, null));
            }

        }

        @Override
        public void onPreviewFailed() {

        }

    }

    /**
     * Gives the inner callback access to the parent bindMessage without going through this class's
     * override.
     */
    private void superBindMessage(String text, boolean isClickable) {
        super.bindMessage(text, isClickable);
    }

    /**
     * Hide the preview image.
     */
    private void hidePreviewImage() {

        // The drawable is cleared as well as the visibility, so a reused holder cannot show an old
        // image.
        previewImage.setVisibility(View.GONE);
        previewImage.setImageDrawable(null);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

    }

    /**
     * Load the preview image.
     */
    private void loadPreviewImage() {

        // An empty URL hides the image instead, posted to the view's message queue like the load.
        if(imageUrl.isEmpty()){
            previewImage.post(() -> hidePreviewImage());

            return;
        }

        // Loading is done by PreviewImageLoader, posted so that it runs on the image view's
        // message queue.
        previewImage.post(new PreviewImageLoader(this));
    }

    /**
     * Unlike the parent, this always includes the link label and always sets the message text's
     * own description.
     */
    @Override
    public void updateContentDescription() {

        Context context = itemView.getContext();
        if (context == null) {
            return;
        }
        String agentDescription = context.getResources().getString(R.string.lp_accessibility_agent);
        String received = context.getResources().getString(R.string.lp_accessibility_received);
        String link = context.getResources().getString(R.string.lp_accessibility_link);

        itemView.setContentDescription(new StringBuilder().append(agentDescription).append(" ")
                .append(TextUtils.isEmpty(agentName) ? "" : agentName).append(": ").append(getMessageText()).append(", ").append(link).append(", ")
                .append(received).append(" ").append(timestampText).toString());
        // Connects this item view's accessibility handling back to this holder.
        itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));

        messageText.setContentDescription(new StringBuilder().append(getMessageText()).append(", ").append(link).append(", ").append(received).append(" ").append(timestampText).toString());
    }

    /**
     * This replaces the parent's styling without calling super, so only the preview texts and the
     * card are styled here.
     */
    @Override
    public void applyStyle() {

        if (descriptionView != null) {
            descriptionView.setTextColor(RuntimeConfiguration.getColor(R.color.agent_bubble_link_preview_description_text_color));
        }

        if (titleView != null) {
            titleView.setTextColor(RuntimeConfiguration.getColor(R.color.agent_bubble_link_preview_title_text_color));
        }

        // The stroke is applied first; the fill color applies only to a GradientDrawable
        // background.
        StrokeUtils.setStroke(previewContainer, R.color.agent_bubble_link_preview_background_stroke_color, R.dimen.agent_bubble_link_preview_background_stroke_width);
        View shape = previewContainer;

        if (shape != null) {
            Drawable drawable = shape.getBackground();
            if (drawable instanceof GradientDrawable) {
                GradientDrawable dr = (GradientDrawable) drawable;
                dr.setColor(RuntimeConfiguration.getColor(R.color.agent_bubble_link_preview_background_color));
            }
        }
    }

    @Override
    public void reset() {
        // The parent resets first, then the preview state is cleared.
        super.reset();

        // Marks the current callback cancelled so a fetch still running for the previous message
        // is ignored in onPreviewReady.
        if(this.urlCallback != null){
            ((UrlPreviewCallback)this.urlCallback).cancelled = true;
        }

        // Clearing originalUrl makes openLink fall back to the bubble text until a new preview is
        // bound.
        originalUrl = null;
        previewImage.setImageDrawable(null);
        previewImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Update background
        messageText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageText.setBackground(ResourcesCompat.getDrawable(previewContainer.getResources(), R.drawable.lpinfra_ui_chat_url_bubble_top_start, null));
        previewContainer.setVisibility(View.VISIBLE);

        // The texts are cleared so a cached or fetched preview fills an empty card.
        titleView.setText("");
        descriptionView.setText("");
        siteNameView.setText("");
    }




    final void onPreviewClick() {
        openLink();
    }

    final void onContentClick() {
        openLink();
    }

    /**
     * When the action listener is active, its click listener runs on itemView. Otherwise
     * onLinkClicked gets the preview's original URL, or the whole bubble text when that URL is
     * empty, with false passed as the links flag.
     */
    private void openLink() {
        String url;
        if(this.actionListener.isActive()) {
            View.OnClickListener listener = actionListener.getClickListener((int)this.messagePosition, this,null);
            itemView.setClickable(true);
            listener.onClick(itemView);
        } else {
            // Prefer the original URL of the preview, else the bubble text
            url = TextUtils.isEmpty(originalUrl) ? messageText.getText().toString() : originalUrl;
            this.actionListener.getItemAction().onLinkClicked(url, false, this.getLinkSource());
        }
    }

    @Override
    public final void bindMessage(String msg, boolean isClickable) {
        // isClickable is ignored; the text is always bound as clickable.
        super.bindMessage(msg, true);

        // With the feature off, the bubble is shown as plain text with no card.
        if (!linkPreviewEnabled && !linkPreviewEnabled) {
            progressBar.setVisibility(View.GONE);
            previewContainer.setVisibility(View.GONE);
            // Update background
            messageText.setBackground(ResourcesCompat.getDrawable(previewContainer.getResources(), R.drawable.lpinfra_ui_chat_bubble_start, null));
            return;
        }

        // The shared cache is created on first use, as in the callback.
        if(LinkPreviewCache.INSTANCE == null)
            LinkPreviewCache.INSTANCE = new LinkPreviewCache();

        // The cache is looked up with the whole message text.
        LinkPreview preview = LinkPreviewCache.INSTANCE.getPreview(msg);
        if (preview != null) {
            descriptionView.setText(Html.fromHtml(preview.description));
            titleView.setText(Html.fromHtml(preview.title));
            siteNameView.setText(Html.fromHtml(preview.siteName));

            previewContainer.setVisibility(View.VISIBLE);
            View progressView = progressBar;
            if(progressView != null) {
                progressView.setVisibility(View.GONE);
            }

            // The cached final URL becomes the target for openLink.
            originalUrl =  preview.finalUrl;

            // Set urlPreview items
            imageUrl = preview.imageUrl;

            if (imageUrl.isEmpty()) {
                hidePreviewImage();
            } else {
                loadPreviewImage();
            }
        } else {
            // Empty text skips both the JSON and crawler paths and hides the text view.
            if (!TextUtils.isEmpty(msg)) {
                JSONObject linkPreviewMsg = null;
                String title = null;
                String description = null;
                String siteName = null;

                // Fetching preview data
                try {

                    // The message must be a JSON object whose message_with_url object holds all
                    // five keys. Text that is not JSON, or a missing key, throws and goes to the
                    // crawler path.
                    linkPreviewMsg =  new JSONObject(msg);
                    linkPreviewMsg = linkPreviewMsg.getJSONObject(LINK_PREVIEW_MESSAGE_WITH_URL);
                    title = linkPreviewMsg.getString(LINK_PREVIEW_TITLE);
                    description = linkPreviewMsg.getString(LINK_PREVIEW_DESCRIPTION);
                    imageUrl = linkPreviewMsg.getString(LINK_PREVIEW_IMAGE_URL);
                    originalUrl = linkPreviewMsg.getString(LINK_PREVIEW_ORIGINAL_URL);
                    siteName = linkPreviewMsg.getString(LINK_PREVIEW_SITE_NAME);

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (imageUrl.isEmpty()) {
                        hidePreviewImage();
                    } else {
                        loadPreviewImage();
                    }

                    descriptionView.setText(Html.fromHtml(description));
                    titleView.setText(Html.fromHtml(title));
                    siteNameView.setText(Html.fromHtml(siteName));

                    // Hide Text
                    super.bindMessage(originalUrl, true);
                } catch (Throwable e) {
                    // Not a preview message: fetch the preview from the message text
                    TextCrawler textCrawler = new TextCrawler();
                    // Each fetch gets a new callback carrying the raw message, which it uses when
                    // it falls back to plain text.
                    urlCallback = new UrlPreviewCallback();
                    ((UrlPreviewCallback)urlCallback).rawMessage = msg;
                    textCrawler.fetch(urlCallback, msg);
                }

                // Non-empty messages keep the text visible on every path.
                messageText.setVisibility(View.VISIBLE);
            } else {
                // shows nothing for empty messages
                messageText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * JSON keys read from the message_with_url object in bindMessage.
     */
    private static final String LINK_PREVIEW_TITLE = "title";
    private static final String LINK_PREVIEW_DESCRIPTION = "description";
    private static final String LINK_PREVIEW_ORIGINAL_URL = "original_url_to_parse";
    private static final String LINK_PREVIEW_IMAGE_URL = "image_url";
    private static final String LINK_PREVIEW_SITE_NAME = "site_name_url_to_parse";
    /**
     * Key of the nested object that holds the preview fields.
     */
    private static final String LINK_PREVIEW_MESSAGE_WITH_URL = "message_with_url";
    /**
     * Log tag used by the callback's log and error calls.
     */
    private String TAG = "AmsAgentURLViewHolder";
}
