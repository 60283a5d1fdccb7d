/*
 * Reports a tap on the statements cell to analytics, then starts the account statements service
 * call. The landing page passed in supplies both the tracking page name and the account.
 */
package com.talrolio.mobile.bank.statements;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

/**
 * Intercepts statement clicks
 */
class StatementClickListener implements OnClickListener {

	final StatementsAndTaxLandingPage page;

	StatementClickListener(final StatementsAndTaxLandingPage page) {
		this.page = page;
	}

	@Override
	public void onClick(final View v) {
		HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(page.getClass().getName());
		// The same statements-link string is the value of the context property here and the action
		// name below.
		data.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_statements_tax_documents_stmt_lnk));
		
		TrackingHelper.trackAction(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_statements_tax_documents_stmt_lnk), null, "o", data);
		// The fragment's arguments must hold a serializable Account under "acct-info", because
		// this cast reads it directly from that key.
		BankServiceCallFactory.getAccountStatementsCall((Account) page.getArguments().getSerializable("acct-info"), null).submit();
	}

}
