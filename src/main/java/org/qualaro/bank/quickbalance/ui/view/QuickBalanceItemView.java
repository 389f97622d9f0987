/*
 * A tile that holds one quick-balance account and takes part in drag-and-drop transfers between
 * tiles. The drag's local state must be the tile the drag started on, and each tile compares
 * itself with it to decide whether it acts as the source or as a possible target. The source
 * highlights itself when the drag starts, other tiles highlight on enter and clear on exit, every
 * tile clears its background when the drag ends, and a drop on a different tile opens a quick
 * transfer from the source account to this tile's account. Several branches read the account
 * without a null check, so setAccount must run before a drag reaches the tile.
 */
package org.qualaro.bank.quickbalance.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.LinearLayout;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import app.core.QuickTransferLauncher;
import app.core.ResourceDrawables;
import app.core.Tracker;
import app.core.TrackerHolder;

import org.bom.bank.R;

public class QuickBalanceItemView extends LinearLayout {

    private QBAccount account;

    public QuickBalanceItemView(Context context) {
        this(context, null);
    }

    public QuickBalanceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public QuickBalanceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAccount(QBAccount account) {
        this.account = account;
    }

    @Override
    public boolean onDragEvent(DragEvent dragEvent) {
        // The cast expects the drag to have been started with the source tile as its local state;
        // any other object there throws a ClassCastException.
        final QuickBalanceItemView sourceView = (QuickBalanceItemView) dragEvent.getLocalState();
        // True only on the tile the drag began from; every branch below uses it to separate source
        // behaviour from target behaviour.
        final boolean endOfDropTarget = this.equals(sourceView);
        final Context ctx = getContext();

        switch (dragEvent.getAction()) {
            // Every tile receives this event, not only the source, and each returns true so that
            // it keeps receiving the rest of this drag.
            case DragEvent.ACTION_DRAG_STARTED:
                // Highlight the drag source
                if (endOfDropTarget) {
                    // The first tile uses a different highlight
                    final Drawable highlight = ResourceDrawables.getDrawable(ctx,
                            (account != null && account.getTag() == 0) ? R.drawable.qb_from_first_tile_highlight : R.drawable.qb_from_tile_highlight);
                    setBackground(highlight);

                    // Accessibility - announce transferring state for source
                    String event = ctx.getString(R.string.qb_accessibility_transfer_transferring, account.getAccountAlias());
                    if (TrackerHolder.tracker == null) {
                        TrackerHolder.tracker = CommonsRegistry.INSTANCE.lookup(Tracker.class);
                    }
                    TrackerHolder.tracker.announce(this, event);
                }
                return true; // returns true; DragEvent.ACTION_DROP event will be delivered
            case DragEvent.ACTION_DRAG_ENTERED:
                // Entering the source tile itself changes nothing, so the source keeps its own
                // highlight while the finger passes back over it.
                if (!endOfDropTarget) {
                    final Drawable highlight = ResourceDrawables.getDrawable(ctx, R.drawable.qb_to_tile_highlight);
                    setBackground(highlight);

                    // Accessibility - announce moving state for destination
                    String event = ctx.getString(R.string.qb_accessibility_transfer_moving, account.getAccountAlias());
                    if (TrackerHolder.tracker == null) {
                        TrackerHolder.tracker = CommonsRegistry.INSTANCE.lookup(Tracker.class);
                    }
                    TrackerHolder.tracker.announce(this, event);
                }
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                // Every tile that accepted ACTION_DRAG_STARTED gets this, so it clears both the
                // source highlight and any target highlight left behind, whether or not a drop
                // happened.
                setBackground(null);
                return true;
            case DragEvent.ACTION_DROP:
                // Launch quick transfer
                if (!endOfDropTarget) {
                    // The source tile's account is the from side and this tile's account is the to
                    // side; a drop back on the source tile launches nothing.
                    QuickTransferLauncher.openQuickTransfer(ctx, sourceView.account, account);
                }
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                if (!endOfDropTarget) {
                    // Drag left this target, clean up.
                    setBackground(null);
                }
                return true;
            default:
                break;
        }
        return true;
    }
}
