package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.ScrollingTabContainerView;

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
	public void setMenuPresenter(MenuHandler.Callback presenterCallback, ActionMenu.Callback menuCallback);
	public Menu getMenu();
	public void setMenu(Menu menu, MenuHandler.Callback presenterCallback);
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
	public ViewAnimation createAnimator(int visibility, long duration);
	
}
