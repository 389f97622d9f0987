/*
 * Contract for a view that shows, hides, reports whether it is showing and accepts a close
 * listener.
 */
package app.core;

public interface CloseableView
{
	boolean isShowing();
	
	void show();
	
	void hide();
	
	void setOnCloseListener(OnCloseListener listener);
}
