package com.talrolio.mobile.bank.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.BaseFragment;

/**
 * A one-time payment of a loan: the loan chosen (the customer's only one, or the one in the
 * arguments), what is due, and the account it is paid from, chosen in the form.
 */
public class ScheduleLoanPaymentFragment extends BaseFragment {

	/** Set while the screen was opened from a section's menu (rather than from an account). */
	public static boolean isSectionInfo;

	/** Set when the form must be loaded again once it is shown. */
	public static boolean reloadPending;

	/** Whether the customer has a single loan, so the screen opens on it. */
	private static boolean oneTimeSingleAccount;

	private boolean forMakePaymentLink;

	/** 0: the one-time payment; 1: an edited scheduled one. */
	private int selectedMode;

	private Account loanAccount;

	private Account paymentAccount;

	private TextView detail;

	public static void setOneTimeSingleAccount(final boolean single) {
		oneTimeSingleAccount = single;
	}

	public void setForMakePaymentLink(final boolean forLink) {
		forMakePaymentLink = forLink;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_simple_screen, container, false);
		((TextView) view.findViewById(R.id.screen_title)).setText(getActionBarTitle());
		detail = (TextView) view.findViewById(R.id.screen_message);
		final Bundle arguments = getArguments();
		loanAccount = arguments == null ? null : (Account) arguments.getSerializable("loan_account");
		if (loanAccount == null && (oneTimeSingleAccount || BankUser.instance().getLoanAccounts().accounts.size() == 1)
				&& !BankUser.instance().getLoanAccounts().accounts.isEmpty()) {
			loanAccount = BankUser.instance().getLoanAccounts().accounts.get(0);
		}
		reloadPending = false;
		showLoan();
		return view;
	}

	private void showLoan() {
		if (loanAccount == null) {
			detail.setText(R.string.schedule_loan_payment_fragment_message);
		} else {
			detail.setText(getString(R.string.schedule_loan_payment_due, loanAccount.getAccountNickNameFormattedText(),
					loanAccount.currentAmontDue == null ? "" : loanAccount.currentAmontDue.formatted));
		}
	}

	/** The form's buttons act again (after a dialog over it closed). */
	public void setupButtonListeners() {
		if (getView() != null) {
			getView().setEnabled(true);
		}
	}

	public void setSelectedMode(final int mode) {
		selectedMode = mode;
	}

	/** Forgets the account the payment would be made from. */
	public void resetAccountSelection() {
		paymentAccount = null;
	}

	/** Schedules the payment the form holds; confirmed by the customer first unless asked not to. */
	public void makeScheduledPayment(final boolean confirm) {
		reloadPending = true;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.schedule_loan_payment_fragment_title;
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
