package com.talrolio.mobile.card.common.ui.modals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talrolio.mobile.card.R;

/**
 * Tells the user that a link leaves the app for the browser; on going on, the browser opens the
 * link (its "URL" argument).
 */
public class LeavingAppModal extends DialogFragment {

	private final int messageId;

	public LeavingAppModal() {
		this(R.string.card_open_browser_text);
	}

	/** @param messageId what the modal tells the user */
	public LeavingAppModal(final int messageId) {
		this.messageId = messageId;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final String url = getArguments() == null ? null : getArguments().getString("URL");
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.card_leaving_app_title).setMessage(messageId)
				.setPositiveButton(R.string.card_leaving_app_continue, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						if (url != null) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}
				}).setNegativeButton(R.string.cancel_text, null).create();
	}
}
