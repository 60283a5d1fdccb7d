/*
 * Supplies string arrays for a category dropdown and a dependent subject dropdown.
 * getAccountCategories records the selected account's type in shared static state, and getSubjects
 * reads that state to choose between loan and non-loan subjects. Categories must therefore be
 * requested before subjects for the same selection.
 */
package com.talrolio.mobile.smc;

import android.content.res.Resources;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

public class SMCDropdownFactory {

	/**
	 * Type of the account last chosen through getAccountCategories. It is empty when the index
	 * matched no account and null before any call.
	 */
	private static String currentAccountType;

	public static String[] getAccountCategories(int selectedIndex) {

		final Resources resources = DiscoverActivityManager.getActiveActivity().getResources();
		// Index 0 means no account, so the selection is shifted by one: selecting 1 maps to the
		// first account in the list.
		int indexOfCategory = selectedIndex - 1;
		String[] dropdownArray = resources.getStringArray(R.array.categories_a);

		final List<Account> accounts = BankUser.instance().getAccounts().accounts;

		if (indexOfCategory >= 0 && indexOfCategory < accounts.size()) {
			final Account account = accounts.get(indexOfCategory);
			currentAccountType = account.type;
			// Only a "loan" account swaps in the second category list; all other types keep the
			// default.
			if (account.type.equals("loan")) {
				dropdownArray = resources.getStringArray(R.array.caegories_b);
			}
		} else {
			currentAccountType = "";
		}

		return dropdownArray;
	}

	public static String[] getSubjects(int selectedIndex) {
		// A null type, as before any category call, counts as non-loan.
		return isLoanAccount() ? getLoanSubjects(selectedIndex) : getNonLoanSubjects(selectedIndex);
	}

	private static String[] getNonLoanSubjects(int selectedIndex) {
		final Resources resources = DiscoverActivityManager.getActiveActivity().getResources();
		switch (selectedIndex) {
		case 1:
			return resources.getStringArray(R.array.subject_a_account_details);
		case 2:
			return resources.getStringArray(R.array.subject_a_debit_card);
		case 3:
			// Only the third subject list depends on whether the account is a checking account.
			if (currentAccountType.equals("checking")) {
				return resources.getStringArray(R.array.subject_a_dbt_checking);
			} else {
				return resources.getStringArray(R.array.subject_a_dbt_non_checking);
			}

		case 4:
			return resources.getStringArray(R.array.subject_website_support);
		case 5:
			return resources.getStringArray(R.array.subject_a_general);
		// Unmatched indexes, including 0, return a single empty entry rather than null.
		default:
			return new String[] { "" };
		}
	}

	private static String[] getLoanSubjects(int selectedIndex) {
		final Resources resources = DiscoverActivityManager.getActiveActivity().getResources();
		switch (selectedIndex) {
		case 1:
			return resources.getStringArray(R.array.subject_b_payments);
		case 2:
			return resources.getStringArray(R.array.subject_b_acct_info);
		case 3:
			return resources.getStringArray(R.array.subject_b_servicing);
		case 4:
			return resources.getStringArray(R.array.subject_b_credit_protection);
		case 5:
			return resources.getStringArray(R.array.subject_website_support);
		default:
			return new String[] { "" };
		}
	}

	private static boolean isLoanAccount() {
		if (currentAccountType == null) {
			return false;
		}

		return currentAccountType.equals("loan");
	}
}
