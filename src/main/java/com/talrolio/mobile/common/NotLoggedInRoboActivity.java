package com.talrolio.mobile.common;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * A screen shown before the user has signed in (the out-of-band check of a sign-in): it has no
 * navigation menu, and its action bar's up button goes back as the screen says (goBack).
 */
public abstract class NotLoggedInRoboActivity extends DiscoverBaseActivity {

	/** Goes back from the screen, as its up button asks. */
	public abstract void goBack();

	@Override
	public boolean onSupportNavigateUp() {
		goBack();
		return true;
	}
}
