package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field that repeats another (a user id or password typed twice): valid when it is filled and
 * matches the other field.
 */
public class ConfirmationEditText extends ValidatedInputField {

	private EditText matchField;

	public ConfirmationEditText(final Context context) {
		super(context);
	}

	public ConfirmationEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ConfirmationEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The field whose text this one must repeat. */
	public void setMatchField(final EditText matchField) {
		this.matchField = matchField;
	}

	@Override
	public boolean isValid() {
		return !isNull() && matchField != null && getText().toString().equals(matchField.getText().toString());
	}
}
