package app.core;

/**
 * An item that has a label.
 *
 */
@SuppressWarnings({"JavaDoc", "unused"})
public interface LabeledItem {
    /**
     * Label for the item.
     *
     * @return the label.
     */
    String getLabel();
}
