/*
 * Renders an agent chat bubble. The constructor shows the default avatar and attaches click,
 * long-click and touch listeners to the message text. bindMessage sets the text, link handling,
 * accessibility importance and emoji sizing. bindExtras and setAgentAvatar both go through
 * loadAvatar, which uses Picasso with a circle crop. Clicks and long presses are passed to the
 * ContextualBehavior given to setActionListener, and longPressed is shared with
 * AgentBubbleTouchListener so that the release ending a long press is swallowed. hasLinks is set
 * by bindMessage and read by onBubbleClick and updateContentDescription, so a message must be
 * bound before those run.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdedex.infra.Infra;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import org.bom.bank.R;

/**
 * This class renders the agent message bubble.
 */
public class AgentBubbleViewHolder extends TimestampMessageViewHolder {

    /*********************** member variables *************************/

    /**
     * The agent avatar displayed on the agent's chat bubble.
     */

    protected ImageView avatarView;

    /**
     * The agent name.
     */
    protected String agentName;

    /**
     * The action listener.
     */


    protected ContextualBehavior actionListener;

    /**
     * Whether or not the message text contains links.
     */
    private boolean hasLinks;

    /**
     * Whether the message has been long pressed over the TextView. Needed for proper touch and click simulation in {@link AgentBubbleTouchListener}
     */
    boolean longPressed;

    /*********************** constructor *************************/

    /**
     * @param view       The view this holder represents.
     */
    public AgentBubbleViewHolder(View view) {
        super(view);

        // Initialize the avatar
        avatarView = (ImageView) view.findViewById(R.id.lpui_agent_bubbleAvatar);
        // The default avatar is set right away, so the view is not blank before bindExtras or
        // setAgentAvatar loads a real one.
        avatarView.setImageResource(R.drawable.lp_messaging_ui_ic_agent_avatar);

        // When messageText is null, no listeners are attached, so the holder then reacts neither
        // to clicks nor to long presses on the text.
        if (messageText != null) {
            setOnBubbleClickListener(new AgentBubbleClickListener(this));
            AgentBubbleLongClickListener longClickListener = new AgentBubbleLongClickListener(this);
            // The long-click and touch listeners work as a pair: onBubbleLongClick sets
            // longPressed, and the touch listener then consumes the following ACTION_UP so no
            // click fires after the long press.
            messageText.setOnLongClickListener(longClickListener);
            messageText.setOnTouchListener(new AgentBubbleTouchListener(this));
        }
    }

    /*********************** public interface *************************/

    @Override
    public void bindExtras(Bundle bundle, MessageRecord record) {
        // The superclass binds its extras first; only the avatar is handled here.
        super.bindExtras(bundle, record);

        String avatarUrl = bundle.getString("EXTRA_AGENT_AVATAR", null);
        // Only a present avatar extra triggers a load, and a missing key leaves the current image
        // untouched. An empty string still reaches loadAvatar, which shows the tinted default.
        if (avatarUrl != null) {
            loadAvatar(avatarUrl);
        }
    }

    @Override
    public final void onConfigChanged() {
        super.onConfigChanged();
        // Colors come from RuntimeConfiguration, so the bubble is restyled after every
        // configuration change.
        applyStyle();
    }

    public void applyStyle() {
        // The stroke is set first. The fill color below applies only when the background is a
        // GradientDrawable, and any other drawable keeps its own colors.
        StrokeUtils.setStroke(messageText, R.color.agent_bubble_stroke_color, R.dimen.agent_bubble_stroke_width);
        View shape = messageText;

        if (shape != null) {
            Drawable drawable = shape.getBackground();

            if (drawable instanceof GradientDrawable) {
                GradientDrawable dr = (GradientDrawable) drawable;
                dr.setColor(RuntimeConfiguration.getColor(R.color.agent_bubble_background_color));
            }
        }

        if (messageText != null) {
            messageText.setTextColor(RuntimeConfiguration.getColor(R.color.agent_bubble_message_text_color));
        }

        // The timestamp is colored separately because it lives in its own view.
        if (timestampView != null)
            timestampView.setTextColor(RuntimeConfiguration.getColor(R.color.agent_bubble_timestamp_text_color));

        if (messageText != null)
            messageText.setLinkTextColor(RuntimeConfiguration.getColor(R.color.agent_bubble_message_link_text_color));
    }

