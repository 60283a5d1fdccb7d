package com.talrolio.mobile.bank.help.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.BaseFragment;

/**
 * The privacy statement and the terms of use (of the app, bill pay, deposits, loans and maps):
 * each row opens its document in the browser.
 */
public class TermsLandingPageFragment extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_terms_landing, container, false);
		open(view, R.id.terms_privacy_statement, BankUrlManager.getPrivacyPolicyUrl());
		open(view, R.id.terms_of_use, BankUrlManager.getTermsOfUseUrl());
		open(view, R.id.terms_bill_pay, BankUrlManager.getPaymentsTermsUrl());
		open(view, R.id.terms_deposits, BankUrlManager.getDepositsTermsUrl());
		open(view, R.id.terms_loans, BankUrlManager.getLoansTermsUrl());
		open(view, R.id.terms_maps, BankUrlManager.getBankGoogleTermsUrl());
		return view;
	}

	private static void open(final View view, final int row, final String url) {
		view.findViewById(row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				BankConductor.navigateToBrowser(url);
			}
		});
	}

	@Override
	public int getActionBarTitle() {
		return R.string.terms_landing_page_fragment_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}
}
