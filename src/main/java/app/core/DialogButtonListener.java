/*
 * Callback contract for a dialog's three buttons. Only the editable button's callback also
 * receives a string of data.
 */
package app.core;

public interface DialogButtonListener {
    void onEditableButtonClick(String data);

    void onNegativeButtonClick();

    void onPositiveButtonClick();
}
