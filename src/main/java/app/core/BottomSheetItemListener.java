/*
 * Callback the bottom sheet adapter invokes after a tapped row's action has run.
 */
package app.core;

interface BottomSheetItemListener {
    void onActionSelected();
}
