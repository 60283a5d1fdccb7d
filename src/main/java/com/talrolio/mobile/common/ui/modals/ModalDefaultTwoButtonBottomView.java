package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;

/**
 * The default bottom of a modal: an OK and a cancel button.
 */
public class ModalDefaultTwoButtonBottomView extends LinearLayout implements ModalBottomTwoButtonView {

	public ModalDefaultTwoButtonBottomView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.modal_default_two_button_bottom_view, this, true);
	}

	@Override
	public void setCancelButtonText(final int cancelButtonTextResourceId) {
		getCancelButton().setText(cancelButtonTextResourceId);
	}

	@Override
	public void setOkButtonText(final int okButtonTextResourceId) {
		getOkButton().setText(okButtonTextResourceId);
	}

	@Override
	public Button getOkButton() {
		return (Button) findViewById(R.id.modal_ok_button);
	}

	@Override
	public Button getCancelButton() {
		return (Button) findViewById(R.id.modal_alert_cancel);
	}
}
