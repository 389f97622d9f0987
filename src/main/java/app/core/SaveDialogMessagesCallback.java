/*
 * Once the message save finishes, reports the dialog to the listener and then logs how many
 * messages were saved for that dialog id; the result argument is ignored.
 */
package app.core;

import java.util.ArrayList;

public final class SaveDialogMessagesCallback implements AsyncRequest.AsyncCallback {
  private MessagingCallback listener;

  private DialogRecord dialog;

  private ArrayList messages;

  @Override
  public final void onResult(Object result) {
    listener.onSuccess(dialog);
    String logMessage = "Finished saving " + messages.size() + " messages for dialog id " + dialog.dialogId;
    MessagingLog.log("AmsDialogs", logMessage, null);
  }

  public SaveDialogMessagesCallback(MessagingCallback listener, DialogRecord dialog, ArrayList messages) {
    this.listener = listener;
    this.dialog = dialog;
    this.messages = messages;
  }
}
