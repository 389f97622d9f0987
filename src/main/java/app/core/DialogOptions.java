package app.core;

/**
 * Allows dialogs to be configured with simple options.
 */
public final class DialogOptions {

  protected boolean showOnResume = false;
  protected boolean queueWhenHidden = false;

  /**
   * A dialog will not be queued or shown again while one with the same tag is already queued or showing.
   *
   * @return the current instance of DialogOptions
   */
  public final DialogOptions enableQueueWhenHidden() {
    queueWhenHidden = true;
    return this;
  }

}
