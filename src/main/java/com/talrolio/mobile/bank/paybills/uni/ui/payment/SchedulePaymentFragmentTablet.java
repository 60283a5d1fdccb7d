package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.CreatePaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tablet's pane for paying the payee chosen (its arguments' "selected-payee"): the account
 * it is paid from, the amount, the date it is delivered by and a memo. Scheduling posts the
 * payment (BankServiceCallFactory.createPaymentCall). What is typed is kept in cachedState while
 * the pane is rebuilt (a rotation, a return from another pane); the other screens of the flow
 * clear it, and paymentArguments and cachedPaymentData, when a payment starts afresh.
 */
public class SchedulePaymentFragmentTablet extends Fragment implements View.OnClickListener {

	/** The arguments of the payment being made, kept for the panes that follow. */
	public static Bundle paymentArguments = new Bundle();
	/** The payment last built from the form, for the panes that follow. */
	public static Bundle cachedPaymentData = new Bundle();
	/** What the form held when it was last left. */
	public static Bundle cachedState = new Bundle();

	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_AMOUNT = "amount";
	private static final String KEY_DATE = "date";
	private static final String KEY_MEMO = "memo";

	private PayeeDetail payee;

	/** The scheduled payment being edited ("item"), or null for a new one. */
	private PaymentDetail editing;
	private final List<Account> accounts = new ArrayList<Account>();
	private TextView payeeName;
	private Spinner accountSpinner;
	private EditText amountField;
	private EditText dateField;
	private EditText memoField;
	private TextView errorLabel;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.schedule_payment_tab, container, false);
		payeeName = (TextView) view.findViewById(R.id.bank_payee_name);
		accountSpinner = (Spinner) view.findViewById(R.id.payment_acct_spinner);
		amountField = (EditText) view.findViewById(R.id.amount_edit);
		dateField = (EditText) view.findViewById(R.id.date_value);
		memoField = (EditText) view.findViewById(R.id.memo);
		errorLabel = (TextView) view.findViewById(R.id.error_label);
		view.findViewById(R.id.actionButton).setOnClickListener(this);

		final List<String> names = new ArrayList<String>();
		if (BankUser.instance().getPaymentCapableAccounts() != null) {
			for (final Account account : BankUser.instance().getPaymentCapableAccounts().accounts) {
				accounts.add(account);
				names.add(account.getNickNameWithEllipsisAndAccountNumber());
			}
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountSpinner.setAdapter(adapter);
		refresh();
		return view;
	}

	/** Shows the payee of the arguments and what the form held when it was last left. */
	public void refresh() {
		final Bundle arguments = getArguments() != null ? getArguments() : paymentArguments;
		payee = (PayeeDetail) arguments.getSerializable("selected-payee");
		if (payeeName == null) {
			return;
		}
		payeeName.setText(payee != null ? payee.nickName : "");
		editing = arguments.getSerializable("item") instanceof PaymentDetail ? (PaymentDetail) arguments.getSerializable("item") : null;
		if (editing != null && !cachedState.containsKey(KEY_AMOUNT)) {
			for (int i = 0; i < accounts.size(); i++) {
				if (editing.paymentAccount != null && accounts.get(i).id.equals(editing.paymentAccount.id)) {
					accountSpinner.setSelection(i);
				}
			}
			amountField.setText(editing.amount.formatted);
			dateField.setText(editing.deliverBy);
			memoField.setText(editing.memo);
		} else if (cachedState.containsKey(KEY_AMOUNT)) {
			accountSpinner.setSelection(Math.min(cachedState.getInt(KEY_ACCOUNT), Math.max(0, accounts.size() - 1)));
			amountField.setText(cachedState.getString(KEY_AMOUNT));
			dateField.setText(cachedState.getString(KEY_DATE));
			memoField.setText(cachedState.getString(KEY_MEMO));
		}
	}

	/** @return whether the customer typed something that scheduling the payment would use */
	public boolean hasChanges() {
		return amountField != null && (amountField.getText().length() > 0 || dateField.getText().length() > 0
				|| memoField.getText().length() > 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		cachedState.putInt(KEY_ACCOUNT, accountSpinner.getSelectedItemPosition());
		cachedState.putString(KEY_AMOUNT, amountField.getText().toString());
		cachedState.putString(KEY_DATE, dateField.getText().toString());
		cachedState.putString(KEY_MEMO, memoField.getText().toString());
	}

	/** Schedules the payment (or changes the one being edited) once it has an account, an amount above zero and a date. */
	@Override
	public void onClick(final View button) {
		final int cents = CommonUtils.parseAmount(amountField.getText().toString());
		final String date = dateField.getText().toString().trim();
		final int position = accountSpinner.getSelectedItemPosition();
		if (payee == null || position < 0 || position >= accounts.size() || cents <= 0
				|| !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
			errorLabel.setText(R.string.bank_payment_fields_missing);
			errorLabel.setVisibility(View.VISIBLE);
			return;
		}
		errorLabel.setVisibility(View.GONE);
		final CreatePaymentDetail payment = new CreatePaymentDetail();
		payment.payee = payee.id;
		payment.paymentAccount = accounts.get(position).id;
		payment.amount = new Money();
		payment.amount.value = cents;
		payment.deliverBy = date;
		payment.memo = memoField.getText().toString();
		cachedPaymentData.putSerializable("payment", payment);
		if (editing != null) {
			BankServiceCallFactory.updatePaymentCall(payment, null, editing).submit();
		} else {
			BankServiceCallFactory.createPaymentCall(payment).submit();
		}
	}
}
