/*
 * Fragment that shows the secure message list for either the inbox or the sent tab. It fetches
 * each list through SMCmailboxServiceCalls, caches it in an SMC model and feeds it to an
 * SmcMessageListAdapter. Every request records its kind in serviceType, and the shared onSuccess
 * and OnError callbacks branch on that field together with currentState, which says which tab is
 * showing. Selecting a message marks it read, lowers the stored unread count for the inbox and
 * opens or refreshes a SmcMessageDetailViewPager, either beside the list in a split layout or as a
 * child fragment. A delete keeps its id in pendingMessageId until onSuccess removes the item from
 * the adapter.
 */
package com.talrolio.mobile.card.smc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.services.push.GetPushCountBean;
import com.talrolio.mobile.card.smc.adapter.SmcMessageListAdapter;
import com.talrolio.mobile.card.smc.beans.MessageListItem;
import com.talrolio.mobile.card.smc.beans.MessageListSmc;
import com.talrolio.mobile.card.smc.beans.SMC;
import com.talrolio.mobile.card.smc.service.SMCmailboxServiceCalls;
import com.talrolio.mobile.card.smc.util.SMCConstants;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.Map;

/**
 * This class is used to display SMC Message List Fragment.
 */
public class SMChomePageCard extends SmcBaseFragment implements View.OnClickListener, CardEventListener {

    /**
     * Changed only through setDetailVisible. When it is true and the master fragment has a split
     * layout, showing a tab or changing screen state selects the first message automatically.
     */
    public boolean detailVisible;

    private ListView listView;
    public SmcMessageListAdapter messageAdapter;

    /**
     * Tab codes stored in currentState: 1 means inbox and 2 means sent.
     */
    public final int inboxState = 1;
    public final int sentState = 2;
    /**
     * Starts at 0, which matches neither tab. The first onResume therefore takes the inbox branch,
     * and retryService does nothing until a tab has been chosen.
     */
    public int currentState = 0;

    /**
     * Holds both downloaded lists. A null list, or a null messages field, means that tab must be
     * fetched again.
     */
    private SMC smcData;

    LinearLayout footerLayout;

    Activity activity;
    /**
     * Becomes true once a disclaimer footer is attached, so showDisclaimerFooter detaches the
     * previous footerLayout before it adds a new one.
     */
    private boolean footerAdded;

    /**
     * Host context captured in onAttach; used for string lookups in showEmptyState and by the
     * error handler in OnError.
     */
    private Context context;

    private SMCmailboxServiceCalls mailboxServiceCalls;

    public static boolean isSmcActive = false;

    private TextView disclaimerView;

    /**
     * Kind of the most recent request. onSuccess, OnError and the strong-auth retry all switch on
     * it to decide how to treat a reply.
     */
    SMCConstants.ServiceType serviceType;

    /**
     * Id of the message whose delete is in flight. removeMessageById reads it after success, and
     * retryService reads it when the delete is repeated.
     */
    private String pendingMessageId;

    public SMChomePageCard() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The base fragment inflates the layout and calls createAdapter here, so messageAdapter
        // already exists before the scroll listener below can use it.
        final View rootView = super.onCreateView(inflater, container,
                savedInstanceState);

        final Resources self = getResources();

        listView = getContentList();

