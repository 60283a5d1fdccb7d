package com.talrolio.mobile.common;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * Base of the app's screens shown as fragments in a navigation activity (DiscoverBaseActivity):
 * each says its title and where it stands in the navigation menu (its group and section), and
 * shows its dialogs and the next screens through its activity.
 */
public abstract class BaseFragment extends Fragment {

	/** @return the string id of the title the action bar shows, -1 for none */
	public abstract int getActionBarTitle();

	/** @return the index of the menu group that the screen belongs to */
	public abstract int getGroupMenuLocation();

	/** @return the index of the screen's section within its menu group */
	public abstract int getSectionMenuLocation();

	/** Shows the dialog as the activity's dialog, in place of any other. */
	public void showCustomAlertDialog(final AlertDialog dialog) {
		((DiscoverBaseActivity) getActivity()).showCustomAlert(dialog);
	}

	/** Shows the next screen in the activity's content, on its back stack. */
	public void makeFragmentVisible(final Fragment fragment) {
		((DiscoverBaseActivity) getActivity()).makeFragmentVisible(fragment);
	}

	/** Shows the title in the activity's action bar (a screen whose title changes as it goes). */
	public void setActionBarTitle(final int titleId) {
		if (getActivity() instanceof ActionBarBaseActivity) {
			((ActionBarBaseActivity) getActivity()).setActionBarTitle(titleId);
		}
	}
}
