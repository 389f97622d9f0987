package app.core;

/**
 * App click callback interface
 */
public interface ActionCallback2 {
    /**
     * Invoked with no arguments; ActionSheetItem calls it from bindView.
     */
    void onAction();
}
