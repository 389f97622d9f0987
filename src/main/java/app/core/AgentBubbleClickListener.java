/*
 * Routes each click on its view to the held agent bubble's onBubbleClick, which chooses the
 * contextual action or link handling.
 */
package app.core;

import android.view.View;

public final class AgentBubbleClickListener implements View.OnClickListener {
    private AgentBubbleViewHolder bubble;

    public AgentBubbleClickListener(AgentBubbleViewHolder vh) {
        this.bubble = vh;
    }

    @Override
    public final void onClick(View view) {
        this.bubble.onBubbleClick();
    }

}
