/*
 * Adapts a SupportSubMenu to the SubMenu interface. Header, icon and clearHeader calls are
 * forwarded to the wrapped sub-menu. Item-level behaviour comes from MenuItemWrapper, which
 * receives the same object in the constructor.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.internal.view.SupportSubMenu;

/**
 * Sub-menu that wraps another sub-menu and forwards calls to it.
 */
final class SubMenuWrapper extends MenuItemWrapper implements SubMenu {

  /**
   * The same object that is passed to super, kept with its SupportSubMenu type for the sub-menu calls.
   */
  private final SupportSubMenu menu;

  SubMenuWrapper(Context context, SupportSubMenu frameworkItem) {
    super(context, frameworkItem);
    this.menu = frameworkItem;
  }

  /**
   * Each setter forwards to the wrapped sub-menu and returns this wrapper rather than the inner
   * menu's result, so chained calls keep going through the wrapper.
   */
  @Override public final SubMenu setHeaderTitle(int titleRes) {
    menu.setHeaderTitle(titleRes);
    return this;
  }

  @Override public final SubMenu setHeaderTitle(CharSequence title) {
    menu.setHeaderTitle(title);
    return this;
  }

  @Override public final SubMenu setHeaderIcon(int iconRes) {
    menu.setHeaderIcon(iconRes);
    return this;
  }

  @Override public final SubMenu setHeaderIcon(Drawable icon) {
    menu.setHeaderIcon(icon);
    return this;
  }

  @Override public final SubMenu setHeaderView(View view) {
    menu.setHeaderView(view);
    return this;
  }

  @Override public final void clearHeader() {
    menu.clearHeader();
  }

  @Override public final SubMenu setIcon(int iconRes) {
    menu.setIcon(iconRes);
    return this;
  }

  @Override public final SubMenu setIcon(Drawable icon) {
    menu.setIcon(icon);
    return this;
  }

  /**
   * The inner item is passed through the inherited wrapMenuItem, so callers get a wrapped MenuItem
   * rather than the sub-menu's own item.
   */
  @Override public final MenuItem getItem() {
    return wrapMenuItem(menu.getItem());
  }
}
