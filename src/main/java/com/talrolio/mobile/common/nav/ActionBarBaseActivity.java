package com.talrolio.mobile.common.nav;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.nav.modals.MenuItemBean;
import com.talrolio.mobile.common.nav.modals.MenuItemList;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A screen with the app's action bar. Its configuration (loadMenu) names the JSON asset of the
 * bar's overflow menu ({"overflowMenu": [{"menuTitle", "position", ...}]}) and the listener told
 * of the item chosen, by its title. The bar shows the screen's title or the app's logo in its
 * center, and an up arrow whose action the screen may set.
 */
public abstract class ActionBarBaseActivity extends DiscoverBaseActivity {

	private ActionBarConfiguration configuration;

	private final List<MenuItemBean> menuItems = new ArrayList<MenuItemBean>();

	private Runnable backNavigation;

	/** @return the action bar's configuration: its menu's asset and the menu's listener */
	public abstract ActionBarConfiguration loadMenu();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configuration = loadMenu();
		menuItems.clear();
		final String json = configuration == null || configuration.getTitle() == null ? null
				: CommonUtils.readAssetFile(this, configuration.getTitle());
		final MenuItemList list = json == null ? null : (MenuItemList) CommonUtils.fromJson(json, MenuItemList.class);
		if (list != null && list.getOverflowItems() != null) {
			menuItems.addAll(list.getOverflowItems());
			Collections.sort(menuItems, new Comparator<MenuItemBean>() {
				@Override
				public int compare(final MenuItemBean a, final MenuItemBean b) {
					return a.getPosition() - b.getPosition();
				}
			});
		}
	}

	/** The screen's layout; -1 for none, the screens (fragments) then filling the content. */
	@Override
	public void setContentView(final int layoutResID) {
		if (layoutResID != -1) {
			super.setContentView(layoutResID);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		for (int i = 0; i < menuItems.size(); i++) {
			menu.add(Menu.NONE, i, i, menuItems.get(i).getMenuTitle());
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (backNavigation != null) {
				backNavigation.run();
			} else {
				onBackPressed();
			}
			return true;
		}
		if (item.getItemId() >= 0 && item.getItemId() < menuItems.size() && configuration.getMenuListener() != null) {
			configuration.getMenuListener().onMenuItemSelected(menuItems.get(item.getItemId()).getMenuTitle());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Shows the app's logo (its name) in the bar's center, without the screen's title. */
	public void setLogoInCenter() {
		final ActionBar bar = getSupportActionBar();
		if (bar == null) {
			return;
		}
		final TextView logo = new TextView(bar.getThemedContext());
		logo.setText(R.string.app_name);
		logo.setTextAppearance(bar.getThemedContext(), android.R.style.TextAppearance_Medium);
		logo.setGravity(Gravity.CENTER);
		bar.setDisplayShowTitleEnabled(false);
		bar.setCustomView(logo, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		bar.setDisplayShowCustomEnabled(true);
	}

	/** Shows the screen's title in the bar, in place of the logo. */
	public void setActionBarTitle(final String title) {
		setTitle(title);
		final ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayShowCustomEnabled(false);
			bar.setDisplayShowTitleEnabled(true);
		}
	}

	public void setActionBarTitle(final int titleId) {
		setActionBarTitle(getString(titleId));
	}

	/** Shows the screen's title in the bar, with the back arrow or without it. */
	public void setActionBarTitle(final String title, final boolean showBackButton) {
		setActionBarTitle(title);
		final ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(showBackButton);
		}
	}

	/** Shows no title in the bar. */
	public void clearTitle() {
		setTitle("");
		final ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayShowCustomEnabled(false);
		}
	}

	/** Shows the up arrow, which runs the action (back when none is given). */
	public void setActionbarBackNavigation(final Runnable action) {
		backNavigation = action;
		final ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
