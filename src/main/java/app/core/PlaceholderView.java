/*
 * Declares a placeholder that can be shown, hidden, labelled from a string resource plus a visitor
 * name, and given a click listener. The nested class gives each method an empty body.
 */
package app.core;

import android.view.View;

public interface PlaceholderView {

    void show();

    void setLabel(int resId, String visitorName);

    void hide();

    void setOnClickListener(View.OnClickListener placeholderClickListener);


    final class NoOpPlaceholderView implements PlaceholderView {
        @Override
        public final void show() {
        }

        @Override
        public final void setLabel(int resId, String visitorName) {
        }

        @Override
        public final void hide() {
        }

        @Override
        public final void setOnClickListener(View.OnClickListener placeholderClickListener) {
        }
    }
}
