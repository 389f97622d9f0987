package app.core;

/**
 * App click callback interface
 */
public interface ActionSheetAction {
    /**
     * Invoked with no arguments; ActionSheetItem calls it from bindView.
     */
    void onAction();
}
