/*
 * Runs a redirect through a separate activity and reacts to its result. populateContent starts
 * BBRedirectFrame with a fixed deep-link extra, and onActivityResult handles what comes back. On
 * an OK result the fragment either goes back through the drawer activity or logs the user out,
 * depending on a boolean extra in the returned intent. The action bar title is cleared on each
 * resume.
 */
package com.talrolio.mobile.card.redeemcashbackbonus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;

public class PayWithCBBRedirectFragment extends BaseMasterFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflating with a null parent means layout params declared on the XML root are not
		// applied against the container.
		return inflater.inflate(R.layout.master_fragment, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		((ActionBarBaseActivity) getActivity()).clearTitle();
	}

	@Override
	public int getActionBarTitle() {
		return -1;
	}

	@Override
	public void populateContent() {
		final Intent intent = new Intent(getActivity(), BBRedirectFrame.class);
		intent.putExtra("deepLinks", "linktopaywithcbb");
		// Request code 0 is never checked in onActivityResult, so any result delivered to this
		// fragment takes the same path.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Any other result code, such as a cancel, leaves the fragment as it is.
		if (resultCode == Activity.RESULT_OK) {
			// Log out if the redirect asked for it, otherwise just go back
			if (data == null || data.getExtras() == null || 
					!data.getExtras().getBoolean("SHOULD_LOGOUT", false)) {
				((CardDrawerActivity) getActivity()).onBackPressed();
			} else {
				Utils.logout(getActivity(), true, null);
			}	
		}
	}
}
