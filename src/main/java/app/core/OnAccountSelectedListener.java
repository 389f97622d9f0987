package app.core;

/**
 * Event for selecting account.
 */

public interface OnAccountSelectedListener {
  /**
   * Account has been selected by user.
   *
   * @param position position of the item.
   */
  void onAccountSelected(final int position);
}
