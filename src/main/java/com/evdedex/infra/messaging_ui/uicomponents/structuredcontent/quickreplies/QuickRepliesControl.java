/*
 * Lays out quick-reply buttons in horizontal rows inside a horizontal scroll view taken from this
 * control's own children, and scrolls that view as accessibility focus moves between buttons.
 * setQuickRepliesElement works out how many rows to use and builds each row. It renders every
 * element through a QuickReplyButtonRenderer and adds the view that comes back. Each row gets a
 * ButtonAccessibilityDelegate that reads and writes the control's fields currentRow, hoveredView,
 * atLeftEdge, atRightEdge and scrollView. scrollView is set only in setQuickRepliesElement, which
 * is also where the delegates are attached.
 */
package com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.quickreplies;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evdedex.infra.log.FlowTags;

import app.core.ButtonElement;
import app.core.BubbleElementState;
import app.core.QuickRepliesElement;
import app.core.MessagingLog;
import app.core.BubbleConfig;
import app.core.ActionCallback;
import app.core.StructuredContentBubble;
import app.core.QuickReplyButtonRenderer;

import org.bom.bank.R;

public class QuickRepliesControl extends ScrollView {
    /**
     * Row that last took hover or accessibility focus; the delegate compares it with the next
     * focused row to tell whether focus moved to another row.
     */
    private ViewGroup currentRow;
    /**
     * Non-null while a touch-exploration hover is inside a button; while set, focus events cause
     * no scrolling.
     */
    private View hoveredView;
    /**
     * Set when focus was last cleared from the first button of a row that has more than one
     * button.
     */
    private boolean atLeftEdge;
    /**
     * Set when focus was last cleared from the last button of a row that has more than one button.
     */
    private boolean atRightEdge;
    private HorizontalScrollView scrollView;

    public QuickRepliesControl(Context context) {
        super(context);
    }

    public QuickRepliesControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Host handed to every button renderer: it reports zero page padding and ignores render,
     * paging and interactivity callbacks.
     */
    private StructuredContentBubble.BubbleHost buttonListener = new StructuredContentBubble.BubbleHost() {
        @Override
        public final int getPagePadding() {
            return 0;
        }

        @Override
        public final void beginRender() {
        }

        @Override
        public final void setPagingEnabled(boolean pagingEnabled) {
        }

        @Override
        public final void setInteractive(boolean interactive) {
        }
    };

    /**
     * updates the UI to display the list of Quick reply buttons.
     * Lays the buttons out in at most 3 rows.
     */
    public void setQuickRepliesElement(QuickRepliesElement element, int horizontalMargin, String displayStr,
                                       BubbleConfig cfg, ActionCallback callback) {
        setContentDescription(getContext().getResources().getString(R.string.lpmessaging_ui_quick_replies_section));
        int numberOfElements = element.getElements().size();
        int maxRows = 3;
        // Rows are ceil(count / per-row) capped at 3: 7 elements with 3 per row gives ceil(2.33) =
        // 3 rows, and 10 elements give ceil(3.33) = 4, which is capped to 3; zero elements give
        // zero rows and nothing is added.
        int numberOfRows = Math.min((int) Math.ceil((double) numberOfElements / element.maxButtonsPerRow), maxRows);
        int verticalSpacing = (int)getResources().getDimension(R.dimen.lpui_quick_reply_button_vertical_margin);
        MessagingLog.debug("QuickRepliesControl", FlowTags.QUICK_REPLIES, "numberOfRows = " + numberOfRows);
        scrollView = findViewById(R.id.buttons_horizontal_scroll_view);
        LinearLayout quickRepliesButtonsLayout = findViewById(R.id.buttons_row_layout);
        quickRepliesButtonsLayout.setPadding(horizontalMargin, 0, 0, 0);
        int elementNum = 1;
        int elementId = 0;
        for (int rowNum = 0; rowNum < numberOfRows; rowNum++) {

            // Create a row layout and add it to the main linear layout
            LinearLayout buttonsRowLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(0,0,0, verticalSpacing);
            buttonsRowLayout.setLayoutParams(rowParams);
            buttonsRowLayout.setOrientation(LinearLayout.HORIZONTAL);

            buttonsRowLayout.setAccessibilityDelegate(new ButtonAccessibilityDelegate());

            // The last row is bounded by the total count, not by the remainder, so any overflow
            // past the cap lands there: with 10 elements and 3 per row, rows 1 and 2 take 3 each
            // and row 3 takes the remaining 4, ending at the early return below.
            int elementsInRow = (rowNum + 1) == numberOfRows ?  element.getElements().size() : element.maxButtonsPerRow;
            MessagingLog.debug("QuickRepliesControl", FlowTags.QUICK_REPLIES, "Adding buttons to row " + (rowNum + 1));
            int startIdx = 0;
            for (int j = startIdx; j < elementsInRow; j++) {
                // elementNum is the button's 1-based position, passed along with the total count
                // for this button.
                QuickReplyButtonRenderer buttonElement = new QuickReplyButtonRenderer(getContext(), buttonsRowLayout, displayStr, cfg, callback, elementNum, element.getElements().size(), buttonListener);
                BubbleElementState bubbleElement = (BubbleElementState) element.getElements().get(elementId);
                // The element accepts the renderer as a visitor, which fills buttonElement.view
                // with the rendered button.
                bubbleElement.accept(buttonElement);
                // Add the button to the row layout
                try {
                    // The cast fails for elements that are not ButtonElement; the catch below only
                    // logs, so the button is still added. The text is masked before it is logged.
                    MessagingLog.debug("QuickRepliesControl", FlowTags.QUICK_REPLIES, "Adding button: '" + MessagingLog.mask(((ButtonElement) bubbleElement).text) + "'");
                } catch (Exception e) {
                    MessagingLog.error("QuickRepliesControl", FlowTags.QUICK_REPLIES, "setQuickRepliesElement: element is not ButtonElement. Cannot log", e);
                }
                buttonsRowLayout.addView(buttonElement.view);
                elementNum++;
                elementId++;
                // Once the last element is placed, the row is attached and the method returns, so
                // no further (empty) rows are created and the row is not added twice.
                if(elementId == element.getElements().size()) {
                    quickRepliesButtonsLayout.addView(buttonsRowLayout);
                    return;
                }
            }
            // Reached only by rows that filled up before the elements ran out.
            quickRepliesButtonsLayout.addView(buttonsRowLayout);

        }
    }

