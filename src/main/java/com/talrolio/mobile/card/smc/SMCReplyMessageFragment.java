/*
 * Shows a reply screen for one secure message and sends the reply. The subject, HTML body and ID
 * arrive as fragment arguments, and the body is shown read-only in a WebView above an editable
 * text box. On send, non-empty text goes to SMCMessageReply together with the stored message ID. A
 * successful send opens a two-button modal that either reopens the mailbox list or fetches compose
 * settings and opens the compose screen. Failed sends open either an empty-message modal or the
 * shared card error handler, and empty input shows an inline error without any request.
 */
package com.talrolio.mobile.card.smc;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.oob.OOBEmailRecord;
import com.talrolio.mobile.card.auth.strong.oob.OOBInfo;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.FragmentActionBarMenuTitleUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.talrolio.mobile.card.smc.model.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.service.SMCComposeMessage;
import com.talrolio.mobile.card.smc.service.SMCMessageReply;
import com.talrolio.mobile.card.smc.ui.ReplyMessageEditText;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

/**
 * This fragment class is used to display the reply fragment
 * 
 */
public class SMCReplyMessageFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView replySubject;
	private TextView cancelReply;
	private Button sendReply;
	/**
	 * Holds the HTML body from the arguments until a send, when sendMessageReply overwrites it
	 * with the typed reply text.
	 */
	private String messageContent;
	private WebView nonEditableReplyTextBox;
	private ReplyMessageEditText editMessage;
	private TextView errorText;
	private RelativeLayout footer;
	private EditText editableReplyTextBox;
	private View view;
	private String messageSubject;
	private String messageID;
	/**
	 * Set only in the send-success path, from the first e-mail on the account.
	 */
	private OOBEmailRecord emailRecord;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// With a null root the inflated view is not attached to the container; the fragment
		// framework attaches the view this method returns.
		view = inflater.inflate(R.layout.smc_reply_message, null);

		this.replySubject = (TextView) view.findViewById(R.id.smc_reply_subject);
		this.cancelReply = (TextView) view.findViewById(R.id.smc_cancel_label);
		this.errorText = (TextView) view.findViewById(R.id.error_text);
		this.editableReplyTextBox = (EditText) view
				.findViewById(R.id.smc_reply_editable);
		editableReplyTextBox
				.setBackgroundResource(R.drawable.card_edit_text_holo_light);
		this.nonEditableReplyTextBox = (WebView) view
				.findViewById(R.id.smc_mail_trail_content);
		this.sendReply = (Button) view.findViewById(R.id.smc_send_button);
		this.cancelReply.setOnClickListener(this);
		this.sendReply.setOnClickListener(this);

		// Must run after the lookups above, because setUpData writes into replySubject,
		// editableReplyTextBox and nonEditableReplyTextBox.
		setUpData();
		footer = (RelativeLayout) view.findViewById(R.id.smc_footer);
		Utils.setupFooter(view, getActivity());
		// Clears the hint on the first touch. Returning false leaves the touch unconsumed, so the
		// EditText still takes focus and places the cursor.
		editableReplyTextBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				editableReplyTextBox.setHint("");
				return false;
			}
		});
		TrackingHelper.trackCardPage("Reply_To_Message-pg", null);
		return view;

	}

	private void setUpData() {

		Bundle args = getArguments();
		// Without arguments every view stays blank and messageID stays null, and that null is what
		// sendMessageReply later passes to the request.
		if (args != null) {
			messageSubject = args.getString("messageSubject");
			messageContent = args.getString("messageContent");
			messageID = args.getString("messageID");
			
			Utils.log("The content from service-----" + messageContent);
			// The prefix has no trailing space, so a subject of "Card update" is shown as "Re:Card
			// update".
			replySubject.setText("Re:" + messageSubject);
			
			editableReplyTextBox.setHint("Compose your Message here");
			// Renders the original message as HTML. This box is display-only, and its content is
			// never read back.
			nonEditableReplyTextBox.loadData(messageContent, "text/html", "UTF-8");
			

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Uses the activity that DiscoverActivityManager reports as active rather than
		// getActivity(), and disables the menu only when that activity is a
		// NavigationRootActivity.
		final Activity curActivity = DiscoverActivityManager.getActiveActivity();
		if (curActivity instanceof NavigationRootActivity) {
			((NavigationRootActivity) curActivity).disableMenu();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume so the menu is enabled again whenever this screen leaves the
		// foreground.
		final Activity curActivity = DiscoverActivityManager.getActiveActivity();
		if (curActivity instanceof NavigationRootActivity) {
			((NavigationRootActivity) curActivity).enableMenu();
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.card_smc_nav_title;
	}

	@Override
	public int getGroupMenuLocation() {
		// Casts the host to CardNavigationRootActivity, so any other host activity throws
		// ClassCastException; the location is looked up by the nav title resource.
		FragmentActionBarMenuTitleUtil barMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
				(CardNavigationRootActivity) getActivity());
		return barMenuTitleUtil
				.getGroupMenuLocation(R.string.card_smc_nav_title);
	}

	@Override
	public int getSectionMenuLocation() {
		FragmentActionBarMenuTitleUtil barMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
				(CardNavigationRootActivity) getActivity());
		return barMenuTitleUtil
				.getSectionMenuLocation(R.string.card_smc_nav_title);
	}

	@Override
	public void onClick(View view) {

		// Dispatches by view id. Both buttons record the same tracking keys with their own label
		// before they act.
		if (view.getId() == R.id.smc_send_button) {

			HashMap<String, Object> trackingDataMap = new HashMap<String, Object>();
			trackingDataMap.put("my.prop1", "SMC_REPLY_SENT_BTN");
			trackingDataMap.put("pe", "lnk_o");
			trackingDataMap.put("pev1", "SMC_REPLY_SENT_BTN");
			TrackingHelper.trackCardPage("", trackingDataMap);

			sendMessageReply();
		} else if (view.getId() == R.id.smc_cancel_label) {

			HashMap<String, Object> trackingDataMap = new HashMap<String, Object>();
			trackingDataMap.put("my.prop1", "SMC_REPLY_CANCEL_BTN");
			trackingDataMap.put("pe", "lnk_o");
			trackingDataMap.put("pev1", "SMC_REPLY_CANCEL_BTN");
			TrackingHelper.trackCardPage("", trackingDataMap);

			// Cancel leaves through the activity's back handling without sending anything.
			getActivity().onBackPressed();
		}
	}

	private void sendMessageReply() {
		// The listener is built on every send attempt, but it is attached to a request only when
		// the text check at the end passes.
		final CardEventListener smcMessageReplyListener = new CardEventListener() {

			@Override
			public void onSuccess(Object data) {

				Utils.log("the reply message is sent successfully");
				Utils.hideSpinner();

				// Opens a new SMChomePageCard; because its list_box_type starts at 0, its onResume
				// fetches the inbox.
				final Runnable returnToInboxRunnable = new Runnable() {

					@Override
					public void run() {
						Utils.hideSpinner();
						SMChomePageCard smChomePageCard = new SMChomePageCard();
						((CardNavigationRootActivity) getActivity())
								.makeFragmentVisible(smChomePageCard, true);

					}
				};

				// Fetches compose settings first and opens the compose screen only in that
				// request's onSuccess; on error it only hides the spinner and stays put.
				final Runnable composeNewMessageRunnable = new Runnable() {

					@Override
					public void run() {

						CardEventListener smcComposeListener = new CardEventListener() {

							@Override
							public void onSuccess(Object data) {

								Utils.hideSpinner();

								// Populate All the fields for the compose
								// screen
								Bundle composeBundle = new Bundle();
								// The response is cast to ComposeMessageHomeConfigutrion and
								// stored under "allcategory"; any other type throws
								// ClassCastException here.
								composeBundle
										.putSerializable(
												"allcategory",
												(ComposeMessageHomeConfigutrion) data);
								SMCComposeNewFragment smcComposeNewFragment = new SMCComposeNewFragment();
								smcComposeNewFragment.setArguments(composeBundle);

								((CardNavigationRootActivity) getActivity())
										.makeFragmentVisible(
												smcComposeNewFragment, true);

							}

							@Override
							public void OnError(Object data) {
								Utils.hideSpinner();
							}
						};
						// Send the request to get the Subject line and call the
						// compose new message screen
						SMCComposeMessage smcComposeMessage = new SMCComposeMessage(
								getActivity(), smcComposeListener);
						smcComposeMessage.sendRequest();

					}
				};

				// Mention the account's e-mail address in the confirmation
				// if one is on file.
				String sucessMessage = getActivity()
						.getResources()
						.getString(
								R.string.smc_reply_dialog_confirmation_message_email_present);

				final CardShareDataStore cardShareDataStoreObj = CardShareDataStore
						.getInstance(getActivity());
				// Reads the cached OOB info, keyed by a string resource, to find the account's
				// e-mail address.
				final OOBInfo oobInfo = ((OOBInfo) cardShareDataStoreObj
						.getValue(getActivity().getString(
								R.string.oob_info_cache_entry_key)));
				// The null check must come first so getEmailsOnAcct is never called on null. A
				// missing record, an empty list or a null first entry all select the generic
				// confirmation text.
				if (oobInfo == null || oobInfo.getEmailsOnAcct().size() == 0
						|| oobInfo.getEmailsOnAcct().get(0) == null) {
					sucessMessage = getActivity().getResources().getString(
							R.string.smc_reply_dialog_confirmation_message);
				} else {
					emailRecord = (OOBEmailRecord) oobInfo.getEmailsOnAcct().get(0);
					// Replaces each occurrence of the literal placeholder in the resource text
					// with the first e-mail address on the account.
					sucessMessage = sucessMessage.replace("email@email.com",
							emailRecord.getEmail());
				}

				// Besides the title, message and two button labels, the modal gets both runnables
				// above, one to return to the mailbox list and one to start a new message.
				final EnhancedTwoButtonModal enhancedTwoButtonModal = new EnhancedTwoButtonModal(
						getActivity(),

						getActivity()
								.getResources()
								.getString(
										R.string.smc_reply_dialog_confirmation_title),
						sucessMessage,
						getActivity()
								.getResources()
								.getString(
										R.string.smc_reply_dialog_confirmation_ok),
						getActivity()
								.getResources()
								.getString(
										R.string.smc_reply_dialog_confirmation_cancel),
						returnToInboxRunnable, composeNewMessageRunnable);

				enhancedTwoButtonModal.hideNeedHelpFooter();
				enhancedTwoButtonModal.show();

				TrackingHelper.trackCardPage("Your_Message_Has_Been_Sent_Modal-pg-Overlay", null);

			}

			@Override
			public void OnError(Object data) {
				final CardErrorBean bean = (CardErrorBean) data;

				// Both substrings must appear in the error code. A code with "400" alone goes to
				// the generic handler below.
				if (bean.getErrorCode().contains("400")
						&& bean.getErrorCode().contains("3206")) {
					
					// Populate the message window.
					EnhancedContentModal messageEmptyModal = new EnhancedContentModal(
							getActivity(),
							R.string.smc_reply_message_empty_title,
							R.string.smc_reply_message_empty_text,
							R.string.ok);
					messageEmptyModal.hideNeedHelpFooter();
					messageEmptyModal.show();

				} else {
					final CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
							(CardErrorHandlerUi) getActivity());
					cardErrorResHandler.handleCardError(bean);

				}

				// Runs after either branch, so the spinner is hidden on every error.
				Utils.hideSpinner();
			}
		};

		// Only empty text is rejected; equalsIgnoreCase("") matches just the empty string, so
		// whitespace-only text such as "  " is still sent.
		if (editableReplyTextBox.getText() != null
				&& !editableReplyTextBox.getText().toString()
						.equalsIgnoreCase("")) {
			messageContent = editableReplyTextBox.getText().toString();
			Utils.log("SMCSend", messageContent);
			final SMCMessageReply smcMessageReply = new SMCMessageReply(getActivity(), smcMessageReplyListener);
			smcMessageReply.sendRequest(messageID, messageContent);
			// Clears the inline error as soon as the request is issued, without waiting for the
			// response.
			clearError();
		} else {
			showError();
		}
	}

	/**
	 * Shows the error label, switches the box to the invalid background and scrolls the root view
	 * back to its origin.
	 */
	private void showError() {
		errorText.setVisibility(View.VISIBLE);
		editableReplyTextBox
				.setBackgroundResource(R.drawable.card_textfield_invalid_holo_light);
		view.scrollTo(0, 0);
	}

	private void clearError() {
		// Resets only while the label is shown; isShown is also false when an ancestor is hidden.
		if (errorText.isShown()) {
			errorText.setVisibility(View.GONE);
			editableReplyTextBox
					.setBackgroundResource(R.drawable.card_edit_text_holo_light);
		}
	}
}
