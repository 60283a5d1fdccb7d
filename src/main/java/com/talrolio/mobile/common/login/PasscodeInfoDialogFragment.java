/*
 * A modal with OK and Cancel buttons built from passcode_prelogin_modal. Each button reports to
 * the listener first and then dismisses the dialog. The hosting activity must implement
 * PasscodeInfoDialogListener, because onAttach casts it and the cast fails otherwise. The dialog
 * has no title and is not cancelable, so the buttons are the only way to close it.
 */
package com.talrolio.mobile.common.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.talrolio.mobile.common.R;

public class PasscodeInfoDialogFragment extends DialogFragment {

	/**
	 * Nothing shown ever sets this to true, so setCancelable always gets false and back presses or
	 * outside taps do not close the dialog.
	 */
	private boolean cancelable = false;

	private Button okButton;
	private Button cancelButton;

	PasscodeInfoDialogListener listener;

	public static interface PasscodeInfoDialogListener {
		public void onOkClicked();
		public void onCancelClicked();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.passcode_prelogin_modal, container);
		okButton = (Button) view.findViewById(R.id.modal_ok_button);
		cancelButton = (Button) view.findViewById(R.id.modal_alert_cancel);
		// Clearing the transformation method drops any styling such as all-caps, so the cancel
		// label appears exactly as written.
		cancelButton.setTransformationMethod(null);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The listener is called before dismiss, so the activity reacts while the fragment
				// is still showing.
				listener.onOkClicked();
				PasscodeInfoDialogFragment.this.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				listener.onCancelClicked();
				PasscodeInfoDialogFragment.this.dismiss();
			}
		});

		// The fragment's own flag is set, because the fragment reapplies it to the dialog after
		// view creation.
		setCancelable(cancelable);
		return view;
	}

	@Override
	public void onAttach(final Activity activity){
		super.onAttach(activity);
		listener = (PasscodeInfoDialogListener)activity;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Requested here, before the fragment puts its view into the dialog, because
		// requestFeature must run before any content is added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	/**
	 * Left empty so a cancel triggers neither listener callback, and only the two buttons reach
	 * the activity.
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {}

}
