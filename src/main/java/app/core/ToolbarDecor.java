/*
 * Declares the operations a toolbar wrapper offers its host. They cover context and view access,
 * window callback and title, display options, icon and logo queries, and action-view collapse.
 * They also cover menu and presenter wiring, overflow and popup menu control, navigation mode with
 * a tab container, visibility, progress and an animator for visibility changes.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.ScrollingTabContainerView;
import androidx.core.view.ViewPropertyAnimatorCompat;

public interface ToolbarDecor {
	public Context getContext();
	public ViewGroup getViewGroup();
	public boolean hasExpandedActionView();
	public void collapseActionView();
	public void setWindowCallback(Window.Callback callback);
	public void setWindowTitle(CharSequence title);
	public void setTitle(CharSequence title);
	public int getDisplayOptions();
	public void setDisplayOptions(int options);
	public void setIcon(int resId);
	public boolean hasIcon();
	public boolean hasLogo();
	public void setCollapsible(boolean collapsible);
	/**
	 * Both callbacks are supplied together, one for presenter events and one for menu events.
	 */
	public void setMenuPresenter(MenuPresenter.Callback presenterCallback, MenuBuilder.Callback menuCallback);
	public Menu getMenu();
	public void setMenu(Menu menu, MenuPresenter.Callback presenterCallback);
	public void setBackground(Drawable drawable);
	public boolean canShowOverflowMenu();
	public boolean isOverflowMenuShowing();
	public boolean isMenuPrepared();
	public void dismissMenu();
	public void dismissPopupMenus();
	public int getNavigationMode();
	public void setTabContainer(ScrollingTabContainerView tabContainer);
	public void setNavigationMode(int mode);
	public void setVisibility(int visibility);
	public void setProgress(int progress);
	/**
	 * Returns an animator that moves the toolbar to the given visibility over the given duration
	 * in milliseconds.
	 */
	public ViewPropertyAnimatorCompat createAnimator(int visibility, long duration);
	
}