    @Override
    public void updateContentDescription() {
        // With no context, the method returns early and keeps any description set before.
        Context context = itemView.getContext();
        if (context == null) {
            return;
        }
        String agentDescription = context.getResources().getString(R.string.lp_accessibility_agent);
        String received = context.getResources().getString(R.string.lp_accessibility_received);
        // link stays empty when hasLinks is false, but its comma separators are still appended to
        // the item description below.
        String link = "";
        if (hasLinks) {
            link = context.getResources().getString(R.string.lp_accessibility_link);
            // messageText gets its own description only when links exist, so that screen readers
            // can focus the text separately.
            messageText.setContentDescription(new StringBuilder().append(getMessageText()).append(", ").append(link).append(", ").append(received).append(" ").append(timestampText).toString());
        }

        itemView.setContentDescription(new StringBuilder().append(agentDescription).append(" ")
                .append(TextUtils.isEmpty(agentName) ? "" : agentName).append(": ").append(messageText.getText().toString()).append(", ").append(link).append(", ")
                .append(received).append(" ").append(timestampText).toString());
        // The accessibility delegate links this item view's accessibility handling back to this
        // holder.
        itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));
    }

    /**
     * Set the agent's avatar.
     *
     * @param avatarUri The avatar URI.
     */
    public final void setAgentAvatar(String avatarUri) {
        loadAvatar(avatarUri);
    }

    /**
     * Set the agent's name.
     *
     * @param name The agent name.
     */
    public final void setAgentName(String name) {
        // The name is used only when building the content description, so it should be set before
        // updateContentDescription runs.
        agentName = name;
    }

    /*********************** protected/private methods *************************/

    /**
     * Load the avatar image, or show the default avatar if no URI is given.
     *
     * @param avatarUri The avatar URI.
     */
    private void loadAvatar(String avatarUri) {

        // A null or empty URI shows the default drawable, tinted with the configured avatar icon
        // color.
        if (TextUtils.isEmpty(avatarUri)) {
            avatarView.setImageResource(R.drawable.lp_messaging_ui_ic_agent_avatar);
            avatarView.setColorFilter(RuntimeConfiguration.getColor(R.color.agent_avatar_icon_color),
                    PorterDuff.Mode.MULTIPLY);
        }
        else {
            // The tint is cleared so that a loaded photo is not multiplied with the icon color
            // left from a previous bind.
            avatarView.setColorFilter(null);

            // This is for the view holder to be reused and show a place holder if needed
            avatarView.setImageResource(R.drawable.lp_messaging_ui_ic_agent_avatar);


            // Create ImageRequest instance
            RequestCreator request = Picasso.with(avatarView.getContext()).load(avatarUri);

            // With noPlaceholder, Picasso does not replace the default drawable set above, so it
            // stays visible until the image arrives.
            request.noPlaceholder();

            CircleTransformation lpCircleTransformation = new CircleTransformation();
            // The circle transformation crops the loaded image to a round avatar.
            request.transform(lpCircleTransformation);

            // A null callback means the result of the load is not observed here.
            request.into(avatarView, null);
        }
    }

    /*********************** Bind Message *************************/

    public void bindMessage(String aText, boolean pIsClickable) {
        // With the auto-link mask at 0, setText adds no automatic link spans.
        messageText.setAutoLinkMask(0);
        messageText.setLinksClickable(pIsClickable);
        if (pIsClickable) {
            // LinkMovementMethod makes link spans respond to taps. It is set together with the
            // text only on the clickable path.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            messageText.setText(aText);

            // hasLinks is updated only when the message is clickable, so a non-clickable bind
            // keeps the value from the previous bind.
            if (containsLinks(messageText)) {
                // contains links
                hasLinks = true;
                messageText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            else {
                hasLinks = false;
                // Without links, the text view is left out of accessibility, so the item view's
                // combined description is read instead.
                messageText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
        else {
            messageText.setText(aText);
        }

        // The application context is used so that the preference lookup does not depend on this
        // view's context.
        Context context = Infra.instance.getApplicationContext();
        // Runtime configuration value, falling back to the resource default
        SharedPreferences sp = context.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE);
        // The preference key is the resource id written as a string. The stored value overrides
        // the resource default, and when the flag is off the text size is not touched here.
        if (sp.getBoolean(String.valueOf(R.bool.is_enable_enlarge_emojis),
                context.getResources().getBoolean(R.bool.is_enable_enlarge_emojis))) {

            // Check if message contains emoji
            int emoji = UIUtils.countEmoji(aText);
            int emojiSize = 0;
            // The size depends on the count from UIUtils.countEmoji: 1 gives xxxxlarge, 2 gives
            // xxxlarge, and 0 or 3 and more give the regular size.
            switch (emoji) {
                case 0:
                    emojiSize = (int) messageText.getContext().getResources().getDimension(R.dimen.regular_text_size);
                    break;
                case 1:
                    emojiSize = (int) messageText.getContext().getResources().getDimension(R.dimen.xxxxlarge_text_size);
                    break;
                case 2:
                    emojiSize = (int) messageText.getContext().getResources().getDimension(R.dimen.xxxlarge_text_size);
                    break;
                default:
                    emojiSize = (int) messageText.getContext().getResources().getDimension(R.dimen.regular_text_size);
                    break;
            }
            // change emoji size depends on emoji count
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, emojiSize);
        }


    }

    public final void setActionListener(ContextualBehavior actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * When the action listener is active, its click listener is run on itemView. Otherwise, if the
     * text has links, the whole message text goes to onLinkClicked. With no action listener,
     * nothing happens.
     */
    final void onBubbleClick() {
        ContextualBehavior _private = this.actionListener;
        if (this.actionListener != null && _private.isActive()) {
            View.OnClickListener listener = _private.getClickListener((int)this.messagePosition, this,null);
            // itemView is made clickable before the listener is invoked on it.
            itemView.setClickable(true);
            listener.onClick(itemView);
        } else {
            // An inactive listener with no links produces no action at all.
            if (this.hasLinks && _private != null) {
                String content = this.getMessageText();
                _private.getItemAction().onLinkClicked(content, this.hasLinks, this.getLinkSource());
            }
        }
    }


    /**
     * longPressed is set before the null check, so AgentBubbleTouchListener consumes the next
     * ACTION_UP even when no action listener is set.
     */
    final boolean onBubbleLongClick() {
        // Marks the long press so the following touch-up is not handled as a click
        this.longPressed = true;

        ContextualBehavior _private = this.actionListener;
        if (this.actionListener == null) return false;
        // messagePosition is narrowed to an int for the listener lookup.
        View.OnLongClickListener listener = _private.getLongClickListener((int)this.messagePosition, this,null);
        itemView.setLongClickable(true);
        return listener.onLongClick(itemView);
    }

    /**
     * Because longPressed stays false here, AgentBubbleTouchListener will not swallow a later
     * touch-up.
     */
    public final boolean performLongClick() {
        // Same as on bubble long click, without marking the long press
        ContextualBehavior _private = this.actionListener;
        if(this.actionListener == null) return false;
        View.OnLongClickListener listener = _private.getLongClickListener((int)this.messagePosition, this,null);
        itemView.setLongClickable(true);
        return listener.onLongClick(itemView);
    }

}
