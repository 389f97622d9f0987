/*
 * Single-method callback that serves as the close listener for a CloseableView.
 */
package app.core;

public interface OnCloseListener
{
	void onClose();
}
