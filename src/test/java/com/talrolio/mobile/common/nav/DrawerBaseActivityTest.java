package com.talrolio.mobile.common.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.talrolio.mobile.common.BaseMasterFragmentTest;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.nav.configuration.DrawerMenuConfiguration;
import com.talrolio.mobile.common.nav.listener.ILHNHelper;
import com.talrolio.mobile.common.nav.utils.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The drawer lists its configuration's menu less the items left out, and an item chosen shows
 * the screen that the configuration's helper launches for its key in the screens' frame.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerBaseActivityTest {

	/** A drawer whose menu asset holds a home item and an accounts item with two sub-items. */
	public static class Drawer extends DrawerBaseActivity {

		final ArrayList<String> launched = new ArrayList<String>();

		@Override
		protected void onCreate(final android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(-1);
		}

		@Override
		public ActionBarConfiguration loadMenu() {
			return null;
		}

		@Override
		public String loadJSONFromAsset(final String fileName) {
			return "{\"MenuDetails\":{\"MenuItems\":["
					+ "{\"GroupLabel\":\"Home\",\"LaunchKey\":\"HOME\",\"KillSwitchConstants\":\"k1\",\"Subitems\":[]},"
					+ "{\"GroupLabel\":\"Accounts\",\"LaunchKey\":\"ACC\",\"KillSwitchConstants\":\"k2\",\"Subitems\":["
					+ "{\"SubItemLabel\":\"Recent Activity\",\"LaunchKey\":\"ACC_RECACT\",\"KillSwitchConstants\":\"k3\"},"
					+ "{\"SubItemLabel\":\"Statements\",\"LaunchKey\":\"ACC_STMNTS\",\"KillSwitchConstants\":\"k4\"}]}]}}";
		}

		@Override
		protected DrawerMenuConfiguration getDrawerMenuConfiguration() {
			final DrawerMenuConfiguration configuration = new DrawerMenuConfiguration();
			configuration.setAssetName("test_lhn_menu.json");
			configuration.setExcludedItems(new ArrayList<String>(Arrays.asList("k4")));
			configuration.setLhnHelper(new ILHNHelper() {
				@Override
				public Launcher resolveLauncher(final String id) {
					launched.add(id);
					final Launcher launcher = new Launcher();
					launcher.setTarget(new BaseMasterFragmentTest.Master());
					return launcher;
				}
			});
			return configuration;
		}
	}

	@Test
	public void menuLeavesOutItsExcludedItemsAndLaunchesTheChosenOne() {
		final Drawer drawer = Robolectric.buildActivity(Drawer.class).setup().get();
		final ExpandableListView list = (ExpandableListView) drawer.findViewById(R.id.drawer_list);

		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("only the sub-item not left out", 1, list.getExpandableListAdapter().getChildrenCount(1));

		list.expandGroup(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.performItemClick(list.getChildAt(2), 2, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("ACC_RECACT"), drawer.launched);
		final Fragment shown = drawer.getSupportFragmentManager().findFragmentById(R.id.contentView);
		assertTrue(shown instanceof BaseMasterFragmentTest.Master);
	}
}
