package com.talrolio.mobile.common.ui.modals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.common.R;

/**
 * The bottom part of a modal with one button.
 */
public class ModalDefaultOneButtonBottomView extends LinearLayout implements ModalBottomOneButtonView {

	private final Button button;

	public ModalDefaultOneButtonBottomView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.modal_one_button_bottom_view, this, true);
		button = (Button) findViewById(R.id.modal_button);
	}

	@Override
	public void setButtonText(final int buttonTextResoureId) {
		button.setText(buttonTextResoureId);
	}

	public void setButtonText(final String text) {
		button.setText(text);
	}

	@Override
	public Button getButton() {
		return button;
	}
}
