package app.core;

/**
 * Receives the position of the item the user has selected.
 */
public interface OnPositionSelectedListener {
    /**
     * Position has been selected by user.
     *
     * @param position position of the item.
     */
    void onPositionSelected(final int position);
}
