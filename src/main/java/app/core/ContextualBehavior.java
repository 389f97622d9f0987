package app.core;

import android.app.Activity;
import android.view.View;

import com.evdedex.infra.messaging_ui.view.adapter.copybehavior.ContextualItemAction;
import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * The selection of message bubbles for copying or sharing: a long press on a bubble starts it
 * with that bubble, a tap while it is active adds or removes a bubble, and it ends when none is
 * left. The selected positions and whether a file is among them outlive recreation (the fragment
 * saves them). Link taps and chosen actions go to the item action.
 */
public abstract class ContextualBehavior {
    protected final ContextualItemAction itemAction;
    protected final ArrayList<Integer> selectedPositions;
    protected boolean fileSelected;
    protected ActivityProvider activityProvider;

    protected ContextualBehavior(ContextualItemAction itemAction, ArrayList<Integer> selectedPositions, boolean fileSelected) {
        this.itemAction = itemAction;
        this.selectedPositions = selectedPositions != null ? selectedPositions : new ArrayList<Integer>();
        this.fileSelected = fileSelected;
    }

    public final boolean isActive() {
        return !selectedPositions.isEmpty();
    }

    public final ContextualItemAction getItemAction() {
        return itemAction;
    }

    public final void setActivityProvider(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    public final ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public final boolean isFileSelected() {
        return fileSelected;
    }

    /**
     * While the selection is active, a tap adds the bubble at position or takes it out.
     */
    public View.OnClickListener getClickListener(final int position, final BaseViewHolder holder, final String filePath) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActive()) {
                    toggle(position, holder, filePath);
                }
            }
        };
    }

    /**
     * A long press starts the selection with the bubble at position (or, when active, toggles it).
     */
    public View.OnLongClickListener getLongClickListener(final int position, final BaseViewHolder holder, final String filePath) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggle(position, holder, filePath);
                return true;
            }
        };
    }

    private void toggle(int position, BaseViewHolder holder, String filePath) {
        boolean selected = !selectedPositions.remove(Integer.valueOf(position));
        if (selected) {
            selectedPositions.add(position);
            fileSelected = fileSelected || filePath != null;
        } else if (selectedPositions.isEmpty()) {
            fileSelected = false;
        }
        holder.itemView.setActivated(selected);
        onSelectionChanged(activityProvider == null ? null : activityProvider.getActivity(), selectedPositions.size());
    }

    /**
     * Shows the selection: the number of bubbles selected (0 when it ended).
     */
    protected abstract void onSelectionChanged(Activity activity, int count);
}