    /**
     * Row-level delegate that turns accessibility focus moves between quick-reply buttons into
     * horizontal scrolling of scrollView.
     */
    final class ButtonAccessibilityDelegate extends View.AccessibilityDelegate {

        @Override
        public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Records which edge of its row the button losing focus sat on, so the next focus
            // event can tell whether focus wrapped from one row's end into another row.
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                LinearLayout currentRow = (LinearLayout) host;
                if (currentRow.getChildAt(0) == child && currentRow.getChildCount() > 1) {
                    atLeftEdge = true;
                    atRightEdge = false;
                } else if (currentRow.getChildAt(currentRow.getChildCount() - 1) == child && currentRow.getChildCount() > 1) {
                    atRightEdge = true;
                    atLeftEdge = false;
                } else {
                    atRightEdge = false;
                    atLeftEdge = false;
                }
            }
            // Hover enter and exit mark touch exploration; focus changes that arrive during a
            // hover are left alone, so the list does not scroll under the user's finger.
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                hoveredView = child;
                currentRow = (ViewGroup) host;
            } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT) {
                hoveredView = null;
            } else if (hoveredView == null && event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                // Focus entered a different row: when coming from a row's last button, scroll back
                // to the start and announce the first button; when coming from a row's first
                // button, jump toward the end of the new row.
                if (currentRow != host) {
                    currentRow = (ViewGroup) host;
                    if (atRightEdge) {
                        scrollView.scrollTo(-currentRow.getWidth(), 0);
                        currentRow.getChildAt(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    } else if (atLeftEdge) {
                        // Only scrolls if the row's last button extends past the screen: a 1500 px
                        // row on a 1080 px screen scrolls to 1500 - 540 = 960.
                        if (currentRow.getChildAt(currentRow.getChildCount() - 1).getRight() > screenWidth) {
                            scrollView.scrollTo(currentRow.getWidth() - screenWidth / 2, 0);
                            currentRow.getChildAt(currentRow.getChildCount() - 1).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }
                } else {
                    if (host.getChildAt(0) != child) {
                        // Within the same row, puts the focused button's centre about a third of
                        // the way across the screen: left 800, width 200 and screen 1080 give 800
                        // - 360 + 100 = 540.
                        scrollView.scrollTo(child.getLeft() - screenWidth / 3 + (child.getWidth() / 2), 0);
                    }
                }
            }
            // The event is always passed on, so the scrolling here never blocks accessibility
            // announcements.
            return super.onRequestSendAccessibilityEvent(host, child, event);
        }

    }
}
