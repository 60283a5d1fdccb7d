package com.talrolio.mobile.bank.account.ui;

import com.talrolio.mobile.bank.R;

/**
 * An account's activity on a phone: the activity table (its header, posted and scheduled lists),
 * while its list loads more it says so.
 */
public class BankAccountActivityTable extends BankAccountActivityTableTablet {

	/** The summary's background and quick links, hidden behind the activity. */
	public static android.view.View viewBackground;

	public static android.view.View quickLinks;

	/** @return whether the table is fetching more of the account's activity */
	public boolean isLoadingMoreActivities() {
		return loading;
	}

	/** @return whether the table shows its loading progress */
	public boolean progressDialog() {
		return loading;
	}

	/** @return the table's header (the account and the posted / scheduled choice) */
	public android.view.View getTableHeader() {
		return getHeaderView();
	}

	@Override
	public int getActionBarTitle() {
		return R.string.account_activity_title;
	}
}
