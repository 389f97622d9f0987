package com.dorrifen.banking.android.commons.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.bom.bank.R;

/**
 * Stateless enum singleton. Every overload ends in one of two methods: the six-argument
 * showOkDialog or the seven-argument showOkCancelDialog.
 */
public enum AlertDialogUtil {

    INSTANCE;

    /**
     * for OK dialog only with message
     * @param context context
     * @param message message
     * @return if dialog shown
     */
    public final boolean showOkDialog(Context context, int message) {
        // The int overloads resolve ids with context.getString, which throws
        // Resources.NotFoundException for an unknown id. Because it never returns null, these
        // overloads always show a dialog and return true.
        return showOkDialog(context, context.getString(message));
    }

    public final boolean showOkDialog(Context context, String message) {
        // A null title means no title is set on the dialog.
        return showOkDialog(context, null, message, null);
    }

    /**
     * for OK dialog only with title and message
     * @param context context
     * @param title title
     * @param message message
     * @return if dialog shown
     */
    public final boolean showOkDialog(Context context, int title, int message) {
        return showOkDialog(context, context.getString(title), context.getString(message));
    }

    public final boolean showOkDialog(Context context, String title, String message) {
        return showOkDialog(context, title, message, null);
    }

    /**
     * for OK dialog only with message and listener
     * @param context context
     * @param message message
     * @param okListener listener for OK
     * @return if dialog shown
     */
    public final boolean showOkDialog(Context context, int message, DialogInterface.OnClickListener okListener) {
        return showOkDialog(context, context.getString(message), okListener);
    }

    public final boolean showOkDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        return showOkDialog(context, null, message, okListener);
    }

    /**
     * for OK dialog only with title, message and listener
     * @param context context
     * @param title title
     * @param message message
     * @param okListener listener for OK
     * @return if dialog shown
     */
    public final boolean showOkDialog(
            Context context, int title, int message, DialogInterface.OnClickListener okListener) {

        return showOkDialog(context, context.getString(title), context.getString(message), okListener);
    }

    public final boolean showOkDialog(
            Context context, String title, String message, DialogInterface.OnClickListener okListener) {

        // Defaults the button text to R.string.btn_ok.
        return showOkDialog(context, title, message, context.getString(R.string.btn_ok), okListener);
    }

    /**
     * for OK dialog only with title, message, button text and listener
     * @param context context
     * @param title title
     * @param message message
     * @param buttonText text for OK
     * @param okListener listener for OK
     * @return if dialog shown
     */
    public final boolean showOkDialog(
            Context context, int title, int message, int buttonText, DialogInterface.OnClickListener okListener) {

        return showOkDialog(context, context.getString(title), context.getString(message),
                context.getString(buttonText), okListener);
    }

    public final boolean showOkDialog(
            Context context, String title, String message, String buttonText, DialogInterface.OnClickListener okListener) {

        // Dialogs from every overload except the six-argument one are cancelable.
        return showOkDialog(context, title, message, buttonText, okListener, true);
    }

    public final boolean showOkDialog(
            Context context, String title, String message, String buttonText, DialogInterface.OnClickListener okListener, boolean cancelable){
        boolean dialogShown = false;
        // A null message shows nothing and returns false. An empty string still shows a dialog. A
        // null title is skipped, not assigned.
        if (message != null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            if (title != null) {
                dialogBuilder.setTitle(title);
            }
            dialogBuilder.setMessage(message);
            dialogBuilder.setPositiveButton(buttonText, okListener);
            // Only this overload lets the caller choose whether the dialog is cancelable.
            dialogBuilder.setCancelable(cancelable);
            // A true result means show() was called. It says nothing about whether the user has
            // responded or dismissed the dialog.
            dialogBuilder.create().show();

            dialogShown = true;
        }
        return dialogShown;
    }

    /**
     * for OK/Cancel dialog with message and OK listener
     * @param context context
     * @param message message
     * @param okListener listener for OK
     * @return if dialog shown
     */
    public final boolean showOkCancelDialog(Context context, int message, DialogInterface.OnClickListener okListener) {
        return showOkCancelDialog(context, context.getString(message), okListener);
    }

    public final boolean showOkCancelDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        return showOkCancelDialog(context, message, okListener, null);
    }

    /**
     * for OK/Cancel dialog with message and listeners
     * @param context context
     * @param message message
     * @param okListener listener for OK
     * @param cancelListener listener for Cancel
     * @return if dialog shown
     */
    public final boolean showOkCancelDialog(Context context, int message,
                                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        return showOkCancelDialog(context, context.getString(message), okListener, cancelListener);
    }

    public final boolean showOkCancelDialog(Context context, String message,
                                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        return showOkCancelDialog(context, null, message, okListener, cancelListener);
    }

    /**
     * for OK/Cancel dialog with title, message and listeners
     * @param context context
     * @param title title
     * @param message message
     * @param okListener listener for OK
     * @param cancelListener listener for Cancel
     * @return if dialog shown
     */
    public final boolean showOkCancelDialog(Context context, int title, int message,
                                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        return showOkCancelDialog(context, context.getString(title), context.getString(message), okListener, cancelListener);
    }

    public final boolean showOkCancelDialog(Context context, String title, String message,
                                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        // Defaults the button texts to R.string.btn_ok and R.string.cancel.
        return showOkCancelDialog(context, title, message, context.getString(R.string.btn_ok),
                context.getString(R.string.cancel), okListener, cancelListener);
    }

    /**
     * for OK/Cancel dialog with title, message, button texts and listeners
     * @param context context
     * @param title title
     * @param message message
     * @param okString text for OK
     * @param cancelString text for Cancel
     * @param okListener listener for OK
     * @param cancelListener listener for Cancel
     * @return if dialog shown
     */
    public final boolean showOkCancelDialog(Context context, int title, int message,
                                            int okString, int cancelString,
                                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        return showOkCancelDialog(context, context.getString(title), context.getString(message),
                context.getString(okString), context.getString(cancelString), okListener, cancelListener);
    }

    public final boolean showOkCancelDialog(Context context, String title, String message,
                                            String okString, String cancelString,
                                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        boolean dialogShown = false;
        // Same rule as showOkDialog: a null message returns false without building a dialog. No
        // cancelable flag is passed on this path.
        if (message != null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            if (title != null) {
                dialogBuilder.setTitle(title);
            }
            dialogBuilder.setMessage(message);
            dialogBuilder.setPositiveButton(okString, okListener);
            dialogBuilder.setNegativeButton(cancelString, cancelListener);
            dialogBuilder.create().show();

            dialogShown = true;
        }

        return dialogShown;
    }
}
