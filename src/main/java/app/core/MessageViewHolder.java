/*
 * Abstract BaseViewHolder base; its package-private constructor restricts direct subclasses to
 * app.core.
 */
package app.core;

import android.view.View;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

public abstract class MessageViewHolder extends BaseViewHolder {

    MessageViewHolder(View itemView) {
        super(itemView);
    }
}
