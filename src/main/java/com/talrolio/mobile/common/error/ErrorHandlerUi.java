package com.talrolio.mobile.common.error;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * A screen that shows errors: the label that error handlers write to, the input fields they mark,
 * and the context they show dialogs in.
 */
public interface ErrorHandlerUi {

	public TextView getErrorLabel();

	public List<EditText> getInputFields();

	public Context getContext();
}
