/*
 * Single-method callback interface; onAction takes no arguments and returns nothing.
 */
package app.core;

public interface ActionListener
{
	void onAction();
}
