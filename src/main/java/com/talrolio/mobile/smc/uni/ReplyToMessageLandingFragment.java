package com.talrolio.mobile.smc.uni;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.smc.MessageDetail;
import com.talrolio.mobile.smc.MessageDetailSend;
import com.talrolio.mobile.smc.SMCComposeEditText;

/**
 * The reply to a secure message: the message's subject and the reply's body, sent to the
 * message's own link. The arguments give the message's id ("message_id").
 */
public class ReplyToMessageLandingFragment extends SMCSendMessageLandingBaseClass implements ShowModalInterface {

	/** Key under which onPause keeps whether the body's error shows, for the view made again. */
	private static final String EDIT_TEXT_ERROR = "ete";

	private SMCComposeEditText composeEditText;

	private TextView subjectLabel;

	private MessageDetail message;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_smc_reply, null);
		final Button sendButton = (Button) view.findViewById(R.id.send_button);
		sendButton.setOnClickListener(getSendButtonListener());
		subjectLabel = (TextView) view.findViewById(R.id.reply_subject_label);
		composeEditText = (SMCComposeEditText) view.findViewById(R.id.compose_smc_edit_text);

		final Bundle args = getArguments();
		final String messageId = args.getString("message_id", "");
		message = BankUser.instance().getIdToMessageMap().get(messageId);
		if (message != null) {
			subjectLabel.setText(message.subject);
		}
		if (args.getBoolean(EDIT_TEXT_ERROR, false)) {
			composeEditText.setError();
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		getArguments().putBoolean(EDIT_TEXT_ERROR, composeEditText.hasError());
	}

	/** Whether a reply is written (the form opens with none). */
	@Override
	public boolean isModalShowing() {
		return composeEditText.getText().length() > 0;
	}

	@Override
	protected boolean isSendAllowed() {
		if (composeEditText.getText().length() == 0) {
			composeEditText.setError();
			return false;
		}
		return true;
	}

	@Override
	protected void resetComposeState() {
		composeEditText.setText("");
		composeEditText.clearError();
	}

	@Override
	protected View.OnClickListener getSendButtonListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!isSendAllowed()) {
					return;
				}
				composeEditText.clearError();
				composeEditText.clearFocus();
				final InputMethodManager imm = (InputMethodManager) DiscoverActivityManager.getActiveActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				final MessageDetailSend send = new MessageDetailSend();
				send.body = composeEditText.getText().toString();
				send.subject = message != null ? message.subject : null;
				// the network manager hands the sent reply to this screen's onMessageSent, as the compose's
				BankServiceCallFactory.postNewMessageCall(send,
						message != null && message.links.get("self") != null ? message.links.get("self").url : "")
						.submit();
			}
		};
	}
}
