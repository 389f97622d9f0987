package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.evdedex.infra.messaging_ui.view.adapter.viewholder.AmsConsumerViewHolder;

/**
 * Consumes the touch-up that ends a long press on the consumer bubble, so it is not handled as a
 * click as well.
 */
public final class MessageTextTouchListener implements View.OnTouchListener {
    private final AmsConsumerViewHolder holder;

    public MessageTextTouchListener(AmsConsumerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && holder.longPressActive) {
            holder.longPressActive = false;
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            holder.longPressActive = false;
        }
        return v.onTouchEvent(event);
    }
}
