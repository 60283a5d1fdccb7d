/*
 * Shows a placeholder fragment for auto payments that, once its content is populated, records an
 * analytics link event and starts the BBRedirectFrame activity with a deep-link extra. When that
 * activity returns RESULT_OK, the fragment either logs the user out, if the result extras set
 * SHOULD_LOGOUT to true, or backs out through the drawer activity; any other result code leaves
 * the screen as it is.
 */
package com.talrolio.mobile.card.payment.autopayment;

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
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;

import java.util.HashMap;

public class AutoPaymentRedirectFragment extends BaseMasterFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflates the shared master_fragment layout without a parent, so no layout params from
		// the container are applied to it.
		return inflater.inflate(R.layout.master_fragment, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		((ActionBarBaseActivity)getActivity()).clearTitle();		
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_auto_payments;
	}

	@Override
	public void populateContent() {
		trackAutoPaymentView();
		final Intent intent = new Intent(getActivity(), BBRedirectFrame.class);
		intent.putExtra("deepLinks", "linktoautopay");
		// Request code 0 is not checked in onActivityResult; the result of this launch is handled
		// by resultCode and extras alone.
		startActivityForResult(intent, 0);
	}

	private void trackAutoPaymentView() {
		final HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put("my.prop1", "NavDrawerItem_Automatic Payments");
		contextData.put("my.eVar35", "NavDrawerItem_Automatic Payments");
		contextData.put("pe", "lnk_o");
		contextData.put("pev1", "NavDrawerItem_Automatic Payments");
		TrackingHelper.trackLinkEvent(null, contextData);		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent intent){
		if (resultCode == Activity.RESULT_OK) {
			if (intent!=null && intent.getExtras()!=null && intent.getExtras().getBoolean("SHOULD_LOGOUT", false)) {
				Utils.logout(getActivity(), true, null);
			} else {
				//navigate back
				((CardDrawerActivity)getActivity()).onBackPressed();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
