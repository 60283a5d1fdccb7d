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
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.services.loans.EditPaymentData;
import com.talrolio.mobile.bank.services.loans.BankInfoResult;
import com.talrolio.mobile.bank.services.loans.FromAccount;
import com.talrolio.mobile.bank.services.loans.FullAccountNumber;
import com.talrolio.mobile.bank.services.loans.LastPaymentAccount;
import com.talrolio.mobile.bank.services.loans.Loan;
import com.talrolio.mobile.bank.services.loans.LoanPayment;
import com.talrolio.mobile.bank.services.loans.LoanPaymentResults;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A one-time payment of a loan: the loan chosen (the customer's only one, or "loan_account" in
 * the arguments) and what is due, the account it is paid from (those the loan's data, "loan_data",
 * offers), the amount and the date. A scheduled payment being edited ("edit_data") fills the form
 * with its amount, date and account. Another bank's account may be entered (EnterNewBankInfoFragment)
 * and paid from. A new payment is scheduled at the loan's link ("self") and its confirmation shown.
 */
public class ScheduleLoanPaymentFragment extends BaseFragment implements BankServiceCallResponseObserver<LoanPaymentResults>, ShowModalInterface {

	/** Set while the screen was opened from a section's menu (rather than from an account). */
	public static boolean isSectionInfo;

	/** Set when the form must be loaded again once it is shown. */
	public static boolean reloadPending;

	/** Another bank's account, checked by the server, that the form shown next pays from. */
	public static BankInfoResult newBankAccount;

	/** Whether the customer has a single loan, so the screen opens on it. */
	private static boolean oneTimeSingleAccount;

	private boolean forMakePaymentLink;

	/** 0: the one-time payment; 1: an edited scheduled one. */
	private int selectedMode;

	private Account loanAccount;

	private Loan loanData;

	/** The accounts the payment may be made from, as the spinner lists them. */
	private final List<LastPaymentAccount> payFrom = new ArrayList<LastPaymentAccount>();

	private Spinner paymentAccount;

	/** The other bank's account entered for this payment, or null. */
	private LastPaymentAccount otherBankAccount;

