/*
 * Shows the secure-message mailbox as a list that switches between the inbox and the sent box.
 * Lists are fetched through SMCmailboxServiceCalls, cached in an SMC model and shown through
 * SmcMessageListAdapter. The header buttons switch boxes, tapping a row opens the detail pager,
 * and deletion removes the row once the server confirms it. The shared field list_box_type records
 * which box is being fetched. Each SmcResponseHandler copies it when created and drops a list
 * response if the box has changed since. Opening a detail clears both cached lists, so the next
 * visit fetches fresh ones.
 */
package com.talrolio.mobile.card.smc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.FragmentActionBarMenuTitleUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.talrolio.mobile.card.services.push.GetPushCountBean;
import com.talrolio.mobile.card.smc.adapter.SmcMessageListAdapter;
import com.talrolio.mobile.card.smc.model.MessageListSmc;
import com.talrolio.mobile.card.smc.service.SMCmailboxServiceCalls;
import com.talrolio.mobile.card.smc.util.SMC;
import com.talrolio.mobile.card.smc.util.SMCLandingHeaderView;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ui.table.TableHeaderButton;

import java.util.HashMap;

/**
 * This class gets the list of messages and then initializes and uses the list
 * adapter class.
 * 
 */
public class SMChomePageCard extends SmcBaseFragment implements
		View.OnClickListener {

	private SMCLandingHeaderView header;
	private ListView mailboxListView;

	/**
	 * Assigned only in setupAdapter. onResume and the scroll listener dereference it, so
	 * setupAdapter must have run before either.
	 */
	private SmcMessageListAdapter adapter;

	/**
	 * Holds the last fetched inbox and sent lists; a null list makes loadInboxMessages or
	 * loadSentMessages fetch it again.
	 */
	private SMC smc;
	private SMCmailboxServiceCalls smCmailboxServiceCalls;

	public static final String CURRENT_LIST = "current_list";
	public static final String SELECTED_MESSAGE = "selected_message";
	/**
	 * Bundle key under which goToDetailsScreen passes the whole current list to the detail pager.
	 */
	private static final String SELECTED_LIST = "selected_list";

	/**
	 * Codes for list_box_type, which starts at 0, matching neither box.
	 */
	public final int inbox = 1;
	public final int sentbox = 2;

	/**
	 * Tells the shared response handler which box a response belongs to. A response carrying a
	 * message ID is treated as a deletion.
	 */
	public int list_box_type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The list view and the header used below come from this base view, so these lookups must
		// follow super.onCreateView.
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		((CardNavigationRootActivity) getActivity()).disableMenu();

		final Resources res = this.getResources();
		mailboxListView = this.getListView();
		mailboxListView.setDivider(res
				.getDrawable(R.drawable.divider_rounded_table));
		// A cache color hint of 0 makes the list draw its background while it scrolls instead of a
		// solid fill.
		mailboxListView.setCacheColorHint(0);
		mailboxListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view,
					final int scrollState) {
				// Every change of scroll state, whether starting, flinging or stopping, clears the
				// adapter's cache.
				adapter.removeAllCache();
			}

			@Override
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				// Called when scrolling begins, nothing to do
			}
		});

		header = (SMCLandingHeaderView) getHeader();
		smc = new SMC();
		smCmailboxServiceCalls = new SMCmailboxServiceCalls(getActivity());
		return ret;
	}

	@Override
	public void onResume() {
		// A new fragment has list_box_type 0 and takes the inbox branch; only a stored sentbox
		// value fetches the sent list instead. The first branch sets inbox before creating the
		// handler, so the handler's boxType snapshot matches, and that branch can never fall into
		// the second if.
		super.onResume();

		// sending GET request for Inbox bydefault
		if (list_box_type != sentbox) {
			list_box_type = inbox;
			smCmailboxServiceCalls.sendSMCgetCall(inbox,
					new SmcResponseHandler(null));

			// With the cached list cleared, a box switch before the response arrives makes
			// loadInboxMessages fetch again instead of showing the old list.
			smc.setInbox(null);
		}
		if (list_box_type == sentbox) {
			smCmailboxServiceCalls.sendSMCgetCall(sentbox,
					new SmcResponseHandler(null));

			list_box_type = sentbox;
			smc.setSent(null);
		}
		adapter.notifyDataSetChanged();
		// Reattaches the header observer that onPause removed.
		header.setGroupObserver(this);

	}

	@Override
	public void onPause() {
		// Make sure the listeners are removed so we don't accidentally
		// detect a ghost change caused by the shared instance
		header.removeListeners();

		super.onPause();
	}

	@Override
	public void handleReceivedData(final Object data) {

		// Chooses the box from list_box_type, not from the response, and treats any value other
		// than inbox as the sent box.
		if (list_box_type == inbox) {
			final MessageListSmc inbox = (MessageListSmc) data;
			smc.setInbox(inbox);
			loadInboxMessages();
		} else {
			final MessageListSmc sent = (MessageListSmc) data;
			smc.setSent(sent);
			loadSentMessages();
		}
	}

	@Override
	public void setupAdapter() {

		adapter = new SmcMessageListAdapter(getActivity(),
				R.layout.smc_list_item, this);

	}

	@Override
	public ArrayAdapter<?> getAdapter() {
		return adapter;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.card_smc_nav_title;
	}

	/**
	 * Sets text on the no messages label and shows it
	 * 
	 * @param sentbox
	 *            Set to true if at no messages screen for sent box
	 */
	public void showNoMessageLabel(final boolean sentbox) {
		TrackingHelper.trackCardPage("Secure_Message_Center_Inbox_No_Messages-pg", null);
		final TextView label = getNoMessagesLabel();
		if (sentbox) {
			label.setText(getActivity().getString(R.string.card_no_messages_sent));
		} else {
			label.setText(getActivity()
					.getString(R.string.card_no_messages_inbox));
		}
		mailboxListView.setVisibility(View.GONE);
		label.setVisibility(View.VISIBLE);
	}

	private void hideNoMessagesLabel() {
		getNoMessagesLabel().setVisibility(View.GONE);
		mailboxListView.setVisibility(View.VISIBLE);
	}

	public void loadSentMessages() {

		TrackingHelper.trackCardPage("Secure_Message_Center_Sent-pg", null);
		// A cached list is shown at once, with the empty label for zero messages. With no cache,
		// list_box_type is set before the handler is built, and the response comes back through
		// handleReceivedData into this method, which then finds the cache.
		if (smc.getSent() != null && smc.getSent().messages != null) {
			if (smc.getSent().messages.size() == 0) {
				showNoMessageLabel(true);
			} else {
				hideNoMessagesLabel();

			}
			adapter.setData(smc.getSent().messages);
			adapter.notifyDataSetChanged();
		} else {
			list_box_type = sentbox;
			smCmailboxServiceCalls.sendSMCgetCall(sentbox,
					new SmcResponseHandler(null));
		}
		header.setSentSelected();

	}

	public void loadInboxMessages() {

		TrackingHelper.trackCardPage("Secure_Message_Center_Inbox-pg", null);
		// Same flow as loadSentMessages, for the inbox.
		if (smc.getInbox() != null && smc.getInbox().messages != null) {
			if (smc.getInbox().messages.size() == 0) {
				showNoMessageLabel(false);
			} else {
				hideNoMessagesLabel();

			}
			adapter.setData(smc.getInbox().messages);
			adapter.notifyDataSetChanged();
		} else {
			list_box_type = inbox;
			smCmailboxServiceCalls.sendSMCgetCall(inbox,
					new SmcResponseHandler(null));
		}
		header.setInboxSelected();

	}

	@Override
	public void onClick(final View view) {

		// Matches by button text: the inbox button's text loads the inbox, and any other header
		// button loads the sent box.
		final TableHeaderButton hitButton = (TableHeaderButton) view;
		if (header.getInboxButton().getText().equals(hitButton.getText())) {
			loadInboxMessages();
		} else {
			loadSentMessages();
		}
	}

	public ListView getMailboxListView() {
		return mailboxListView;
	}

	public void handleDeletion(final String messageId) {

		TrackingHelper.trackCardPage("Secure_Message_Center_Message_Deleted-pg", null);

		HashMap<String, Object> trackingDataMap = new HashMap<String, Object>();
		trackingDataMap.put("my.prop1", "SMC_DELETE_DETAIL_BTN");
		trackingDataMap.put("pe", "lnk_o");
		trackingDataMap.put("pev1", "SMC_DELETE_DETAIL_BTN");
		TrackingHelper.trackCardPage(null, trackingDataMap);

		// Passing the message ID sends this handler's onSuccess to handlePostDelete rather than to
		// handleReceivedData.
		smCmailboxServiceCalls.sendSmcDeleteCall(messageId, new SmcResponseHandler(messageId), false);

	}

	private void handlePostDelete(final String messageId) {

		// The row is removed only after the server reports success.
		adapter.getData().remove(messageId);
		adapter.notifyDataSetChanged();

		// When the last row is gone, the empty label is shown for the box that the header has
		// selected.
		if (adapter.getCount() == 0) {
			showNoMessageLabel(!isOnInbox());
		}

		((CardNavigationRootActivity) getActivity()).enableMenu();

	}

	public boolean isOnInbox() {
		// Reads the header's selection, which can differ from list_box_type while a fetch is still
		// pending.
		return header.getInboxSelected();
	}

	@Override
	public void goToDetailsScreen(final int index, final String messageId,
			final boolean isRead) {

		final Bundle args = new Bundle();
		args.putInt(SELECTED_MESSAGE, index);

		final boolean isInboxSelected = header.getInboxSelected();
		// Returns when the selected box has no cached list, for example after onResume has cleared
		// it but before the fetch returns.
		if ((isInboxSelected ? smc.getInbox() : smc.getSent()) == null) {
			return;
		}
		if (isInboxSelected) {
			// Opening an unread inbox message lowers both the activity's alert count and the
			// stored unread count.
			smc.getInbox().markAsRead(messageId);
			if (!isRead) {
				((CardNavigationRootActivity) getActivity())
						.decrementAlertCount();
				final CardShareDataStore cardShareDataStore = CardShareDataStore
						.getInstance(getActivity());
				if (cardShareDataStore != null) {
					final GetPushCountBean countBean = ((GetPushCountBean) cardShareDataStore
							.getValue("unreadMessageCount"));

					// The count is kept as a string, so "3" is parsed and stored back as "2"; a
					// non-numeric value makes parseInt throw.
					final int unreadMessageCount = Integer
							.parseInt(countBean.unreadMsgCount);
					countBean.unreadMsgCount = String
							.valueOf(unreadMessageCount - 1);
					cardShareDataStore.putValue(
							"unreadMessageCount", countBean);
				}
			}
		} else {
			smc.getSent().markAsRead(messageId);
		}
		adapter.notifyDataSetChanged();

		// Passes the whole current list, not just one message, so the pager can use the index
		// stored under SELECTED_MESSAGE.
		args.putSerializable(SELECTED_LIST, header.getInboxSelected() ? smc
				.getInbox() : smc.getSent());
		navigateToMessageDetail(args);
		((CardNavigationRootActivity) getActivity()).enableMenu();
		//Set as null so that it can get fresh list for next time.
		smc.setInbox(null);
		// Clearing both caches makes the next onResume or box switch fetch fresh lists.
		smc.setSent(null);
	}

	@Override
	public int getGroupMenuLocation() {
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

	public void navigateToMessageDetail(Bundle args) {
		TrackingHelper.trackCardPage("Message_Detail_View-pg", null);
		SmcMessageDetailViewPager fragment = new SmcMessageDetailViewPager();
		fragment.setArguments(args);
		((CardNavigationRootActivity) getActivity()).makeFragmentVisible(
				fragment, true);
	}

	/**
	 * Shared by list fetches (messageId null) and deletes (messageId set). Which path onSuccess
	 * takes depends on messageId; a fetched list is used only while its box is still current.
	 */
	private class SmcResponseHandler implements CardEventListener {

		/**
		 * Null for list fetches and set for deletes; this decides which branch OnError and
		 * onSuccess take.
		 */
		String messageId;
		/**
		 * Initialized when the handler is created, so it captures list_box_type at request time.
		 * If an inbox fetch starts (boxType 1) and the user then switches to an uncached sent box
		 * (list_box_type 2), the late inbox response fails 1 == 2 and is dropped.
		 */
		final int boxType = list_box_type;

		public SmcResponseHandler(final String messageId) {
			this.messageId = messageId;
		}

		@Override
		public void OnError(final Object data) {
			// A failed delete enables the menu again and goes to the shared handler. A failed list
			// fetch shows the empty label for the current list_box_type first. With list_box_type
			// 0 only the spinner is hidden.
			if (messageId != null) {
				((CardNavigationRootActivity) getActivity()).enableMenu();
				final CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
						(CardErrorHandlerUi) SMChomePageCard.this.getActivity());
				cardErrorResHandler.handleCardError((CardErrorBean) data);
			} else if (list_box_type == inbox) {
				showNoMessageLabel(false);
				final CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
						(CardErrorHandlerUi) SMChomePageCard.this.getActivity());
				cardErrorResHandler.handleCardError((CardErrorBean) data);
			} else if (list_box_type == sentbox) {
				showNoMessageLabel(true);
				final CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
						(CardErrorHandlerUi) SMChomePageCard.this.getActivity());
				cardErrorResHandler.handleCardError((CardErrorBean) data);
			}

			Utils.hideSpinner();

		}

		@Override
		public void onSuccess(final Object data) {
			// A successful delete always updates the list, but a fetched list is used only if its
			// box is still current.
			if (messageId != null) {
				handlePostDelete(messageId);
			} else if (boxType == list_box_type) {
				handleReceivedData(data);
			}
			Utils.hideSpinner();

		}

	}

}
