package com.talrolio.mobile.smc;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * The body of a secure message: a many-line text field, and under it the error that it shows
 * while it is empty at sending.
 */
public class SMCComposeEditText extends RelativeLayout {

	private final EditText editText;

	private final TextView errorLabel;

	public SMCComposeEditText(final Context context) {
		this(context, null);
	}

	public SMCComposeEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setId(View.generateViewId());
		editText.setMinLines(4);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		errorLabel = new TextView(context);
		errorLabel.setText(R.string.smc_compose_error);
		errorLabel.setTextColor(Color.RED);
		errorLabel.setVisibility(View.GONE);
		final LayoutParams errorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorParams.addRule(RelativeLayout.BELOW, editText.getId());
		addView(errorLabel, errorParams);
	}

	public EditText getEditText() {
		return editText;
	}

	public Editable getText() {
		return editText.getText();
	}

	public void setText(final String text) {
		editText.setText(text);
	}

	public void setHint(final String hint) {
		editText.setHint(hint);
	}

	/** Shows the field's error: its text is needed. */
	public void setError() {
		errorLabel.setVisibility(View.VISIBLE);
	}

	public void clearError() {
		errorLabel.setVisibility(View.GONE);
	}

	public boolean hasError() {
		return errorLabel.getVisibility() == View.VISIBLE;
	}

	public boolean isErrorShowing() {
		return hasError();
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		editText.setEnabled(enabled);
	}

	@Override
	public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
		editText.setOnFocusChangeListener(listener);
	}

	@Override
	public void clearFocus() {
		editText.clearFocus();
	}
}
