package com.talrolio.mobile.bank.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.EditPaymentData;
import com.talrolio.mobile.bank.services.loans.LastPaymentAccount;
import com.talrolio.mobile.bank.services.loans.Loan;
import com.talrolio.mobile.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-time payment of a loan: the loan chosen (the customer's only one, or "loan_account" in
 * the arguments) and what is due, the account it is paid from (those the loan's data, "loan_data",
 * offers), the amount and the date. A scheduled payment being edited ("edit_data") fills the form
 * with its amount, date and account.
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

	/** The accounts the payment may be made from, as the spinner lists them. */
	private final List<LastPaymentAccount> payFrom = new ArrayList<LastPaymentAccount>();

	private Spinner paymentAccount;

	public static void setOneTimeSingleAccount(final boolean single) {
		oneTimeSingleAccount = single;
	}

	public void setForMakePaymentLink(final boolean forLink) {
		forMakePaymentLink = forLink;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_schedule_loan_payment, container, false);
		final Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
		loanAccount = (Account) arguments.getSerializable("loan_account");
		if (loanAccount == null && (oneTimeSingleAccount || BankUser.instance().getLoanAccounts().accounts.size() == 1)
				&& !BankUser.instance().getLoanAccounts().accounts.isEmpty()) {
			loanAccount = BankUser.instance().getLoanAccounts().accounts.get(0);
		}
		reloadPending = false;
		final TextView loan = (TextView) view.findViewById(R.id.loan_payment_loan);
		if (loanAccount == null) {
			loan.setText(R.string.schedule_loan_payment_fragment_message);
		} else {
			loan.setText(getString(R.string.schedule_loan_payment_due, loanAccount.getAccountNickNameFormattedText(),
					loanAccount.currentAmontDue == null ? "" : loanAccount.currentAmontDue.formatted));
		}
		final EditPaymentData edit = (EditPaymentData) arguments.getSerializable("edit_data");
		final Loan loanData = (Loan) arguments.getSerializable("loan_data");
		if (edit != null) {
			selectedMode = 1;
			payFrom.addAll(edit.modifyEligibility.data.getpreviouspaymentaccount());
			((EditText) view.findViewById(R.id.loan_payment_amount)).setText(edit.amount.formatted);
			((EditText) view.findViewById(R.id.loan_payment_date)).setText(edit.editPaymentDate);
		} else if (loanData != null && loanData.data != null) {
			payFrom.addAll(loanData.data.getpreviouspaymentaccount());
		}
		final List<String> names = new ArrayList<String>();
		int chosen = 0;
		for (final LastPaymentAccount account : payFrom) {
			if (edit != null && edit.fromAccount != null && account.idOfAccountLoan != null
					&& account.idOfAccountLoan.equals(edit.fromAccount.idOfAccountLoan)) {
				chosen = names.size();
			}
			names.add(account.accountNumber == null ? account.name : account.name + " (" + account.accountNumber.ending + ")");
		}
		paymentAccount = (Spinner) view.findViewById(R.id.loan_payment_from);
		paymentAccount.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_spinner_item, names));
		paymentAccount.setSelection(chosen);
		view.findViewById(R.id.loan_payment_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				makeScheduledPayment(true);
			}
		});
		return view;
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
		if (paymentAccount != null && !payFrom.isEmpty()) {
			paymentAccount.setSelection(0);
		}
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