        listView.setDivider(self.getDrawable(R.drawable.divider_rounded_table));
        // A zero cache colour hint makes the hint transparent, so the list does not paint a solid
        // background while scrolling over the rounded dividers.
        listView.setCacheColorHint(0);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Every change of scroll state, including the start of a drag, asks the adapter to
                // flush its pending undos.
                messageAdapter.flushPendingUndos();
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                    final int totalItemCount) {
            }
        });
        // A new model and service helper are created each time the view is created, so lists
        // cached before a view rebuild are dropped.
        smcData = new SMC();
        mailboxServiceCalls = new SMCmailboxServiceCalls(getActivity());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The master fragment is looked up by tag and used without a null check, so it must
        // already be added under that tag when this fragment resumes.
        SMCMasterFragment smcMasterFragment = (SMCMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");

        // Any state other than sent, including the initial 0, reloads the inbox. Returning while
        // the sent tab is active reloads the sent list instead.
        if (currentState != sentState) {
            mailboxServiceCalls.loadInbox(this, "inbox");
            currentState = inboxState;
            // Drops the stale cached inbox; handleMessageList stores a fresh one when the reply
            // arrives.
            smcData.setInboxList(null);
            serviceType = SMCConstants.ServiceType.SMCINBOXOUTBOX;
            // Inbox is selected
            smcMasterFragment.getHeaderView().setInboxHighlighted();
            smcMasterFragment.getHeaderView().setIsInboxSelected(true);
            smcMasterFragment.screenState = SMCConstants.ScreenState.INBOX;
            smcMasterFragment.showHeader();
        } else if (currentState == sentState) {
            mailboxServiceCalls.loadInbox(this, "sent");
            currentState = sentState;
            smcData.setSentList(null);
            serviceType = SMCConstants.ServiceType.SMCINBOXOUTBOX;
            // Sent is selected
            smcMasterFragment.getHeaderView().setSentHighlighted();
            smcMasterFragment.getHeaderView().setIsInboxSelected(false);
            smcMasterFragment.showHeader();
            smcMasterFragment.screenState = SMCConstants.ScreenState.SENT;
            // Only the sent branch forces the footer visible here.
            showListView();
        }

        // super.onResume has just attached messageAdapter to the list, so this redraws the list
        // with whatever items the adapter still holds.
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        // Kept because string lookups and error handling later run from network callbacks.
        this.context = activity;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Handle the data for the both In-box and Sent Messages that gets back from
     * the Network.
     */
    public void handleMessageList(final Object data){

        // The target cache is chosen from currentState at the time the reply arrives. Switching
        // tabs while a request is pending therefore stores the reply under the newly chosen tab.
        if (currentState == inboxState) {
            final MessageListSmc messageList = (MessageListSmc) data;
            smcData.setInboxList(messageList);
            // showInboxMessages now finds a cached list. Unless its messages field is null, it
            // renders the list instead of fetching again.
            showInboxMessages();
        } else {
            final MessageListSmc messageList = (MessageListSmc) data;
            smcData.setSentList(messageList);
            showSentMessages();
        }
    }

    @Override
    public void createAdapter() {
        // Called by the base class during onCreateView; the base onResume later attaches the
        // adapter to the list.
        messageAdapter = new SmcMessageListAdapter(getActivity(), R.layout.smc_list_item, this);
    }

    @Override
    public ArrayAdapter<?> getListAdapter() {
        return messageAdapter;
    }

    /**
     * method to show empty view message when the list is empty or when the network call fails
     * @param isSent : boolean if msg list Is empty for Sent
     */
    public void showEmptyState(final boolean isSent){
        TrackingHelper.trackPageView("Secure_Message_Center_Inbox_No_Messages-pg", (Map) null);

        // The empty label comes from the base layout and replaces the list in the same area.
        TextView emptyLabel = getEmptyLabel();
        if (isSent) {
            emptyLabel.setText(context.getString(R.string.card_no_messages_sent));
        } else {
            emptyLabel.setText(context.getString(R.string.card_no_messages_inbox));
        }
        // Hides the list and shows the label; showDisclaimerFooter reverses both changes.
        listView.setVisibility(View.GONE);
        emptyLabel.setVisibility(View.VISIBLE);

        //Reset the selection when the DetailViewPager snaps and rootView is invalidated
        activity =  DiscoverActivityManager.getActiveActivity();
        // The active activity is cast to FragmentActivity, so it must be one. The null check below
        // only covers a missing master fragment.
        SMCMasterFragment smcMasterFragment = (SMCMasterFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");
        if(smcMasterFragment != null) {
            smcMasterFragment.setSplitView(false);
            smcMasterFragment.rootView.invalidate();
        }
    }

    /**
     * method to update UI with list items . Add footer disclaimerView
     */
    private void showDisclaimerFooter(){
        // Undoes the visibility changes made by showEmptyState before the list is filled.
        getEmptyLabel().setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (footerAdded) {// remove Disclaimer disclaimerView from previous tab.
            listView.removeFooterView(footerLayout);
        }
        // A new footer is built on each call. Removing the old one first keeps a single disclaimer
        // below the current tab's items.
        footerLayout = new LinearLayout(getActivity());
        footerLayout.setOrientation(LinearLayout.VERTICAL);

        final ImageView dividerLineForDisclaimer = new ImageView(getActivity());
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The divider is a fixed 2 raw pixels high and is not scaled by screen density.
        layoutParams.height = 2;
        dividerLineForDisclaimer.setBackgroundColor(getResources().getColor(R.color.list_footer_divider_color));
        dividerLineForDisclaimer.setLayoutParams(layoutParams);

        disclaimerView = new TextView(getActivity());
        disclaimerView.setText(getActivity().getResources().getString(R.string.card_smc_disclaimer));
        disclaimerView.setTag("Disclaimer Text");
        disclaimerView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The text is 12 sp, so it follows the user's font size. The padding below is 40 raw
        // pixels on each side.
        disclaimerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        disclaimerView.setTextColor(getActivity().getResources().getColor(R.color.card_smc_account_title_color));
        // Not focusable, so the footer row does not take focus within the list.
        disclaimerView.setFocusable(false);
        disclaimerView.setPadding(40, 40, 40, 40);

        footerLayout.addView(dividerLineForDisclaimer);
        footerLayout.addView(disclaimerView);

        listView.addFooterView(footerLayout);
        footerAdded = true;// Disclaimer Footer added to lisView
    }

    /**
     * methods to show sent messages is it is not loaded show loading screen and
     * make network call. else show the loaded message
     */
    public void showSentMessages() {
        TrackingHelper.trackPageView("Secure_Message_Center_Sent-pg", (Map) null);
        // The tab is set before any request, so handleMessageList stores the reply as the sent
        // list.
        currentState = sentState;

        // A missing list or messages field starts a fetch. handleMessageList later calls this
        // method again with the data, and that call takes the else branch.
        if (smcData.getSentList() == null || smcData.getSentList().messages == null) {
            mailboxServiceCalls.loadInbox(this, "sent");
            serviceType = SMCConstants.ServiceType.SMCINBOXOUTBOX;
        } else {
            // If we have data for Sent Messages
            if (smcData.getSentList().messages.size() == 0) { // check for msgCount and empty
                // An empty list shows the sent empty text. The items are still set below, so the
                // adapter holds no stale inbox rows.
                showEmptyState(true);
            } else {
                showDisclaimerFooter();
            }
            messageAdapter.setItems(smcData.getSentList().messages);
            messageAdapter.notifyDataSetChanged();
        }

        // Select the first message when the split view is showing
        activity =  DiscoverActivityManager.getActiveActivity();
        // Dereferenced only when isDetailVisible is true, because the condition below tests that
        // first and short-circuits.
        SMCMasterFragment smcMasterFragment = (SMCMasterFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(SMCMasterFragment.class.getSimpleName());
        // Right after a fetch has started the sent list is still null, so neither branch applies
        // until the data arrives.
        if(isDetailVisible() && smcMasterFragment.hasSplitLayout()
                && smcData.getSentList() != null && smcData.getSentList().messages != null && smcData.getSentList().messages.size() > 0) {
            //mark the selected state
            smcMasterFragment.setSplitView(true);
            smcMasterFragment.rootView.invalidate();

            // Opens the first message in the detail pane. On this tab it is marked read in the
            // sent model only.
            selectMessage(0, smcData.getSentList().messages.get(0).messageId, false);

            // Builds a fresh row view for position 0 rather than reusing the row on screen. The
            // lasting mark is the static selectedMessageId set below, followed by a redraw.
            View viewAtPosition =  listView.getAdapter().getView(0, null, listView);
            View v = viewAtPosition.findViewById(R.id.list_container);
            v.setSelected(true);

            // This is a static field on the adapter class, so every adapter instance shares the
            // same selection.
            SmcMessageListAdapter.selectedMessageId = smcData.getSentList().messages.get(0).messageId;
            this.messageAdapter.notifyDataSetChanged();
        }
        else if(isDetailVisible() && smcMasterFragment.hasSplitLayout()
                && smcData.getSentList() != null && smcData.getSentList().messages != null && smcData.getSentList().messages.size() == 0) {
            SmcMessageDetailViewPager selectedPage = (SmcMessageDetailViewPager) getChildFragmentManager()
                    .findFragmentByTag(SmcMessageDetailViewPager.class.getSimpleName());
            if (selectedPage != null) {
            }
        }
    }

    /**
     * methods to show in-box messages
     */
    public void showInboxMessages() {
        TrackingHelper.trackPageView("Secure_Message_Center_Inbox-pg", (Map) null);
        // The tab is set first so a pending reply is stored as the inbox list.
        currentState = inboxState;

        // Local alias of the same SMC object, not a copy.
        final SMC messagesSMCData = smcData;
        if (messagesSMCData.getInboxList() == null || messagesSMCData.getInboxList().messages == null) {
            // A missing list or messages field starts a fetch, and this method runs again from
            // handleMessageList once the data arrives.
            mailboxServiceCalls.loadInbox(this, "inbox");
            serviceType = SMCConstants.ServiceType.SMCINBOXOUTBOX;
        } else {
            // If we have data for Inbox MEssages
            if (messagesSMCData.getInboxList().messages.size() == 0) {// check for msgcount and empty
                // Shows the inbox empty text and collapses the split view through showEmptyState.
                showEmptyState(false);
            } else {
                showDisclaimerFooter();
            }
            // Runs for both empty and non-empty lists, so the adapter always mirrors the inbox.
            messageAdapter.setItems(messagesSMCData.getInboxList().messages);
            messageAdapter.notifyDataSetChanged();
        }

        // Select the first message when the split view is showing
        activity =  DiscoverActivityManager.getActiveActivity();
        // Found by a literal tag, and dereferenced only after isDetailVisible has returned true.
        SMCMasterFragment smcMasterFragment = (SMCMasterFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");
        if(isDetailVisible() && smcMasterFragment.hasSplitLayout()
                && smcData.getInboxList() != null && smcData.getInboxList().messages != null && smcData.getInboxList().messages.size() > 0) {
            //mark the selected state
            smcMasterFragment.setSplitView(true);
            smcMasterFragment.rootView.invalidate();

            // Selecting on the inbox also lowers the stored unread count and refreshes the alert
            // bell, because showSearchResults is false.
            selectMessage(0, smcData.getInboxList().messages.get(0).messageId, false);

            View viewAtPosition =  listView.getAdapter().getView(0, null, listView);
            View v = viewAtPosition.findViewById(R.id.list_container);
            v.setSelected(true);

            // Records the first message as the shared selection so the redraw below can mark it.
            SmcMessageListAdapter.selectedMessageId = smcData.getInboxList().messages.get(0).messageId;
            this.messageAdapter.notifyDataSetChanged();
        }
        else if(isDetailVisible() && smcMasterFragment.hasSplitLayout()
                && smcData.getInboxList() != null && smcData.getInboxList().messages != null && smcData.getInboxList().messages.size() == 0) {

            SmcMessageDetailViewPager selectedPage = (SmcMessageDetailViewPager) getChildFragmentManager()
                    .findFragmentByTag(SmcMessageDetailViewPager.class.getSimpleName());
            if (selectedPage != null) {
            }
        }
    }

    @Override
    public void onClick(final View v) {
    }

    /**
     * Returns the ListView item.
     *
     * @return the list of inbox/sent items.
     */
    public ListView getListView() {
        return listView;
    }

    public void deleteMessage(String messageId) {
        // The id is stored before the request so that onSuccess can remove the item and
        // retryService can resend the delete after strong auth.
        pendingMessageId = messageId;
        mailboxServiceCalls.deleteMessage(messageId, this, false);
        // Set after the call. onSuccess reads it to route the reply to removeMessageById.
        serviceType = SMCConstants.ServiceType.DELETEMESSAGE;
    }


    /**
     * Remove the Message object from arrayList and reset the ListView
     *
     * @param messageId
     *            the Message which user wants to remove.
     */
    private void removeMessageById(final String messageId) {
        // Looked up without a null check; hasSplitLayout decides whether a neighbouring message
        // takes over the selection.
        final SMCMasterFragment smcMasterFragment = (SMCMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");

        // In a split layout the detail pane should keep showing a message, so after removal a
        // neighbour is selected.
        if(smcMasterFragment.hasSplitLayout() && messageAdapter.getItems().size() > 0) {
            int position = -1;
            for (int i = 0; i < messageAdapter.getItems().size(); ++i) {
                final MessageListItem item = messageAdapter.getItems().get(i);
                if (item.messageId.equals(messageId)) {
                    messageAdapter.getItems().remove(i);
                    position = i;
                    break;
                }
            }

            // Example: with 3 items, removing the last one (index 2) leaves a size of 2, so
            // position moves back to 1. Removing the only item leaves a size of 0, so position
            // drops from 0 to -1.
            if(position == messageAdapter.getItems().size())
                position--;

            // -1 covers both an emptied list and an id that was not found.
            if(position != -1) {
                // Selects the item that slid into the removed slot. For example, removing index 1
                // of 4 selects the former index 2, which is now at 1.
                selectMessage(position, messageAdapter.getItems().get(position).messageId, false);
                SmcMessageListAdapter.selectedMessageId = messageAdapter.getItems().get(position).messageId;

                this.messageAdapter.notifyDataSetChanged();
            } else {
                messageAdapter.notifyDataSetChanged();
                if (messageAdapter.getItems().size() == 0) {
                    // Uses the sent empty text whenever the current tab is not the inbox.
                    showEmptyState(isInboxState() ? false : true);
                }

                // Searches the parent fragment's child manager, the same one showDetailPager
                // searches, and closes the pager when one is present.
                SmcMessageDetailViewPager selectedPage = (SmcMessageDetailViewPager) getParentFragment().getChildFragmentManager()
                        .findFragmentByTag(SmcMessageDetailViewPager.class.getSimpleName());
                if (selectedPage != null) {
                    smcMasterFragment.closeDetailPager();
                }
            }

        } else {
            // Single-pane layout: only the first matching item is dropped and the list refreshed.
            // No neighbour is selected.
            for (int i = 0; i < messageAdapter.getItems().size(); ++i) {
                if (messageAdapter.getItems().get(i).messageId.equals(messageId)) {
                    messageAdapter.getItems().remove(i);
                    break;
                }
            }
            messageAdapter.notifyDataSetChanged();
            if (messageAdapter.getCount() == 0) {
                showEmptyState(isInboxState() ? false : true);
            }
        }
    }

    /**
     * Is the current list inbox messages?
     *
     * @return true if the current message list is an inbox message
     */
    public boolean isInboxState() {
        return (currentState == inboxState);
    }

    /**
     * Marks the message as read and shows it in the detail pager.
     */
    public void selectMessage(final int position, final String messageId, final boolean showSearchResults) {

        final Bundle args = new Bundle();

        args.putInt("selected_message", position);

        // Inbox only when currentState is 1. Any other state, including 0, takes the sent path,
        // which needs a cached sent list.
        boolean isInbox = false;
        if (currentState == inboxState) {
            isInbox = true;
        }
        if (isInbox) {
            // mark the message as read in the model
            smcData.getInboxList().markAsRead(messageId);
            // Selections from search results skip the bell refresh and leave the stored count
            // unchanged.
            if (!showSearchResults) {
                ((CardDrawerActivity) getActivity()).refreshAlertBell();
                final CardShareDataStore db = CardShareDataStore.getInstance(getActivity());
                if (db != null) {
                    final GetPushCountBean pushCountBean = (GetPushCountBean) db
                            .getValue("unreadMessageCount");
                    if (pushCountBean != null) {
                        // Parses the stored count string, subtracts one and stores the result
                        // back, so "3" becomes "2".
                        pushCountBean.unreadMsgCount = String.valueOf(Integer
                                .parseInt(pushCountBean.unreadMsgCount) - 1);
                        db.putValue("unreadMessageCount",
                                (Object) pushCountBean);
                    }
                }
            }
        } else {
            smcData.getSentList().markAsRead(messageId);
        }
        // Redraws so the read mark set in the model is shown.
        messageAdapter.notifyDataSetChanged();

        if (isInbox) {
            // The pager receives the whole list of the current tab, along with the position and id
            // added below.
            args.putSerializable("selected_list", smcData.getInboxList());
        } else {
            args.putSerializable("selected_list", smcData.getSentList());
        }

        args.putString("messageID", messageId);
        args.putInt("position", position);
        showDetailPager(args);
        final SMCMasterFragment smcMasterFragment = (SMCMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(SMCMasterFragment.class.getSimpleName());
    }

    /**
     * Show the child fragment.
     *
     * @param pagerParams
     *            the arguments to pass to the child fragment.
     */
    public void showDetailPager(final Bundle pagerParams) {
        // Looked up without a null check, so the master fragment must be present whenever a
        // message is selected.
        final SMCMasterFragment smcMasterFragment = (SMCMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(SMCMasterFragment.class.getSimpleName());
        final SmcMessageDetailViewPager selectedPage = (SmcMessageDetailViewPager) getParentFragment().getChildFragmentManager()
                .findFragmentByTag(SmcMessageDetailViewPager.class.getSimpleName());
        // The pager is created only when none is found by tag; later selections reuse the existing
        // one.
        if (selectedPage == null) {
            final SmcMessageDetailViewPager smcMessageDetailViewPage = SmcMessageDetailViewPager.newInstance();
            smcMessageDetailViewPage.setArguments(pagerParams);

            // A split layout places the pager beside the list and hides the footer. Otherwise the
            // pager is added as a child fragment and the footer stays visible.
            if (smcMasterFragment.hasSplitLayout()) {
                smcMasterFragment.addDetailFragment(smcMessageDetailViewPage);
                hideListView();
            } else {
                smcMasterFragment.addChildFragment(smcMessageDetailViewPage);
                showListView();
            }
        } else // Update the view pager with the parameters.
        {
            if (smcMasterFragment.hasSplitLayout()) {
                // In a split layout the live pager is refreshed in place from the bundle. In
                // single pane it gets new arguments and is added again.
                selectedPage.restoreState(pagerParams);
                hideListView();
            } else {
                selectedPage.setArguments(pagerParams);
                smcMasterFragment.addChildFragment(selectedPage);
                showListView();
            }
        }
    }

    @Override
    public void OnError(final Object errorData) {
        // The spinner is hidden for every error kind, but only the inbox/outbox kind gets further
        // handling; a failed delete is otherwise ignored.
        Utils.hideSpinner();
        switch (serviceType) {
            case SMCINBOXOUTBOX:

                // With state 0 neither branch runs, so no empty text is shown.
                if (currentState == inboxState) {
                    showEmptyState(false);
                } else if (currentState == sentState) {
                    showEmptyState(true);
                }
                // handle sent inbox error on pagination
                final CardErrorCallbackListener callback = new CardErrorCallbackListener() {

                    @Override
                    public void onRetry() {
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling lets the screen rotate freely again and returns to the home
                        // summary.
                        getActivity()
                                .setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        ((CardDrawerActivity) getActivity())
                                .makeFragmentVisible(new HomeSummaryMasterFragment());
                    }
                };
                // If strong authentication succeeds, this handler calls retryService with the
                // current serviceType, which repeats the failed load.
                final SMCSentInboxSAHandler handler = new SMCSentInboxSAHandler(SMChomePageCard.this,
                        getActivity());
                final CardErrorHandlerImpl handleError = new CardErrorHandlerImpl(handler, callback);
                // The error data is cast to ErrorBean, so any caller reporting this kind of error
                // must pass one.
                handleError.handleError(context, (ErrorBean) errorData, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(final Object data) {
        // DELETEMESSAGE uses the pendingMessageId saved in deleteMessage. Any other kind only
        // hides the spinner.
        switch (serviceType) {
            case SMCINBOXOUTBOX:
                handleMessageList(data);
                break;
            case DELETEMESSAGE:
                removeMessageById(pendingMessageId);
                break;
            default:
                break;
        }
        // Hidden only after the list or the removal has been handled.
        Utils.hideSpinner();

    }

    /**
     * The parameter shadows the field of the same name; the strong-auth handler passes the field's
     * own value.
     */
    public void retryService(final SMCConstants.ServiceType serviceType) {
        switch (serviceType) {
            case SMCINBOXOUTBOX:
                // Re-issues the load for the current tab. With state 0 nothing is sent.
                if (currentState == inboxState) {
                    mailboxServiceCalls.loadInbox(this, "inbox");
                } else if (currentState == sentState) {
                    mailboxServiceCalls.loadInbox(this, "sent");
                }
                break;
            case DELETEMESSAGE:
                // Neither branch updates the serviceType field, which still holds the kind being
                // retried, so the reply is routed as before.
                mailboxServiceCalls.deleteMessage(pendingMessageId, this, false);
                break;
            default:
                break;
        }
    }

    public void onDataChanged(final String messageId) {
        // The id is ignored; any change redraws the whole list.
        messageAdapter.notifyDataSetChanged();
    }

    public boolean isDetailVisible() {
        return detailVisible;
    }

    public void setDetailVisible(final boolean detailVisible) {
        this.detailVisible = detailVisible;
    }

    public void onScreenStateChanged(SMCConstants.ScreenState screenState) {
        // Looked up without a null check and used in both outcomes below.
        final SMCMasterFragment smcMasterFragment = (SMCMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");

        if (screenState == SMCConstants.ScreenState.INBOX) {
            // In a split layout with visible detail and cached inbox messages, the first message
            // is opened; otherwise the split view is collapsed.
            if (isDetailVisible() && smcMasterFragment.hasSplitLayout() && smcData.getInboxList() != null && smcData.getInboxList().messages != null && smcData.getInboxList().messages.size() > 0) {
                selectMessage(0, smcData.getInboxList().messages.get(0).messageId, false);

                // Builds a fresh row for position 0 only to set its selected state. The static
                // selectedMessageId below is what persists.
                View viewAtPosition = listView.getAdapter().getView(0, null, listView);
                View v = viewAtPosition.findViewById(R.id.list_container);
                v.setSelected(true);

                SmcMessageListAdapter.selectedMessageId = smcData.getInboxList().messages.get(0).messageId;
                this.messageAdapter.notifyDataSetChanged();
            } else {
                // Needed to close the DetailsViewPager
                smcMasterFragment.setSplitView(false);
                smcMasterFragment.rootView.invalidate();
            }
        } else if (screenState == SMCConstants.ScreenState.SENT) {
            // Same rule as the inbox branch, applied to the cached sent list.
            if (isDetailVisible() && smcMasterFragment.hasSplitLayout() && smcData.getSentList() != null && smcData.getSentList().messages != null && smcData.getSentList().messages.size() > 0) {
                selectMessage(0, smcData.getSentList().messages.get(0).messageId, false);

                View viewAtPosition = listView.getAdapter().getView(0, null, listView);
                View v = viewAtPosition.findViewById(R.id.list_container);
                v.setSelected(true);

                // Shared static selection, followed by a redraw so the adapter reflects it.
                SmcMessageListAdapter.selectedMessageId = smcData.getSentList().messages.get(0).messageId;
                this.messageAdapter.notifyDataSetChanged();
            } else {
                // Needed to close the DetailsViewPager
                smcMasterFragment.setSplitView(false);
                smcMasterFragment.rootView.invalidate();
            }
        }
    }

    /**
     * Shows the footer below the message list.
     */
    public void showListView() {
        getFooterView().setVisibility(View.VISIBLE);
    }

    /**
     * Hides the footer below the message list.
     */
    public void hideListView() {
        getFooterView().setVisibility(View.GONE);
    }
}
