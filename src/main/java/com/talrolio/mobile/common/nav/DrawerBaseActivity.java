package com.talrolio.mobile.common.nav;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.nav.configuration.CustomActionBarItemConfig;
import com.talrolio.mobile.common.nav.configuration.DrawerMenuConfiguration;
import com.talrolio.mobile.common.nav.modals.MenuDrawerResponseData;
import com.talrolio.mobile.common.nav.modals.NavigationMenuItem;
import com.talrolio.mobile.common.nav.modals.NavigationMenuSubItem;
import com.talrolio.mobile.common.nav.utils.Launcher;
import com.talrolio.mobile.common.nav.utils.MenuItemClickHandler;
import com.talrolio.mobile.common.nav.utils.MenuPopulationHandler;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;

/**
 * A signed-in app's screen with the navigation drawer: a toolbar (its logos, centered title,
 * custom items and the drawer's button, or a back arrow) over the frame that shows the screens
 * (contentView), and the drawer with the app's menu. The menu comes from the drawer's
 * configuration (getDrawerMenuConfiguration): the items of its JSON asset less the excluded ones,
 * each launched through the configuration's helper (ILHNHelper) once the drawer has closed.
 * Subclasses call setContentView(-1) for the drawer alone, or give a layout for the frame.
 */
public abstract class DrawerBaseActivity extends ActionBarBaseActivity {

	/** The drawer that holds the content view (mContentView) and the menu. */
	protected DrawerLayout mDrawer;

	/** The frame the screens show in. */
	protected View mContentView;

	/** The position of the menu's item chosen last. */
	public int selectedMenuIndex;
	private Toolbar toolbar;
	private ImageView leftLogo;
	private ImageView centerLogo;
	private TextView centerTitle;
	private View homeButton;
	private View logoutView;
	private FrameLayout containerView;
	private ExpandableListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	/** The screen made visible last, and the title id shown for it, read before it was created. */
	private BaseFragment titledScreen;
	private int shownTitle;

	private DrawerMenuConfiguration drawerConfiguration;
	private NavigationItemAdapter menuAdapter;

	/** What the toolbar's back arrow does, while it shows one in place of the drawer's button. */
	private Runnable backNavigationAction;
	/** What a menu item asked for, run once the drawer has closed. */
	private Runnable pendingMenuAction;

	private boolean actionItemsVisible = true;

	/** @return the drawer's configuration: its menu's asset, the items left out, the item launcher */
	protected abstract DrawerMenuConfiguration getDrawerMenuConfiguration();

	/** @return the toolbar's own items (an icon, its title and action), none by default */
	public ArrayList<CustomActionBarItemConfig> getCustomActionBarItem() {
		return null;
	}

	/** Called when the toolbar is back to the drawer's button, after a back arrow. */
	public void onToolbarReset() {
	}

