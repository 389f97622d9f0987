/*
 * Callbacks that receive the menu and the item, one for when an item is selected and one for when
 * it is long-clicked.
 */
package app.core;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuItemListener
{
	void onMenuItemSelected(MenuBuilder menu, MenuItem item);
	void onMenuItemLongClicked(MenuBuilder menu, MenuItem item);
}
