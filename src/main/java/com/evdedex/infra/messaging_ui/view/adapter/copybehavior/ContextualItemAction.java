/*
 * Callbacks for actions on a message item: a tapped link with its type, selected text, a chosen
 * SHARE or OPEN action, and copied text.
 */
package com.evdedex.infra.messaging_ui.view.adapter.copybehavior;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

public interface ContextualItemAction {

    enum Action {
        SHARE,
        OPEN
    }


    public void onLinkClicked(String text, boolean hasLink, BaseViewHolder.LinkType linkType);

    void onTextSelected(String textSelected);

    void onActionSelected(String messageText, ContextualItemAction.Action action);

    void onCopied(String copiedText);
}
