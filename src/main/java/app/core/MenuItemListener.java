package app.core;

import android.view.MenuItem;

/**
 * callbacks for an ActionMenu item, with a plain selection and a long click reported separately
 */
public interface MenuItemListener
{
	void onMenuItemSelected(ActionMenu menu, MenuItem item);
	void onMenuItemLongClicked(ActionMenu menu, MenuItem item);
}
