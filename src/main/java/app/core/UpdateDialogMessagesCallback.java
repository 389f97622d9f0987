/*
 * Once the message update finishes, logs the message count for the dialog id and then reports the
 * dialog to the listener, the reverse of the save callback's order; the result argument is unused.
 */
package app.core;

import java.util.ArrayList;

public final class UpdateDialogMessagesCallback implements AsyncRequest.AsyncCallback {
  private ArrayList messages;

  private DialogRecord dialog;

  private MessagingCallback listener;

  @Override
  public final void onResult(Object result) {
    String message = "Finished updating " + messages.size() + " messages for dialog id " + dialog.dialogId;
    MessagingLog.log("AmsDialogs", message, null);
    listener.onSuccess(dialog);
  }

  public UpdateDialogMessagesCallback(ArrayList messages, DialogRecord dialog, MessagingCallback listener) {
    this.messages = messages;
    this.dialog = dialog;
    this.listener = listener;
  }
}
