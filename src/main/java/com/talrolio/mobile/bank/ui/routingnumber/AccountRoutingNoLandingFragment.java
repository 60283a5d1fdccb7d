/*
 * Fragment screen that lists routing and account numbers for the user's accounts. onCreateView
 * reports a page view, inflates the landing layout and calls createView. createView shows either a
 * no-routing message or a scrolling list, depending on whether BankUser reports deposit-eligible
 * accounts. When it shows the list, the data is a serializable RoutingNumberList read from the
 * fragment arguments under "routingNumber". Each response in it becomes an AccountRoutingNoBase
 * row, added in list order. The three getters supply the action bar title and the menu section and
 * group this screen belongs to.
 */
package com.talrolio.mobile.bank.ui.routingnumber;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.routingnumber.RoutingNumberList;
import com.talrolio.mobile.bank.services.routingnumber.RoutingNumberResponse;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

public class AccountRoutingNoLandingFragment extends BaseFragment {
	private ScrollView scrollrouting;
	private LinearLayout routingLinearLayout;
	private TextView norouting;
	private View view;
	private RoutingNumberList routingNumberList;
	/**
	 * Static, so it is shared by all instances of this fragment and keeps the arguments from the
	 * most recent createView that reached the eligible branch.
	 */
	public static Bundle bundle;

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_acc_routing_number;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.VIEW_ACCOUNT_NUMBERS;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.ACCOUNT_SUMMARY_GROUP;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		BankTrackingHelper
				.trackPageById(R.string.bank_routing_number_landing);
		view = inflater.inflate(R.layout.routing_no_landing_page, null);
		norouting = (TextView) view.findViewById(R.id.norouting);
		scrollrouting = (ScrollView) view.findViewById(R.id.routing_layout);
		routingLinearLayout = (LinearLayout) view
				.findViewById(R.id.routing_no_list);
		createView();
		return view;
	}

	private void createView() {

		// The two branches toggle the message and the scroll view in opposite ways, so exactly one
		// of them is visible after this runs.
		if (!BankUser.instance().hasDepositEligibleAccounts()) {

			norouting.setVisibility(View.VISIBLE);
			scrollrouting.setVisibility(View.GONE);
		} else {
			norouting.setVisibility(View.GONE);
			scrollrouting.setVisibility(View.VISIBLE);
			bundle = getArguments();
			// If the arguments or the "routingNumber" entry are missing, the scroll view stays
			// visible but holds no rows.
			if (bundle != null
					&& (bundle.getSerializable("routingNumber") != null)) {
				routingNumberList = (RoutingNumberList) bundle
						.getSerializable("routingNumber");
				if (routingNumberList != null) {
					populateList();
				}
			}
		}
	}

	private void populateList() {
		// Rows are built with the application context of whichever activity
		// DiscoverActivityManager reports as active.
		final Activity discoverActivity = DiscoverActivityManager
				.getActiveActivity();
		final List<RoutingNumberResponse> routingNumberResponse = routingNumberList.routingNumberResponse;
		// One row per response in list order: three responses give three rows from top to bottom,
		// and an empty list adds none.
		for (int i = 0; i < routingNumberResponse.size(); i++) {
			final AccountRoutingNoBase routing_no = new AccountRoutingNoBase(
					discoverActivity.getApplicationContext());

			// The account number passed is its formatted field, so the copy action places that
			// formatted text on the clipboard.
			routing_no.setValues(routingNumberResponse.get(i).routingNumber,
					routingNumberResponse.get(i).accountNumber.formatted,
					routingNumberResponse.get(i).nickName);
			routingLinearLayout.addView(routing_no);
		}
	}
}
