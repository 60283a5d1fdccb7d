package com.talrolio.mobile.common.error;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * A screen that shows errors: the label that error handlers write to, the input fields they mark,
 * the context they show dialogs in, and its app's error handler.
 */
public interface ErrorHandlerUi {

	public TextView getErrorLabel();

	public List<EditText> getInputFields();

	public Context getContext();

	/** @return the handler of the screen's app, which shows its errors */
	public ErrorHandler getErrorHandler();

	/** Shows the dialog over the screen. */
	public void showCustomAlert(AlertDialog dialog);
}
