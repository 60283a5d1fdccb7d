/*
 * Shows one payment's details as a page of the tablet payment detail pager, reading the payment
 * from the "item" argument and adding a row view for each generated list item. Delete and edit
 * actions are wired only for scheduled, non-joint payments, and edit either navigates straight to
 * scheduling or first requests the payee list.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.services.payee.GetPayeeServiceCallRetro;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.ui.fragments.DetailFragment;
import com.talrolio.mobile.bank.ui.table.ListItemGenerator;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

/**
 * Fragment shown as one page of the payment detail view pager. It lists the details of a single payment and offers
 * delete and edit actions for scheduled payments.
 */
public class PaymentDetailFragmentTablet extends DetailFragment {

	PaymentDetail paymentDetail;

	@Override
	protected int getLayoutResId() {
		return R.layout.payment_detail_tab;
	}

	@Override
	protected void setupLayout(View view) {

		// "item" is set by the pager's getDetailFragment; this must run before setupActionButtons,
		// which reads paymentDetail.
		paymentDetail = (PaymentDetail) getArguments().getSerializable(
				"item");

		List<ViewPagerListItem> items = new ListItemGenerator(getActivity())
				.createPaymentItems(paymentDetail);
		LinearLayout contentTable = (LinearLayout) view
				.findViewById(R.id.content_table);
		// Null entries are skipped because addView rejects a null child.
		for (ViewPagerListItem item : items) {
			if (item == null) {
				continue;
			}
			contentTable.addView(item);
		}

		setupActionButtons(view);
	}

	protected void setupActionButtons(View view) {
		Button deleteButton = (Button) view
				.findViewById(R.id.delete_payment_button);
		Button editButton = (Button) view.findViewById(R.id.edit_payment_button);

		// The status check ignores case, so "scheduled" also qualifies; any other status, or a
		// joint payment, hides both buttons.
		if ("SCHEDULED".equalsIgnoreCase(paymentDetail.status) && !paymentDetail.isJointPayment) {
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BankConductor.deletePayment(paymentDetail);
				}
			});
			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					editPayment();
				}
			});
		} else {
			deleteButton.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
		}
	}
	
	public void editPayment() {
		// The fragment's own arguments bundle is changed in place, so "edit mode" stays set on it
		// after this call alongside "item" and "position".
		final Bundle bundle = getArguments();
		bundle.putBoolean("edit mode", true);

		if (BankUser.instance().hasPayees()) {
			BankConductor.navigateToSchedulePayment(bundle);
			return;
		}

		// Payees are not loaded yet, so fetch them before navigating
		final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
		final String externalUrl = BankUrlManager.getLink("payees");

		final GetPayeeServiceCallRetro call = new GetPayeeServiceCallRetro(
				currentActivity, externalUrl);

		final Bundle originalArguments = bundle;
		// All current arguments, including "edit mode", are copied into the call's bundle so they
		// travel with the payee request.
		call.getBundle().putAll(originalArguments);
		// Links beginning with "http" are flagged as full URLs on the call.
		if (externalUrl.startsWith("http")) {
			call.setFullUrl(true);
		}
		call.makeRequest();
	}
	

}