	/** @return the text of the JSON asset, or null when it can't be read */
	public String loadJSONFromAsset(final String fileName) {
		return CommonUtils.readAssetFile(this, fileName);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// The screen made visible, whose title hangs on the state that it reads as its view is created
		// (a payee's form: to add or to edit), shows its title again then, where it changed.
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(final FragmentManager manager, final Fragment fragment, final View view,
					final Bundle savedInstanceState) {
				if (fragment == titledScreen && titledScreen.getActionBarTitle() != shownTitle) {
					showTitleOf(titledScreen);
				}
			}
		}, false);
	}

	/**
	 * Shows the drawer, with the layout in its frame (none for -1).
	 */
	@Override
	public void setContentView(final int layoutResID) {
		super.setContentView(R.layout.drawer_base_layout);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		leftLogo = (ImageView) findViewById(R.id.toolbar_left_logo);
		centerLogo = (ImageView) findViewById(R.id.toolbar_center_logo);
		centerTitle = (TextView) findViewById(R.id.toolbar_center_title);
		homeButton = findViewById(R.id.drawer_home_button);
		logoutView = findViewById(R.id.drawer_logout);
		containerView = (FrameLayout) findViewById(R.id.contentView);
		mContentView = containerView;
		drawerList = (ExpandableListView) findViewById(R.id.drawer_list);
		if (layoutResID != -1) {
			LayoutInflater.from(this).inflate(layoutResID, containerView, true);
		}

		setSupportActionBar(toolbar);
		// The screens' titles show in the center (centerTitle); the bar's own title stays empty.
		getSupportActionBar().setTitle("");
		drawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.cmn_drawer_open,
				R.string.cmn_drawer_close) {
			@Override
			public void onDrawerOpened(final View drawerView) {
				super.onDrawerOpened(drawerView);
				if (drawerConfiguration != null && drawerConfiguration.getMessageTracker() != null) {
					drawerConfiguration.getMessageTracker().trackMainItemViews();
				}
			}

			@Override
			public void onDrawerClosed(final View drawerView) {
				super.onDrawerClosed(drawerView);
				final Runnable action = pendingMenuAction;
				pendingMenuAction = null;
				if (action != null) {
					action.run();
				}
			}
		};
		mDrawer.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (backNavigationAction != null) {
					backNavigationAction.run();
				} else if (mDrawer.isDrawerOpen(Gravity.START)) {
					mDrawer.closeDrawer(Gravity.START);
				} else if (mDrawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
					mDrawer.openDrawer(Gravity.START);
				}
			}
		});
		loadDrawerMenu();
	}

	/** Fills the drawer with the configuration's menu. */
	private void loadDrawerMenu() {
		drawerConfiguration = getDrawerMenuConfiguration();
		if (drawerConfiguration == null) {
			return;
		}
		if (drawerConfiguration.getMenuItems() == null && drawerConfiguration.getAssetName() != null) {
			final String json = loadJSONFromAsset(drawerConfiguration.getAssetName());
			final MenuDrawerResponseData menu = json == null ? null
					: (MenuDrawerResponseData) CommonUtils.fromJson(json, MenuDrawerResponseData.class);
			if (menu != null && menu.getMenuDetails() != null) {
				drawerConfiguration.updateMenuItems(menu);
			}
		}
		ArrayList<NavigationMenuItem> items = drawerConfiguration.getMenuItems();
		if (items != null && drawerConfiguration.getExcludedItems() != null) {
			items = new MenuPopulationHandler().removeExcludedItems(items, drawerConfiguration.getExcludedItems());
		}
		menuAdapter = new NavigationItemAdapter(this, items, drawerConfiguration.getWinkDetails());
		drawerList.setAdapter(menuAdapter);
		drawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(final ExpandableListView parent, final View v, final int group, final long id) {
				final NavigationMenuItem item = menuAdapter.getGroup(group);
				selectedMenuIndex = group;
				if (menuAdapter.getChildrenCount(group) > 0) {
					if (!parent.isGroupExpanded(group) && drawerConfiguration.getMessageTracker() != null) {
						drawerConfiguration.getMessageTracker().trackSubItemViews(item.getLaunchKey());
					}
					return false;
				}
				launch(item.getLaunchKey());
				return true;
			}
		});
		drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(final ExpandableListView parent, final View v, final int group, final int child,
					final long id) {
				final NavigationMenuSubItem item = menuAdapter.getChild(group, child);
				launch(item.getLaunchKey());
				return true;
			}
		});
	}

	/** Chooses the menu's item of the key: the configuration's helper launches its screen. */
	private void launch(final String key) {
		NavigationItemAdapter.setSelectedKey(key);
		menuAdapter.refresh();
		runMenuAction(new Runnable() {
			@Override
			public void run() {
				if (drawerConfiguration.getLhnHelper() == null) {
					return;
				}
				final Launcher launcher = drawerConfiguration.getLhnHelper().resolveLauncher(key);
				if (launcher != null) {
					new MenuItemClickHandler(DrawerBaseActivity.this).navigateToLauncher(toolbar, launcher);
				}
			}
		});
	}

	/** The action that runs once the drawer has closed (null: none). */
	public void setRunnable(final Runnable action) {
		pendingMenuAction = action;
	}

	/** Runs the action once the drawer has closed, at once when it is closed. */
	public void runMenuAction(final Runnable action) {
		if (mDrawer != null && mDrawer.isDrawerOpen(Gravity.START)) {
			pendingMenuAction = action;
			mDrawer.closeDrawer(Gravity.START);
		} else {
			action.run();
		}
	}

	@Override
	protected int getContentFrameId() {
		return containerView != null ? R.id.contentView : super.getContentFrameId();
	}

	public Toolbar getToolBar() {
		return toolbar;
	}

	public ImageView getLeftLogo() {
		return leftLogo;
	}

	public ImageView getCenterLogo() {
		return centerLogo;
	}

	public TextView getCenterTitle() {
		return centerTitle;
	}

	public View getHomeButton() {
		return homeButton;
	}

	public View getLogoutView() {
		return logoutView;
	}

	/** @return the frame that shows the screens */
	public FrameLayout getContainerView() {
		return containerView;
	}

	public NavigationItemAdapter getMenuAdapter() {
		return menuAdapter;
	}

	/** Lets the drawer open (by its button or a swipe). */
	public void enableDrawer() {
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		drawerToggle.setDrawerIndicatorEnabled(backNavigationAction == null);
	}

	/** Keeps the drawer closed, and hides its button. */
	public void disableDrawer() {
		mDrawer.closeDrawer(Gravity.START);
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerToggle.setDrawerIndicatorEnabled(false);
	}

	/** @return true when the drawer was open: back closed it */
	public boolean closeDrawerIfOpen() {
		if (mDrawer != null && mDrawer.isDrawerOpen(Gravity.START)) {
			mDrawer.closeDrawer(Gravity.START);
			return true;
		}
		return false;
	}

	/** @return whether back waits: a progress dialog shows, which back may not cancel */
	public boolean isBackPressBlocked() {
		return getDialog() instanceof ProgressDialog && getDialog().isShowing();
	}

	/**
	 * Gives the toolbar its default back action, an arrow that goes back: what the screens ask for
	 * as they open or leave (CardDrawerActivity.onBackPressedAction).
	 */
	protected void performBackAction() {
		setBackNavigationAction(null);
	}

	/** Shows a back arrow in place of the drawer's button; it runs the action (back when null). */
	public void setBackNavigationAction(final Runnable action) {
		backNavigationAction = action != null ? action : new Runnable() {
			@Override
			public void run() {
				onBackPressed();
			}
		};
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void setActionbarBackNavigation(final Runnable action) {
		setBackNavigationAction(action);
	}

	/** Puts the drawer's button back in place of the back arrow. */
	public void clearBackNavigation() {
		backNavigationAction = null;
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		// off again, so that the next back arrow turns it on and the bar shows its arrow anew
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		drawerToggle.setDrawerIndicatorEnabled(true);
		drawerToggle.syncState();
		onToolbarReset();
	}

	/**
	 * Shows the title in the toolbar's center, in place of the logo.
	 *
	 * @param showBackButton whether a back arrow (back) shows in place of the drawer's button
	 */
	public void setActionBarTitle(final String title, final boolean showBackButton) {
		showActionBarTitle(title);
		if (showBackButton && backNavigationAction == null) {
			setBackNavigationAction(null);
		} else if (!showBackButton && backNavigationAction != null) {
			clearBackNavigation();
		}
	}

	public void setActionBarTitle(final int titleId, final boolean showBackButton) {
		setActionBarTitle(getString(titleId), showBackButton);
	}

	/** Shows the title, keeping the back arrow or the drawer's button that shows. */
	@Override
	public void setActionBarTitle(final String title) {
		setActionBarTitle(title, backNavigationAction != null);
	}

	/** Shows the title in the toolbar's center (the logo when null), the back arrow or button as they are. */
	public void showActionBarTitle(final String title) {
		centerTitle.setText(title);
		centerTitle.setVisibility(title != null ? View.VISIBLE : View.GONE);
		centerLogo.setVisibility(title != null ? View.GONE : View.VISIBLE);
	}

	public void showActionBarTitle(final int titleId) {
		showActionBarTitle(getString(titleId));
	}

	/** Shows the title of the screen that back returned to. */
	public void setBackTitle(final String title) {
		showActionBarTitle(title);
	}

	@Override
	public void clearTitle() {
		centerTitle.setText("");
		centerTitle.setVisibility(View.GONE);
	}

	@Override
	public void setLogoInCenter() {
		centerTitle.setVisibility(View.GONE);
		centerLogo.setVisibility(View.VISIBLE);
	}

	/** Hides the toolbar's items (a flow that leaves no way out but its own). */
	public void hideAllActionItems() {
		actionItemsVisible = false;
		supportInvalidateOptionsMenu();
	}

	public void showAllActionItems() {
		actionItemsVisible = true;
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final ArrayList<CustomActionBarItemConfig> items = getCustomActionBarItem();
		if (items != null) {
			for (final CustomActionBarItemConfig config : items) {
				final MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, config.getTertiaryId());
				if (config.getPrimaryId() != 0) {
					item.setIcon(config.getPrimaryId());
				}
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final MenuItem clicked) {
						if (config.getAction() != null) {
							config.getAction().run();
						}
						return true;
					}
				});
			}
		}
		super.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(actionItemsVisible);
		}
		return true;
	}

	/** Shows the screen in place of the one shown, with no animation (the screen turned). */
	public void setVisibleFragmentNoAnimationOrientation(final Fragment current, final Fragment next) {
		makeFragmentVisible(next, false, false);
	}

	/** Shows the screen, and its title in the toolbar (the logo where it gives none). */
	@Override
	public void makeFragmentVisible(final Fragment fragment, final boolean addToHistory, final boolean animate) {
		closeDrawerIfOpen();
		if (fragment instanceof BaseFragment) {
			showTitleOf((BaseFragment) fragment);
		}
		super.makeFragmentVisible(fragment, addToHistory, animate);
	}

	private void showTitleOf(final BaseFragment fragment) {
		titledScreen = fragment;
		shownTitle = fragment.getActionBarTitle();
		showActionBarTitle(shownTitle != -1 ? getString(shownTitle) : null);
	}

	/** Dismisses the dialog shown. */
	public void closeActiveDialog() {
		closeDialog();
	}
}
