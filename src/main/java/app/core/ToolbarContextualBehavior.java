package app.core;

import android.app.Activity;

import com.evdedex.infra.messaging_ui.view.adapter.copybehavior.ContextualItemAction;

import java.util.ArrayList;

/**
 * The bubble selection shown on the screen's tool bar: its title counts the selected bubbles and
 * is cleared when none is left.
 */
public final class ToolbarContextualBehavior extends ContextualBehavior {

    public ToolbarContextualBehavior(ContextualItemAction itemAction, ArrayList<Integer> selectedPositions, boolean fileSelected) {
        super(itemAction, selectedPositions, fileSelected);
    }

    @Override
    protected void onSelectionChanged(Activity activity, int count) {
        if (activity != null) {
            activity.setTitle(count == 0 ? "" : String.valueOf(count));
        }
    }
}
