package com.talrolio.mobile.bank.transfer.ui.uni;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.error.BankError;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.widgets.PositiveIntegerEditText;

/**
 * How long a recurring transfer goes on: until it is cancelled, until an end date (picked on the
 * transfer calendar, which a tap on the date opens) or for a number of transfers. The type is one
 * of duration_type; its value is the end date or the number, as the customer gave it.
 */
public class BankFrequencyDetailView extends RelativeLayout implements AdapterView.OnItemSelectedListener {

	private static final String KEY_TYPE = "frequency-duration-type";
	private static final String KEY_DATE = "frequency-duration-date";
	private static final String KEY_COUNT = "frequency-duration-count";

	private final String[] durationCodes;
	private final Spinner durationSpinner;
	private final TextView dateValue;
	private final PositiveIntegerEditText transactionCount;

	public BankFrequencyDetailView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bank_frequency_detail_view, this, true);
		durationCodes = context.getResources().getStringArray(R.array.duration_type);
		durationSpinner = (Spinner) findViewById(R.id.duration_spinner);
		dateValue = (TextView) findViewById(R.id.date_value);
		transactionCount = (PositiveIntegerEditText) findViewById(R.id.transaction_amount);
		transactionCount.setErrorLabel((TextView) findViewById(R.id.transactions_error_label));
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, context.getResources().getStringArray(R.array.duration_type_strings));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		durationSpinner.setAdapter(adapter);
		durationSpinner.setOnItemSelectedListener(this);
		dateValue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				final Activity activity = DiscoverActivityManager.getActiveActivity();
				final Fragment screen = activity instanceof BankDrawerActivity
						? ((BankDrawerActivity) activity).getCurrentContentFragment() : null;
				if (screen instanceof BankBaseMasterFragment
						&& ((BankBaseMasterFragment) screen).getLeftFragment() instanceof BankScheduleTransferFragment) {
					((BankScheduleTransferFragment) ((BankBaseMasterFragment) screen).getLeftFragment()).fetchCalendar();
				}
			}
		});
		showValueFor(0);
	}

	/** Shows the date for an end date, the number for a number of transfers, nothing else. */
	private void showValueFor(final int position) {
		dateValue.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
		transactionCount.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		showValueFor(position);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}

	public String getDurationType() {
		return durationCodes[Math.max(0, durationSpinner.getSelectedItemPosition())];
	}

	/** @return the end date or the number of transfers for those types, else "" */
	public String getDurationValue() {
		switch (durationSpinner.getSelectedItemPosition()) {
		case 1:
			return dateValue.getText().toString();
		case 2:
			return transactionCount.getText().toString().trim();
		default:
			return "";
		}
	}

	/** @return the end date's line, which the transfer calendar fills */
	public TextView getDateValue() {
		return dateValue;
	}

	/**
	 * Shows the answer's errors about the duration (those named "duration...") on the line of the
	 * value in use: the date's or the number's.
	 *
	 * @return whether there was such an error
	 */
	public boolean handleErrorResponse(final BankErrorResponse response) {
		boolean shown = false;
		if (response != null && response.errors != null) {
			for (final BankError error : response.errors) {
				if (error.name != null && error.name.startsWith("duration")) {
					final TextView label = (TextView) findViewById(durationSpinner.getSelectedItemPosition() == 1
							? R.id.date_error_label : R.id.transactions_error_label);
					label.setText(error.message);
					label.setVisibility(View.VISIBLE);
					shown = true;
				}
			}
		}
		return shown;
	}

	public void saveState(final Bundle state) {
		state.putInt(KEY_TYPE, durationSpinner.getSelectedItemPosition());
		state.putString(KEY_DATE, dateValue.getText().toString());
		state.putString(KEY_COUNT, transactionCount.getText().toString());
	}

	public void restoreState(final Bundle state) {
		if (state == null || !state.containsKey(KEY_TYPE)) {
			return;
		}
		final int position = Math.max(0, state.getInt(KEY_TYPE));
		durationSpinner.setSelection(position, false);
		showValueFor(position);
		dateValue.setText(state.getString(KEY_DATE));
		transactionCount.setText(state.getString(KEY_COUNT));
	}
}
