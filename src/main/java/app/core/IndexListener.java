/*
 * Callback receiving the position of the item the user selected.
 */
package app.core;

public interface IndexListener {
    public void onIndexSelected(int position);
}
