package com.talrolio.mobile.common.nav;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;

import com.slidingmenu.lib.SlidingMenu;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.R;

/**
 * A signed-in app's root screen: its content shows one screen (a fragment) at a time, and its
 * navigation menu (getBehindContentView) lies behind the content, in a sliding menu that the
 * action bar's button opens. The menu's item of the screen shown is highlighted (NavigationIndex).
 */
public abstract class NavigationRootActivity extends DiscoverBaseActivity
		implements SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener {

	private static final String TAG = NavigationRootActivity.class.getSimpleName();

	private SlidingMenu slidingMenu;

	/** @return the layout of the menu behind the content */
	public abstract int getBehindContentView();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupFirstVisibleFragment();
		setupSlidingMenu();
	}

	/** Makes the content view, whose navigation_content frame shows the screens. */
	protected void setupFirstVisibleFragment() {
		setContentView(R.layout.navigation_content_view);
	}

	/** Makes the sliding menu with the app's menu behind the content. */
	protected void setupSlidingMenu() {
		setBehindContentView(getBehindContentView());
		getSlidingMenu().setOnOpenListener(this);
		getSlidingMenu().setOnCloseListener(this);
	}

	/** Puts the layout in the menu behind the content. */
	public void setBehindContentView(final int layoutId) {
		getSlidingMenu().removeAllViews();
		LayoutInflater.from(this).inflate(layoutId, getSlidingMenu(), true);
	}

	/** The menu behind the content, when it shows counts beside its items (unread messages...). */
	public interface BadgedMenu {
		void updateBadgeCounts();
	}

	/** @return the menu behind the content when it shows counts, or null */
	public BadgedMenu getMenu() {
		final android.view.View menu = getSlidingMenu().getChildAt(0);
		return menu instanceof BadgedMenu ? (BadgedMenu) menu : null;
	}

	/** @return the items of the action bar's overflow menu (none by default) */
	public java.util.List<OverFlowBeans> getOverFlowMenuList() {
		return java.util.Collections.emptyList();
	}

	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu) {
		final java.util.List<OverFlowBeans> items = getOverFlowMenuList();
		for (int i = 0; i < items.size(); i++) {
			menu.add(android.view.Menu.NONE, i, i, items.get(i).getTitle());
		}
		return super.onCreateOptionsMenu(menu) || !items.isEmpty();
	}

	@Override
	public boolean onOptionsItemSelected(final android.view.MenuItem item) {
		final java.util.List<OverFlowBeans> items = getOverFlowMenuList();
		if (item.getItemId() >= 0 && item.getItemId() < items.size() && items.get(item.getItemId()).getListener() != null) {
			items.get(item.getItemId()).getListener().onClick(null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	/** Opens the menu, or closes it when it is open. */
	public void toggle() {
		getSlidingMenu().toggle();
	}

	@Override
	public void onOpen() {
		Log.v(TAG, "menu opened");
	}

	@Override
	public void onClose() {
		Log.v(TAG, "menu closed");
	}

	public void hideSlidingMenuIfVisible() {
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
		}
	}

	/** The menu can't be opened (a screen that leads out of the app's navigation). */
	public void disableMenu() {
		hideSlidingMenuIfVisible();
		getSlidingMenu().setSlidingEnabled(false);
	}

	public void enableMenu() {
		getSlidingMenu().setSlidingEnabled(true);
	}

	/** Highlights the menu's item of the group and section. */
	public void highlightMenuItems(final int group, final int section) {
		NavigationIndex.setIndex(group, section);
	}

	public String getActionBarTitle() {
		return getTitle() == null ? "" : getTitle().toString();
	}

	public void setActionBarTitle(final String title) {
		setTitle(title);
		final ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayShowTitleEnabled(true);
			bar.setDisplayShowCustomEnabled(false);
		}
	}

	/** Shows the app's logo (its name) in place of the screen's title. */
	public void showActionBarLogo() {
		setTitle(R.string.app_name);
	}

	/** Shows the action bar's button as a close mark, which leaves the screen. */
	public void showBackX() {
		final ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
		}
	}

	/** Shows the screen on the back stack, with its menu item highlighted and the menu closed. */
	protected void setVisibleFragment(final Fragment fragment) {
		super.makeFragmentVisible(fragment, true);
		showInMenu(fragment);
	}

	/** Shows the screen in place of the one shown, which back no longer returns to. */
	protected void setVisibleFragmentNoHistory(final Fragment fragment) {
		super.makeFragmentVisible(fragment, false);
		showInMenu(fragment);
	}

	private void showInMenu(final Fragment fragment) {
		if (fragment instanceof BaseFragment) {
			final BaseFragment screen = (BaseFragment) fragment;
			highlightMenuItems(screen.getGroupMenuLocation(), screen.getSectionMenuLocation());
		}
		hideSlidingMenuIfVisible();
	}

	@Override
	public void makeFragmentVisible(final Fragment fragment) {
		setVisibleFragment(fragment);
	}

	@Override
	public void makeFragmentVisible(final Fragment fragment, final boolean addToHistory) {
		if (addToHistory) {
			setVisibleFragment(fragment);
		} else {
			setVisibleFragmentNoHistory(fragment);
		}
	}

	/** Hands a navigation to the app's web content; a root without web content has none to tell. */
	public void sendNavigationTextToPhoneGapInterface(final String text) {
		Log.v(TAG, "no web content for " + text);
	}

	/** Logs the names on the back stack, bottom first. */
	public void printFragmentsInBackStack() {
		final FragmentManager manager = getSupportFragmentManager();
		for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
			Log.d(TAG, i + ": " + manager.getBackStackEntryAt(i).getName());
		}
	}

	@Override
	public void logout() {
		hideSlidingMenuIfVisible();
		super.logout();
	}
}
