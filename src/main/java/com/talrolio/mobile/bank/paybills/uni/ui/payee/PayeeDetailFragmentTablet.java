/*
 * Shows one payee's details and sends its edit and delete buttons to the next screen. setupLayout
 * reads the payee from the fragment arguments under "selected-payee", builds its rows with
 * ListItemGenerator and registers this fragment as both buttons' click listener. onClick then
 * passes the same payee on under "item".
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.ui.fragments.DetailFragment;
import com.talrolio.mobile.bank.ui.table.ListItemGenerator;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;

import java.util.List;

/**
 * Payee detail screen for the Bank Navigation Drawer
 */
public class PayeeDetailFragmentTablet extends DetailFragment implements
		View.OnClickListener {
	/**
	 * Set in setupLayout and read by onClick when building navigation arguments.
	 */
	private PayeeDetail payee;

	@Override
	protected int getLayoutResId() {
		return R.layout.payee_detail_tab;
	}

	/**
	 * Setup the views for the fragment
	 * 
	 * @param view
	 */
	@Override
	protected void setupLayout(final View view) {
		this.payee = (PayeeDetail) getArguments().getSerializable(
				"selected-payee");

		final List<ViewPagerListItem> detailViews = new ListItemGenerator(
				getActivity()).createPayeeItems(payee);
		final LinearLayout contentTable = (LinearLayout) view
				.findViewById(R.id.content_table);

		// Rows are appended in the order the generator returns them.
		for (final ViewPagerListItem item : detailViews) {
			contentTable.addView(item);
		}

		final Button editButton = (Button) view.findViewById(R.id.edit_payee_button);
		editButton.setOnClickListener(this);
		final Button deleteButton = (Button) view.findViewById(R.id.delete_payee_button);
		deleteButton.setOnClickListener(this);

	}

	/**
	 * Handle click events for the buttons at the foot of the Payee detail view
	 * (edit and delete)
	 */
	@Override
	public void onClick(final View view) {
		final int viewId = view.getId();
		final Bundle args = new Bundle();
		// Packed before the id check, so both the edit and delete branches receive the payee under
		// "item".
		args.putSerializable("item", payee);
		if (viewId == R.id.edit_payee_button) {
			// Verified payees open the managed add screen; all others open the unmanaged one.
			if (payee.verified) {
				BankConductor.navigateToFragment(
						BankAddManagedPayeeFragmentTablet.class, args);
			} else {
				BankConductor.navigateToFragment(
						BankAddUnmanagedPayeeFragmentTablet.class, args);
			}
		} else if (viewId == R.id.delete_payee_button) {
			BankConductor.navigateToDeletePayee(args);
		}

	}
}
