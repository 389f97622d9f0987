/*
 * Routes each long press on its view to the held agent bubble's onBubbleLongClick and returns its
 * result, which tells Android whether the press was consumed.
 */
package app.core;

import android.view.View;

public final class AgentBubbleLongClickListener implements View.OnLongClickListener {
    private AgentBubbleViewHolder bubble;

    public AgentBubbleLongClickListener(AgentBubbleViewHolder vh) {
        this.bubble = vh;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.bubble.onBubbleLongClick();
    }
}
