package app.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes the touch-up that ends a long press on the bubble text, so it is not
 * handled as a click as well.
 */

public final class AgentBubbleTouchListener implements View.OnTouchListener {

    private AgentBubbleViewHolder bubble;

    public AgentBubbleTouchListener(AgentBubbleViewHolder bubble) {
        this.bubble = bubble;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AgentBubbleViewHolder holder = this.bubble;

        // Only the touch-up after a long press is consumed, which clears the flag. A touch-down
        // clears a stale flag. All other events go to the view.
        if (event.getAction() == MotionEvent.ACTION_UP && holder.longPressed) {
            holder.longPressed = false;
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            holder.longPressed = false;
        }

        return v.onTouchEvent(event);

    }
}
