package com.talrolio.mobile.bank.passcode.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.modals.BankModalAlertWithOneButton;
import com.talrolio.mobile.common.ui.modals.ModalBottomOneButtonView;
import com.talrolio.mobile.common.ui.modals.ModalTopView;

/**
 * This class shall be used for displaying the Passcode modals.
 */

public class CustomContentModal extends BankModalAlertWithOneButton implements ModalBottomOneButtonView, ModalTopView {

	public final View contentView;

	public CustomContentModal(Context context, int contentView) {
		super(context);
		// Inflated in the constructor, so the final view exists before onCreate and getButton
		// works early.
		this.contentView = getLayoutInflater().inflate(contentView, null);
		// Transparent window background, so only the inflated layout is visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}

	/**
	 * Left empty: text comes from the inflated layout, not from resource ids.
	 */
	@Override
	public void setContent(int resId) {
	}

	@Override
	public Button getButton() {
		// The layout must hold a Button with id button; a missing view gives null, a view of
		// another type fails the cast.
		return (Button) contentView.findViewById(R.id.button);
	}

	@Override
	public void setButtonText(int resId) {
	}

	/** The title comes from the inflated layout too. */
	@Override
	public void setTitle(final String text) {
	}

	/** The text comes from the inflated layout, as with setContent(int). */
	@Override
	public void setContent(final String content) {
	}
}
