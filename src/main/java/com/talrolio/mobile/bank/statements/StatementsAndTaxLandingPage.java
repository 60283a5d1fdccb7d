/*
 * Shows the statements and tax documents screen as a fragment: it inflates the layout, sets the
 * action bar title and wires the two text cells to listeners built with this fragment. The
 * statement listener later reads this fragment's arguments and the tax listener uses its activity,
 * so both depend on the fragment still being attached when a click arrives. The onResume cast and
 * the cast of the active activity throw if either activity is not a BankDrawerActivity.
 */
package com.talrolio.mobile.bank.statements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.uiwidget.CmnTextView;

/**
 * Initial screen to the statements and tax documents sub-section
 */

public class StatementsAndTaxLandingPage extends BaseFragment implements FragmentOnBackPressed {

	private CmnTextView taxLandingTv, statementTv;
	private View view;
	/**
	 * Both listeners are built with the fragment itself when it is constructed, so they are ready
	 * before onCreateView attaches them to the cells.
	 */
	private OnClickListener statementListener = new StatementClickListener(this);
	private OnClickListener taxListener = new TaxClickListener(this);

	private BankDrawerActivity bankDrawerActivity;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// Passing no parent means layout parameters from the container are not applied to the root
		// view.
		view = inflater.inflate(R.layout.statements_and_tax_documents, null);
		statementTv = (CmnTextView) view.findViewById(R.id.statements_cell);
		taxLandingTv = (CmnTextView) view.findViewById(R.id.tax_documents_cell);
		((ActionBarBaseActivity) getActivity()).setActionBarTitle(getResources().getString(
				R.string.sub_section_tiltle_statements_and_tax_documents), false);
		// This is taken from the shared active activity rather than from getActivity(), and the
		// cast fails if that activity is not a BankDrawerActivity.
		bankDrawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

		statementTv.setOnClickListener(statementListener);
		taxLandingTv.setOnClickListener(taxListener);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((BankDrawerActivity)getActivity()).dismissCurrentDialog();
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_tiltle_statements_and_tax_documents;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean isBackPressDisabled() {
		// Returning false keeps back presses enabled, and onBackPressed adds no behaviour of its
		// own.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the references to the inflated view, the statement cell, its listener and the
		// drawer activity once the fragment is destroyed.
		statementTv = null;
		view = null;
		statementListener = null;
		bankDrawerActivity = null;
	}

}
