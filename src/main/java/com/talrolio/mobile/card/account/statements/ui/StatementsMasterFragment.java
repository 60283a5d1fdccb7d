/*
 * Statements master screen: it reports its action-bar title, fills its child fragment stack with a
 * StatementsLandingFragment when content is populated, and checks activity results before passing
 * them on to the base class.
 */
package com.talrolio.mobile.card.account.statements.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.nav.listener.IFragmentOnBackPressed;

public class StatementsMasterFragment extends BaseMasterFragment implements
		IFragmentOnBackPressed {

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Adds nothing of its own; view creation is left entirely to BaseMasterFragment.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_statements;
	}

	/**
	 * Handles back stack on back pressed
	 */
	@Override
	public void populateContent() {
		// When the child back stack holds entries, popBackStack is called with the landing fragment's
		// Class.toString(), which carries a "class " prefix, and the flag 1.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack(
					StatementsLandingFragment.class.toString(), 1);
		}
		// Runs whether or not a pop happened, so the landing fragment is pushed even when the
		// stack was empty.
		addToBackStack(new StatementsLandingFragment());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 gets special handling: result 1 logs the user out, result 2 just
		// writes a log line, and any other result does nothing extra.
		boolean isStmpLimit = (requestCode == 1);
		boolean isSVCUpdate = (resultCode == 1);
		boolean isUserElected = (resultCode == 2);

		if (isStmpLimit) {
			Utils.log("CardNavigationRootActivity",
					"inside on activity result of stmt plugin n result code is "
							+ requestCode
							+ " n result code is "
							+ resultCode);
			if (isSVCUpdate)
				Utils.logout(getActivity(), true, null);
			else if (isUserElected)
				Utils.log("CardNavigationRootActivity",
						"call gethealthcheck from here...");
		}
		// Called for every request code, including 1, after the local handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
