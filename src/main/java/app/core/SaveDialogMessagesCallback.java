package app.core;

import java.util.ArrayList;

/**
 * Runs after a dialog's messages are saved. It notifies the listener, then logs the count; the
 * result argument is ignored.
 */
public final class SaveDialogMessagesCallback implements AsyncRequest.AsyncCallback {
  private MessagingCallback listener;

  private DialogRecord dialog;

  private ArrayList messages;

  @Override
  public final void onResult(Object result) {
    MessagingCallback resultCallback3 = this.listener;
    DialogRecord dialog1 = this.dialog;
    ArrayList arrayList = this.messages;
    DialogRecord dialog2 = dialog1;
    MessagingCallback resultCallback31 = resultCallback3;
    ArrayList arrayList1 = arrayList;
    // The listener runs before the log, so an exception thrown by the listener skips the log line.
    resultCallback31.onSuccess(dialog2);
    String str = "Finished saving " + arrayList1.size() + " messages for dialog id " + dialog2.dialogId;
    MessagingLog.log("AmsDialogs", str, null);
  }

  public SaveDialogMessagesCallback(MessagingCallback listener, DialogRecord dialog, ArrayList messages) {
    this.listener = listener;
    this.dialog = dialog;
    this.messages = messages;
  }
}
