package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;

/**
 * The bottom part of a modal with an OK and a cancel button.
 */
public class ModalDefaultTwoButtonBottomView extends LinearLayout implements ModalBottomTwoButtonView {

	private final Button okButton;

	private final Button cancelButton;

	public ModalDefaultTwoButtonBottomView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.modal_two_button_bottom_view, this, true);
		okButton = (Button) findViewById(R.id.modal_ok_button);
		cancelButton = (Button) findViewById(R.id.modal_cancel_button);
	}

	@Override
	public void setCancelButtonText(final int cancelButtonTextResourceId) {
		cancelButton.setText(cancelButtonTextResourceId);
	}

	@Override
	public void setOkButtonText(final int okButtonTextResourceId) {
		okButton.setText(okButtonTextResourceId);
	}

	public void setOkButtonText(final String text) {
		okButton.setText(text);
	}

	public void setCancelButtonText(final String text) {
		cancelButton.setText(text);
	}

	@Override
	public Button getOkButton() {
		return okButton;
	}

	@Override
	public Button getCancelButton() {
		return cancelButton;
	}
}
