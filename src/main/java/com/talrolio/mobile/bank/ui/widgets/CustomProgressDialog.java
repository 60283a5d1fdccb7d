package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;

/**
 * A screen that shows the progress of its calls itself (instead of the activity's dialog): the
 * activities hand it the progress to show or hide.
 */
public interface CustomProgressDialog {

	/** @return whether the screen shows its own progress now */
	boolean useCustomDialog();

	void setShowCustomDialog(boolean show);

	boolean isShowing();

	void startProgressDialog(boolean cancelable, Context context);

	void showProgress(boolean cancelable, Context context);

	void stopProgressDialog();

	void setCancelable(boolean cancelable);
}
