/*
 * Keeps one action mode in step with a selection count. The first non-zero count starts the mode,
 * each change sets its title to the count, and a count of zero finishes it.
 */
package app.core;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.evdedex.infra.messaging_ui.view.adapter.copybehavior.ContextualItemAction;

import java.util.ArrayList;

/**
 * The bubble selection in the screen's own action mode: it opens with the first bubble selected,
 * its title counts the bubbles, and it closes when none is left.
 */
public final class DefaultContextualBehavior extends ContextualBehavior {
    private ActionMode actionMode;

    public DefaultContextualBehavior(ContextualItemAction itemAction, ArrayList<Integer> selectedPositions, boolean fileSelected) {
        super(itemAction, selectedPositions, fileSelected);
    }

    @Override
    protected void onSelectionChanged(Activity activity, int count) {
        if (count == 0) {
            // finish() makes Android call onDestroyActionMode, which clears the field, so the next
            // non-zero count starts a fresh mode.
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        if (actionMode == null && activity != null) {
            actionMode = activity.startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning true lets the mode start. The false returns below leave the menu
                    // unchanged and report item clicks as unhandled.
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    actionMode = null;
                }
            });
        }
        // Still null when no activity was given, and the title is then skipped.
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(count));
        }
    }
}