	/** The form's values as it opened; isModalShowing compares them with its values now. */
	private List<Object> initialValues;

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
		payFrom.clear();
		final TextView loan = (TextView) view.findViewById(R.id.loan_payment_loan);
		if (loanAccount == null) {
			loan.setText(R.string.schedule_loan_payment_fragment_message);
		} else {
			loan.setText(getString(R.string.schedule_loan_payment_due, loanAccount.getAccountNickNameFormattedText(),
					loanAccount.currentAmontDue == null ? "" : loanAccount.currentAmontDue.formatted));
		}
		final EditPaymentData edit = (EditPaymentData) arguments.getSerializable("edit_data");
		loanData = (Loan) arguments.getSerializable("loan_data");
		if (edit != null) {
			selectedMode = 1;
			payFrom.addAll(edit.modifyEligibility.data.getpreviouspaymentaccount());
			((EditText) view.findViewById(R.id.loan_payment_amount)).setText(edit.amount.formatted);
			((EditText) view.findViewById(R.id.loan_payment_date)).setText(edit.editPaymentDate);
		} else if (loanData != null && loanData.data != null) {
			payFrom.addAll(loanData.data.getpreviouspaymentaccount());
		}
		if (newBankAccount != null) {
			otherBankAccount = new LastPaymentAccount();
			otherBankAccount.name = newBankAccount.financialInstitution.financialInstitutionName;
			otherBankAccount.accountNumber = newBankAccount.accountNumber;
			otherBankAccount.routingNumber = newBankAccount.financialInstitution.preferredABAForUseOnPayment;
			otherBankAccount.checkingAccount = newBankAccount.checkingAccount;
			newBankAccount = null;
		}
		if (otherBankAccount != null) {
			payFrom.add(otherBankAccount);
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
		paymentAccount.setSelection(otherBankAccount != null ? payFrom.size() - 1 : chosen);
		view.findViewById(R.id.loan_payment_new_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle forNewAccount = new Bundle();
				forNewAccount.putSerializable("last_paid_account", edit != null ? edit : loanData);
				BankConductor.navigateToFragment(EnterNewBankInfoFragment.class, forNewAccount);
			}
		});
		view.findViewById(R.id.loan_payment_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				makeScheduledPayment(true);
			}
		});
		initialValues = formValues(view);
		return view;
	}

	/** The amount, the date and the account chosen. */
	private List<Object> formValues(final View view) {
		return Arrays.<Object>asList(((EditText) view.findViewById(R.id.loan_payment_amount)).getText().toString(),
				((EditText) view.findViewById(R.id.loan_payment_date)).getText().toString(), paymentAccount.getSelectedItemPosition());
	}

	/** Whether the form's values changed since it opened. */
	@Override
	public boolean isModalShowing() {
		return !initialValues.equals(formValues(getView()));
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

	/** Schedules the new payment the form holds: its amount (dollars), date and the account chosen. */
	public void makeScheduledPayment(final boolean confirm) {
		reloadPending = true;
		if (selectedMode == 1 || loanAccount == null || getView() == null) {
			return;
		}
		final LoanPayment payment = new LoanPayment();
		payment.amount = new Money();
		try {
			payment.amount.value = new BigDecimal(((EditText) getView().findViewById(R.id.loan_payment_amount)).getText().toString()
					.replaceAll("[$,\\s]", "")).movePointRight(2).longValue();
		} catch (final NumberFormatException e) {
			payment.amount.value = 0;
		}
		payment.paymentDate = ((EditText) getView().findViewById(R.id.loan_payment_date)).getText().toString().trim();
		if (!payFrom.isEmpty()) {
			final LastPaymentAccount from = payFrom.get(paymentAccount.getSelectedItemPosition());
			payment.fromAccount = new FromAccount();
			payment.fromAccount.id = from.idOfAccountLoan;
			if (from == otherBankAccount) {
				payment.fromAccount.name = from.name;
				payment.fromAccount.routingNumber = from.routingNumber;
				payment.fromAccount.accountNumber = new FullAccountNumber();
				payment.fromAccount.accountNumber.unmasked = from.accountNumber.unmasked;
				payment.fromAccount.checkingAccount = from.checkingAccount;
			}
		}
		final ReceivedUrl self = loanData == null ? null : loanData.links.get("self");
		BankServiceCallFactory.makeLoanPaymentCall(payment, loanAccount.id, self == null ? null : self.url, false,
				new ScheduleLoanServiceCallResponseHandler(this)).submit();
	}

	/** The payment scheduled: its confirmation. */
	@Override
	public void notifySuccess(final LoanPaymentResults value, final NetworkServiceCall<?> sender) {
		BankUser.instance().setAccountOutDated(true);
		final Bundle arguments = new Bundle();
		arguments.putSerializable("result", value);
		BankConductor.navigateToFragment(LoanPaymentConfirmationFragment.class, arguments);
	}

	/** The server's refusal of the form's values (422): its message, in a modal over the form. */
	@Override
	public boolean notifyError(final ErrorResponse<?> error) {
		final BankErrorResponse bankError = (BankErrorResponse) error;
		if (bankError.getHttpStatusCode() != BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY.getValue() || bankError.errors.isEmpty() || getView() == null) {
			return false;
		}
		final BankSimpleContentModal modal = new BankSimpleContentModal(getView().getContext(),
				R.string.loans_scheduling_error_modal_title, bankError.errors.get(0).message,
				R.string.loans_scheduling_error_modal_button_text);
		modal.hideNeedHelp();
		modal.getButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				modal.dismiss();
			}
		});
		showCustomAlertDialog(modal);
		return true;
	}

	@Override
	public void notifyFailure(final Throwable exception) {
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
