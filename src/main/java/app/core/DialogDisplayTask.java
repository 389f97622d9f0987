package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Shows a dialog, or queues it until the activity is visible again.
 */
public final class DialogDisplayTask implements Runnable {

  private BaseActivity activity;
  private String tag;
  private DialogOptions options;
  private ConfirmDialogFragment fragment;

  /**
   * Constructor for DialogDisplayTask.
   *
   * @param activity the activity containing the dialog to be displayed
   * @param tag      the tag associated with the dialog
   * @param options  the display options for the dialog
   * @param dialog   the dialog fragment to be displayed
   */
  public DialogDisplayTask(final BaseActivity activity, final String tag, final DialogOptions options, final
  ConfirmDialogFragment dialog) {
    this.activity = activity;
    this.tag = tag;
    this.options = options;
    this.fragment = dialog;
  }

  @Override
  public final void run() {

    if (!this.activity.visible.get()) {
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.debug(BaseActivity.TAG, ("Dialog with tag '" + tag + "' could not be displayed, " +
          "queued for onResume."));
      if (options.queueWhenHidden) {
        for (final BaseActivity.PendingDialog item : this.activity.pendingDialogs) {
          if (item.tag.equals(tag)) {
            return;
          }
        }
      }
      this.activity.pendingDialogs.add(new BaseActivity.PendingDialog(fragment, tag, options));
    } else if (!options.queueWhenHidden || !this.activity.isDialogShowing(tag)) {
      fragment.show(this.activity.getSupportFragmentManager(), tag);
      if (options.showOnResume) {
      }
    }
  }
}
