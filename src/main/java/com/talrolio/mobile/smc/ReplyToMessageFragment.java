/*
 * Screen for replying to an existing message. It reads the message id from the fragment arguments
 * and shows that message's subject from the user's id-to-message map. On send, it checks that the
 * body is not empty, then posts the body under that id. onPause saves the compose field's error
 * state into the arguments bundle, and the next view creation applies it again. The
 * back-confirmation modal reuses the base modal with reply-specific button text.
 */
package com.talrolio.mobile.smc;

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
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;

/**
 * Controller for the reply to message screen.
 * 
 * 
 */
public class ReplyToMessageFragment extends SMCSendMessageBaseClass {

    private SMCComposeEditText composeEditText;

    private Button sendButton;

    private TextView subjectLabel;

    /**
     * Arguments key under which onPause stores whether the compose field shows an error.
     */
    private static final String EDIT_TEXT_ERROR = "ete";

    private String messageId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.bank_smc_reply, null);

        sendButton = (Button) view.findViewById(R.id.send_button);
        sendButton.setOnClickListener(getSendButtonListener());

        subjectLabel = (TextView) view.findViewById(R.id.reply_subject_label);

        composeEditText = (SMCComposeEditText) view.findViewById(R.id.compose_smc_edit_text);

        // Must run after the view lookups above, since it writes to subjectLabel and
        // composeEditText.
        loadFromArgsBundle();

        return view;
    }

    private void loadFromArgsBundle() {

        final Bundle args = this.getArguments();

        // With no key the id is empty, and the subject is only set when the lookup finds a
        // message.
        messageId = args.containsKey("message_id") ? args.getString("message_id") : "";
        final MessageDetail message = (MessageDetail) BankUser.instance().getIdToMessageMap().get(messageId);

        if (message != null) {
            subjectLabel.setText(message.subject);
        }

        if (args.getBoolean(EDIT_TEXT_ERROR, false)) {
            composeEditText.setError();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        final Bundle args = this.getArguments();
        // Writes into the same arguments bundle that loadFromArgsBundle reads, carrying the error
        // flag into the next onCreateView.
        args.putBoolean(EDIT_TEXT_ERROR, composeEditText.isErrorShowing());
    }

    @Override
    protected void resetUI() {

    }

    @Override
    protected boolean validateFields() {

        boolean status = true;

        // Only an empty body fails; whitespace-only text still passes.
        if (composeEditText.getText().length() <= 0) {

            status = false;
        }

        return status;
    }

    @Override
    protected View.OnClickListener getSendButtonListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!validateFields()) {
                    composeEditText.setError();
                } else {

                    composeEditText.clearFocus();

                    // Hides the keyboard using the active activity's input service and the clicked
                    // button's window token.
                    final InputMethodManager imm = (InputMethodManager) DiscoverActivityManager.getActiveActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    final MessageDetailSend message = new MessageDetailSend();
                    message.body = composeEditText.getText().toString();

                    // The reply object carries only the body; messageId goes to the call factory
                    // as a separate argument.
                    BankServiceCallFactory.createPostMessageServerCall(message, messageId).submit();

                }
            }
        };
    }

    @Override
    protected SimpleTwoButtonModal createBackModal() {
        final SimpleTwoButtonModal modal = super.createBackModal();
        modal.setOkButtonText(R.string.reply_go_back_confirm);
        return modal;
    }

}
