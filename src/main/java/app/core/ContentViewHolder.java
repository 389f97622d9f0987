/*
 * Abstract MessageViewHolder subtype that adds nothing but a public constructor.
 */
package app.core;

import android.view.View;

public abstract class ContentViewHolder extends MessageViewHolder {
    public ContentViewHolder(View itemView) {
        super(itemView);
    }
}
