/*
 * Extends the support menu wrapper with a per-menu cache, so each support item maps to one lasting
 * framework MenuItem. Items that are plain framework items pass through unchanged.
 */
package app.core;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenu;
import androidx.core.internal.view.SupportMenuItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Menu that wraps a support menu, and hands out one framework wrapper per support menu item.
 */
class MenuItemWrapper extends MenuWrapperICS {
    private final Context context;
    /**
     * Filled lazily by wrapMenuItem, with one wrapper per support item it has been asked for.
     */
    private final Map<SupportMenuItem, MenuItem> menuItems = new HashMap<>();

    MenuItemWrapper(Context context, SupportMenu menu) {
        super(context, menu);
        this.context = context;
    }

    final MenuItem wrapMenuItem(MenuItem item) {
        if (!(item instanceof SupportMenuItem)) {
            return item;
        }
        SupportMenuItem supportItem = (SupportMenuItem) item;
        MenuItem wrapper = menuItems.get(supportItem);
        // The first request for an item builds and stores its wrapper, and later requests return
        // that same object rather than a new one.
        if (wrapper == null) {
            wrapper = new MenuItemWrapperICS(context, supportItem);
            menuItems.put(supportItem, wrapper);
        }
        return wrapper;
    }
}
