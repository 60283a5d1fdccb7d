package com.talrolio.mobile.bank.loans;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talrolio.mobile.bank.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The dates a loan payment may be made on, to pick one: the pick becomes the payment date of the
 * automatic loan payment screen and, for an automatic payment, its payment day (the plan's key of
 * that date).
 */
public class BankDPLCalendarDialogFragment extends DialogFragment {

	private List<Date> dates = new ArrayList<Date>();

	private ScheduleAutoLoanPaymentFragment fragment;

	private boolean automaticPayment;

	public BankDPLCalendarDialogFragment() {
	}

	public BankDPLCalendarDialogFragment(final List<Date> dates, final ScheduleAutoLoanPaymentFragment fragment,
			final boolean automaticPayment) {
		this.dates = dates;
		this.fragment = fragment;
		this.automaticPayment = automaticPayment;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final SimpleDateFormat format = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
		final String[] labels = new String[dates.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = format.format(dates.get(i));
		}
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.auto_payment_actionbar_title)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						selectDate(which);
					}
				}).create();
	}

	/** Makes the date at the index the screen's payment date (and payment day when automatic). */
	void selectDate(final int index) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(dates.get(index));
		ScheduleAutoLoanPaymentFragment.setPaymentDateUnchanged(true);
		ScheduleAutoLoanPaymentFragment.setPaymentDate(calendar);
		if (automaticPayment && fragment != null && fragment.paymentPlan != null) {
			final List<String> keys = fragment.paymentPlan.data.getPaymentDateAsDatesKey();
			if (index < keys.size()) {
				ScheduleAutoLoanPaymentFragment.setPaymentDay(keys.get(index));
			}
		}
	}
}
