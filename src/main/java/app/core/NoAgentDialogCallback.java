/*
 * Once a dialog lookup answers, clears the shown agent by passing null agent details to the
 * manager.
 */
package app.core;

import com.evdedex.api.response.types.DialogState;

public final class NoAgentDialogCallback implements AsyncRequest.AsyncCallback {
  private DialogUtils owner;

  public NoAgentDialogCallback(DialogUtils owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(Object result) {
    DialogUtils dialogUtils = this.owner;
    // The callback is raw, so the result is cast here; anything but a DialogRecord throws
    // ClassCastException.
    DialogRecord dialog = (DialogRecord) result;

    MessagingLog.debug("DialogUtils", "onResult: Calling agent details callback with null agent", null);
    // The open flag is true only for an OPEN dialog.
    dialogUtils.manager.updateUserInfo(null, dialog.state == DialogState.OPEN);
  }
}
