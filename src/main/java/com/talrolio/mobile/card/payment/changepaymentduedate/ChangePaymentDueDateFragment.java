/*
 * Acts as a drawer entry that draws no content of its own: populateContent records an analytics
 * click and starts BBRedirectFrame with the change-due-date deep link. When that activity returns
 * RESULT_OK, a true SHOULD_LOGOUT extra logs the user out, and any other OK result triggers the
 * host activity's Back handling to leave this entry. Other result codes do nothing beyond the base
 * class.
 */
package com.talrolio.mobile.card.payment.changepaymentduedate;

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

import java.util.HashMap;
import java.util.Map;

/**
 * Change payment due date.
 * 
 */
public class ChangePaymentDueDateFragment extends BaseMasterFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent, so layout params from the XML root are not applied.
		return inflater.inflate(R.layout.master_fragment, null);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_with_no_title;

	}
	
	/**
	 * Launches BBRedirectFrame with the change due date deep link.
	 */
	@Override
	public void populateContent() {
		trackNavigationClick();
		Intent changePaymentDueDate = new Intent(getActivity(), BBRedirectFrame.class);
		changePaymentDueDate.putExtra("deepLinks", "linktochangeduedate");
        startActivityForResult(changePaymentDueDate,0);
	}
	
	private void trackNavigationClick() {
		// The same navigation label goes into three of the four tracking entries.
		final Map<String, Object> data = new HashMap<String, Object>();
		data.put("my.prop1",
				"NavDrawerItem_Change Payment Due Date");			
		data.put("my.eVar35",
				"NavDrawerItem_Change Payment Due Date");


		data.put("pe", "lnk_o");
		data.put("pev1",
				"NavDrawerItem_Change Payment Due Date");

		// Track the click
		TrackingHelper.trackClick(null, data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Missing data or extras count as no logout and only an explicit true logs out; every
			// other OK result needs the host to be a CardDrawerActivity for the Back call.
			if(data != null && data.getExtras() !=null && data.getExtras().getBoolean("SHOULD_LOGOUT", false)) {
				Utils.logout(getActivity(), true, null);
			}else {
			((CardDrawerActivity) getActivity()).onBackPressed();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
