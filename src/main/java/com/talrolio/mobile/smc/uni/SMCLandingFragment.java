package com.talrolio.mobile.smc.uni;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.BankPhoneAsyncCallbackBuilder;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.smc.uni.GetMessageListServerCall;
import com.talrolio.mobile.bank.ui.widgets.SwipeToDeleteBaseFragment;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.GenericAsyncCallback;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.smc.SMCInterface;
import com.talrolio.mobile.smc.SMCLandingHeaderView;

import java.util.ArrayList;

/**
 * The secure message center's list (SMCMasterFragment's left side): the inbox or the sent box as
 * the header's tabs choose, each message a row of SMCMessageListAdapter that opens, expands or is
 * swiped away to delete. A box not fetched yet is asked of the server.
 */
public class SMCLandingFragment extends SwipeToDeleteBaseFragment implements SMCInterface {

	/** argument: whether the inbox (true) or the sent box shows */
	private static final String INBOX_KEY = "smc_inbox_selected";

	private boolean inboxSelected = true;

	private int selectedPosition = -1;

	private boolean backgroundShown = false;

	private SMCMessageListAdapter adapter;

	@Override
	public void setupViews() {
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final SMCLandingHeaderView header = (SMCLandingHeaderView) view.findViewById(R.id.list_header);
		header.setIsInboxSelected(inboxSelected);
		header.setOnBoxSelectedListener(new SMCLandingHeaderView.OnBoxSelectedListener() {
			@Override
			public void onBoxSelected(final boolean inbox) {
				inboxSelected = inbox;
				selectedPosition = -1;
				getMessageListView().setAdapter(createAdapter());
			}
		});
	}

	@Override
	public void bindArguments(final Bundle savedArguments) {
		if (savedArguments != null) {
			inboxSelected = savedArguments.getBoolean(INBOX_KEY, true);
		}
	}

	@Override
	public Bundle getSavedArguments() {
		if (getArguments() == null) {
			return null;
		}
		final Bundle saved = new Bundle();
		saved.putBoolean(INBOX_KEY, inboxSelected);
		return saved;
	}

	@Override
	public ArrayAdapter<?> createAdapter() {
		adapter = new SMCMessageListAdapter(getActivity(), R.layout.bank_smc_list_item, this);
		final SMCMessageList box = currentBox();
		if (box == null || box.messages == null) {
			adapter.setItems(new ArrayList<SMCMessageListItem>());
			requestMessages();
		} else {
			adapter.setItems(box.messages);
		}
		showEmptyLabel(adapter.getItems().isEmpty());
		return adapter;
	}

	/**
	 * Fetches the customer's messages and keeps them as the inbox (those received) and the sent
	 * box, then shows the chosen one.
	 */
	private void requestMessages() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<SMCMessageList> callback = BankPhoneAsyncCallbackBuilder
				.buildCallback(SMCMessageList.class, activity, (ErrorHandlerUi) activity)
				.withSuccessListener(new GenericCallbackListener.SuccessListener<SMCMessageList>() {
					@Override
					public void success(final NetworkServiceCall<?> sender, final SMCMessageList all) {
						final SMCMessageList inbox = new SMCMessageList();
						final SMCMessageList sent = new SMCMessageList();
						inbox.messages = new ArrayList<SMCMessageListItem>();
						sent.messages = new ArrayList<SMCMessageListItem>();
						if (all != null && all.messages != null) {
							for (final SMCMessageListItem message : all.messages) {
								(message.incomingMessage ? inbox : sent).messages.add(message);
							}
						}
						BankUser.instance().setInbox(inbox);
						BankUser.instance().setSentBox(sent);
						if (getView() != null) {
							getMessageListView().setAdapter(createAdapter());
						}
					}
				}).build();
		new GetMessageListServerCall(activity, callback, BankUrlManager.getMessagesUrl()).submit();
	}

	private SMCMessageList currentBox() {
		return inboxSelected ? BankUser.instance().getInbox() : BankUser.instance().getSentBox();
	}

	private void showEmptyLabel(final boolean empty) {
		if (getView() != null) {
			final TextView label = (TextView) getView().findViewById(R.id.no_messages_label);
			label.setText(R.string.smc_no_messages);
			label.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
	}

	public ListView getMessageListView() {
		return (ListView) getView().findViewById(R.id.list_view);
	}

	/** The row that is expanded (phone) or shown in the right side (tablet). */
	public void setSelectedPosition(final int position) {
		selectedPosition = position;
	}

	public boolean isBackgroundShown() {
		return backgroundShown;
	}

	public void setBackgroundShown(final boolean backgroundShown) {
		this.backgroundShown = backgroundShown;
	}

	/** Opens the message at that place of the box, paging through the box from there. */
	public void openMessage(final int position, final String messageId) {
		selectedPosition = position;
		final Bundle args = new Bundle();
		args.putSerializable("data1", currentBox());
		args.putInt("selected_message", position);
		final SMCMessageDetailViewPager detail = new SMCMessageDetailViewPager();
		detail.setArguments(args);
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).makeFragmentVisible(detail);
	}

	/** Takes the deleted message out of its box and of the list. */
	public void onMessageDeleted(final int position) {
		final SMCMessageList box = currentBox();
		if (box != null && box.messages != null && position < box.messages.size()) {
			box.messages.remove(position);
		}
		if (selectedPosition == position) {
			selectedPosition = -1;
		}
		adapter.notifyDataSetChanged();
		showEmptyLabel(adapter.getItems().isEmpty());
	}

	@Override
	public int getActionBarTitle() {
		return R.string.smc_nav_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyFive;
	}
}
