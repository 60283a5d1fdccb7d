package com.talrolio.mobile.bank.deposit.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * The check images' row of the deposit screen, reduced to what the screen asks of it: the error
 * line under the images (its error_label), which tells why an image can't be sent and is empty
 * and hidden once the images are fine.
 */
public class ReviewCheckDepositTableCellTablet {

	private final TextView errorLabel;

	public ReviewCheckDepositTableCellTablet(final Context context, final View row) {
		errorLabel = (TextView) row.findViewById(R.id.error_label);
	}

	/** The row made again after a capture of the side that imageKey names (its file's name). */
	public ReviewCheckDepositTableCellTablet(final Context context, final View row, final String imageKey) {
		this(context, row);
	}

	public void showError(final String message) {
		errorLabel.setText(message);
		errorLabel.setVisibility(View.VISIBLE);
	}

	public void clearError() {
		errorLabel.setText("");
		errorLabel.setVisibility(View.GONE);
	}

	public TextView getErrorLabel() {
		return errorLabel;
	}
}
