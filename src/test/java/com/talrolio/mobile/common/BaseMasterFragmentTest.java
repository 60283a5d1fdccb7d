package com.talrolio.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A master fragment fills its content when it is first shown (populateContent), shows its
 * screens one over the other, and goes back through them to its first one; back on the first one
 * is left to the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMasterFragmentTest {

	/** A screen of the master. */
	public static class Screen extends Fragment {
	}

	/** A master whose content starts with its landing screen. */
	public static class Master extends BaseMasterFragment {

		@Override
		public void populateContent() {
			addFragment(new Screen());
		}

		@Override
		public int getActionBarTitle() {
			return -1;
		}
	}

	private static Fragment shown(final Master master) {
		master.getChildFragmentManager().executePendingTransactions();
		return master.getChildFragmentManager().findFragmentById(R.id.left_frame);
	}

	@Test
	public void showsItsScreensAndGoesBackToTheFirst() {
		final DiscoverBaseActivity activity = Robolectric.buildActivity(DiscoverBaseActivity.class).setup().get();
		final Master master = new Master();
		activity.makeFragmentVisible(master, false);
		activity.getSupportFragmentManager().executePendingTransactions();

		final Fragment landing = shown(master);
		assertTrue(landing instanceof Screen);
		assertEquals(master, activity.getCurrentFragment());

		final Screen next = new Screen();
		master.showFragment(next);
		assertEquals(next, shown(master));

		assertTrue(master.onBackPressed());
		assertEquals(landing, shown(master));
		assertFalse("the first screen leaves back to the activity", master.onBackPressed());
	}
}
