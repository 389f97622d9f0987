package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import org.bom.bank.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RecyclerView adapter for bottom-sheet actions. Each row shows an optional icon and text from a
 * BaseAdapterItem, and row clicks are debounced.
 */
public final class BottomSheetAdapter extends RecyclerView.Adapter {
    BottomSheetItemListener listener;
    /**
     * -65536 is 0xFFFF0000, opaque red. It holds only until the first view holder loads the themed
     * color.
     */
    private int primaryLinkColor = -65536;
    private List<BaseAdapterItem> items = new ArrayList();

    public final class BottomSheetViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iconView;
        TextView titleView;

        public BottomSheetViewHolder(View view) {
            super(view);
            this.iconView = (AppCompatImageView) view.findViewById(R.id.bottom_sheet_icon);
            this.titleView = (TextView) view.findViewById(R.id.bottom_sheet_title);
        }
    }

    public BottomSheetAdapter(BottomSheetItemListener bottomSheetItemListener) {
        this.listener = bottomSheetItemListener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // Replaces the items and dispatches the computed difference to this adapter.
    public final void updateItems(List<? extends BaseAdapterItem> list) {
        // The diff must run before the clear: the callback holds this live items list as its old
        // list.
        DiffCalculator.Result bVarA = DiffCalculator.calculateDiff(new BottomSheetDiffCallback(this.items, list));
        this.items.clear();
        this.items.addAll(list);
        // Every update below goes through hBVar, and dispatchLastEvent is called once after the
        // walk.
        AdapterUpdateCallback hyVar = new AdapterUpdateCallback(this);
        BatchingUpdateCallback hBVar = new BatchingUpdateCallback(hyVar);
        ArrayList arrayList = new ArrayList();
        int i = bVarA.oldListSize;
        int i2 = bVarA.newListSize;
        // Diagonals are walked from the end of both lists backwards, so the positions before the
        // current point are not shifted by updates already sent. i and i2 mark where the
        // unprocessed old and new ranges end.
        for (int size = bVarA.diagonals.size() - 1; size >= 0; size--) {
            DiffCalculator.Diagonal aVar = bVarA.diagonals.get(size);
            int i3 = aVar.x;
            int i4 = aVar.size;
            int i5 = i3 + i4;
            int i6 = aVar.y + i4;
            // Old items between this diagonal's end and i have no match in place: they were
            // removed or moved.
            if (i5 < i) {
                int i7 = i - i5;
                if (!bVarA.detectMoves) {
                    hBVar.onRemoved(i5, i7);
                } else {
                    while (true) {
                        i7--;
                        if (i7 < 0) {
                            break;
                        }
                        int[] iArr = bVarA.oldItemStatuses;
                        int i8 = i5 + i7;
                        int i9 = iArr[i8];
                        // The low 5 bits hold the flag; the bits above (>> 5) hold the position in
                        // the other list. 0 is a removal, 4 a move with a change, 8 a plain move,
                        // and 16 a move whose other end has not been reached yet.
                        int i10 = i9 & 31;
                        if (i10 != 0) {
                            if (i10 != 4 && i10 != 8) {
                                if (i10 != 16) {
                                    throw new IllegalStateException("unknown flag for pos " + i8 + " " + Long.toBinaryString(i10));
                                }
                                // The item stays where it is for now; its move is sent once the
                                // new-list side is reached.
                                arrayList.add(new DiffCalculator.PostponedUpdate(i8, i8, true));
                            } else {
                                DiffCalculator.PostponedUpdate eVarC = DiffCalculator.Result.getPostponedUpdate(arrayList, i9 >> 5, false);
                                // Removing the item from its old slot shifts the recorded target
                                // down by one. Example: a target of 5 becomes 4.
                                hBVar.onMoved(i8, eVarC.currentPos - 1);
                                if (i10 == 4) {
                                    int i11 = eVarC.currentPos;
                                    DiffCalculator.Callback dVar = bVarA.callback;
                                    hBVar.onChanged(i11 - 1, 1, null);
                                }
                            }
                        } else {
                            // Each removal shifts every postponed position down by one; the insert
                            // loop below shifts them up instead.
                            hBVar.onRemoved(i8, 1);
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                ((DiffCalculator.PostponedUpdate) it.next()).currentPos--;
                            }
                        }
                    }
                }
            }
            // New items are inserted at i5 from last to first, so each lands before the one just
            // inserted and the final order matches the new list.
            if (i6 < i2) {
                int i12 = i2 - i6;
                if (!bVarA.detectMoves) {
                    hBVar.onInserted(i5, i12);
                } else {
                    while (true) {
                        i12--;
                        if (i12 < 0) {
                            break;
                        }
                        int[] iArr2 = bVarA.newItemStatuses;
                        int i13 = i6 + i12;
                        int i14 = iArr2[i13];
                        int i15 = i14 & 31;
                        if (i15 != 0) {
                            if (i15 != 4 && i15 != 8) {
                                if (i15 != 16) {
                                    throw new IllegalStateException("unknown flag for pos " + i13 + " " + Long.toBinaryString(i15));
                                }
                                // This is a move whose source has not been reached yet, so i5 is
                                // recorded as its current position.
                                arrayList.add(new DiffCalculator.PostponedUpdate(i13, i5, false));
                            } else {
                                // The source was postponed earlier, and its currentPos already
                                // includes the removals and inserts made since.
                                hBVar.onMoved(DiffCalculator.Result.getPostponedUpdate(arrayList, i14 >> 5, true).currentPos, i5);
                                if (i15 == 4) {
                                    DiffCalculator.Callback dVar2 = bVarA.callback;
                                    hBVar.onChanged(i5, 1, null);
                                }
                            }
                        } else {
                            hBVar.onInserted(i5, 1);
                            Iterator it2 = arrayList.iterator();
                            while (it2.hasNext()) {
                                ((DiffCalculator.PostponedUpdate) it2.next()).currentPos++;
                            }
                        }
                    }
                }
            }
            // Items on a diagonal match. Flag 2 marks a content change only, which is sent as
            // onChanged with no payload.
            for (int i16 = aVar.size - 1; i16 >= 0; i16--) {
                if ((bVarA.oldItemStatuses[aVar.x + i16] & 31) == 2) {
                    int i17 = aVar.x;
                    DiffCalculator.Callback dVar3 = bVarA.callback;
                    int i18 = aVar.y;
                    hBVar.onChanged(i17 + i16, 1, null);
                }
            }
            // The next diagonal's unprocessed ranges end where this one begins.
            i = aVar.x;
            i2 = aVar.y;
        }
        hBVar.dispatchLastEvent();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        // The color is reloaded each time a holder is created, before any bind can use it.
        this.primaryLinkColor = BackgroundExecutors.getColor(context, R.color.bottom_sheet_primary_link_color);
        return new BottomSheetViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vVar, int i) {
        BottomSheetViewHolder bottomSheetViewHolder = (BottomSheetViewHolder) vVar;
        BaseAdapterItem baseAdapterItem = this.items.get(i);
        if (baseAdapterItem != null) {
            int i2 = baseAdapterItem.iconResId;
            // -1 means the item has no icon.
            if (i2 != -1) {
                View view = bottomSheetViewHolder.iconView;
                DebugLog.checkParameter(view, "");
                view.setVisibility(0);
                bottomSheetViewHolder.iconView.setImageResource(i2);
            }
            int i3 = baseAdapterItem.textResId;
            // -1 means no string resource, so the literal text is used. Only that case applies the
            // primary link color.
            if (i3 != -1) {
                bottomSheetViewHolder.titleView.setText(i3);
            } else {
                bottomSheetViewHolder.titleView.setText(baseAdapterItem.text);
                if (BaseAdapterItem.TextStyle.PRIMARY_LINK == baseAdapterItem.textStyle) {
                    bottomSheetViewHolder.titleView.setTextColor(this.primaryLinkColor);
                }
            }
            // A new listener is attached on every bind, so the debounce window starts fresh after
            // a rebind.
            WebViewUtils.setOnClickListener(bottomSheetViewHolder.itemView, new DebouncedClickListener() {
                @Override
                public final void onDebouncedClick(View view2) {
                    baseAdapterItem.bindView(view2);
                    if (BottomSheetAdapter.this.listener != null) {
                        BottomSheetAdapter.this.listener.onActionSelected();
                    }
                }
            });
        }
    }
}
