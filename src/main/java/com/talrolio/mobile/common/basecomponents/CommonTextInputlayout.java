package com.talrolio.mobile.common.basecomponents;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text field with its error line below it: the field is the layout's own EditText (its direct
 * child), the error shows under it until cleared.
 */
public class CommonTextInputlayout extends LinearLayout {

	private final EditText editText;

	private final TextView errorView;

	public CommonTextInputlayout(final Context context) {
		this(context, null);
	}

	public CommonTextInputlayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		editText = new EditText(context);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		errorView = new TextView(context);
		errorView.setTextColor(Color.RED);
		errorView.setVisibility(View.GONE);
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public EditText getEditText() {
		return editText;
	}

	public Editable getText() {
		return editText.getText();
	}

	public void setText(final CharSequence text) {
		editText.setText(text);
	}

	/** Shows the error under the field; null clears it. */
	public void setError(final CharSequence error) {
		if (error == null) {
			clearError();
			return;
		}
		errorView.setText(error);
		errorView.setVisibility(View.VISIBLE);
	}

	/** @return the error shown, or null */
	public CharSequence getError() {
		return errorView.getVisibility() == View.VISIBLE ? errorView.getText() : null;
	}

	public void clearError() {
		errorView.setText(null);
		errorView.setVisibility(View.GONE);
	}

	/** @return whether the error may go: the field holds text again */
	public boolean canClearError() {
		return editText.getText().length() > 0;
	}

	public void setEditTextFocusListener(final View.OnFocusChangeListener listener) {
		editText.setOnFocusChangeListener(listener);
	}
}
