/*
 * A RelativeLayout header for the SMC mailbox that inflates the inbox, sent and compose controls
 * and, on tablets only, a live-chat status area. Inbox and sent taps move the selection highlight
 * and call the SMCHeaderViewInterface given through setSMCLandingHeaderView, so that listener has
 * to be set before the user can tap. Chat state reaches the view through the
 * LiveChatCallbackListener methods, because setupUI registers this view with LiveChatSingleton.
 * getComposeMessage starts an asynchronous load whose GetComposeServiceCall result saves the
 * compose configuration through SmcHelper and asks the SMCMasterFragment to show an
 * SMCComposeFragment.
 */
package com.talrolio.mobile.card.smc.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.livechat.LiveChatSingleton;
import com.talrolio.mobile.card.livechat.listener.LiveChatCallbackListener;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.interfaces.SMCHeaderViewInterface;
import com.talrolio.mobile.card.smc.service.SMCmailboxServiceCalls;
import com.talrolio.mobile.card.smc.ui.SMCComposeFragment;
import com.talrolio.mobile.card.smc.ui.SMCMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class SMCLandingHeaderView extends RelativeLayout implements
View.OnClickListener, LiveChatCallbackListener {

    private SMCHeaderViewInterface headerViewListener;
    private View headerView = null;
    private LinearLayout sentLayout;
    private LinearLayout inboxLayout;
    private LinearLayout composeLayout;
    private View inboxSelection;
    private View sentSelection;
    private TextView inboxText;
    private TextView sentboxText;
    private TextView composeText;
    private ImageButton composeButton;
    private LinearLayout chatAvailableLayout;

    /**
     * Starts as true. It only records which tab is selected; setInboxHighlighted and
     * setSentHighlighted set it together with the visual highlight.
     */
    private boolean inboxSelected = true;

    public SMCLandingHeaderView(final Context context) {
        super(context);
        setupUI(context);
    }

    public SMCLandingHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupUI(context);
    }

    /**
     * The header is inflated with no parent, so layout params on the layout's root are not
     * applied. It is attached as this view's child only at the end, by addView.
     */
    private void setupUI(final Context context) {
        // Inflate Header
        headerView = LayoutInflater.from(context).inflate(R.layout.smc_header,
                null);

        composeButton = (ImageButton) headerView
                .findViewById(R.id.compose_button);

        chatAvailableLayout = (LinearLayout) headerView
                .findViewById(R.id.chatavailable_layout);

        // Chat wiring is tablet only: phones get no chat click listener and no initial status. Any
        // exception from startChat is swallowed so the header still builds, and
        // updateLiveChatStatus then shows the availability known at that moment.
        if (Utils.isTablet(context)) {
            chatAvailableLayout.setOnClickListener(createChatClickListener(context));
            try {
                LiveChatSingleton.getInstance().startChat(DiscoverActivityManager.getActiveActivity(), this);
            } catch (final Exception e) {
                // ignored
            }

            this.updateLiveChatStatus();
        }

        this.inboxLayout = (LinearLayout) this.headerView
                .findViewById(R.id.linearInbox);
        this.inboxLayout.setOnClickListener(this);
        this.sentLayout = (LinearLayout) this.headerView
                .findViewById(R.id.linearSentbox);
        this.sentLayout.setOnClickListener(this);
        this.composeLayout = (LinearLayout) this.headerView
                .findViewById(R.id.linearCompose);

        // composeText has to be looked up before setupClickListeners, because the phone branch
        // registers a listener on it.
        this.composeText = (TextView) this.headerView
                .findViewById(R.id.composeText);

        this.setupClickListeners(context);

        // Selection Indicators for inbox and sent
        this.inboxSelection = headerView.findViewById(R.id.inboxSelection);
        this.sentSelection = headerView.findViewById(R.id.sentSelection);
        this.inboxText = (TextView) this.headerView.findViewById(R.id.inboxText);
        this.sentboxText = (TextView) this.headerView
                .findViewById(R.id.sentboxText);
        // add Header to RelativeLayout as Child
        this.addView(this.headerView);

    }

    /**
     * Both branches register the compose button. Only phones also register the compose label, so
     * the composeText branch of onClick can fire only on phones.
     */
    private void setupClickListeners(final Context context) {
        if (Utils.isTablet(context)) {
            // on tablet only the compose button gets the click listener
            this.composeButton.setOnClickListener(this);

        } else {
            // register the click listener with the compose button and compose
            // label
            this.composeButton.setOnClickListener(this);
            this.composeText.setOnClickListener(this);
        }

    }

    /**
     * Reads availability once and picks the icon, label and colour from it, using this view's own
     * context for resources. The icon lookup is null-checked; the label lookup is not, so the
     * layout must contain text_chatavailable.
     */
    private void updateLiveChatStatus() {
        final boolean chatAvailable = LiveChatSingleton.getInstance().isChatAvailable();
        final ImageView editButton = (ImageView) this.chatAvailableLayout.findViewById(R.id.smc_live_chat_image);
        if (editButton != null) {
            editButton.setImageResource(chatAvailable ? R.drawable.card_live_chat_available
                    : R.drawable.card_live_chat_unavailable);
        }
        final TextView rewardsModifyAccount = (TextView) this.chatAvailableLayout.findViewById(R.id.text_chatavailable);

        rewardsModifyAccount.setText(this.getContext().getString(
                chatAvailable ? R.string.card_chatavailable : R.string.card_chat_unavailable));
        rewardsModifyAccount
        .setTextColor(this
                .getContext()
                .getResources()
                .getColor(
                        chatAvailable ? R.color.orange_gradient_dark
                                : R.color.credit_line_increase_label));
    }

    /**
     * onClick calls this listener with no null check, so it must be set before any tab or compose
     * tap reaches the view.
     */
    public void setSMCLandingHeaderView(
            final SMCHeaderViewInterface headerViewInterface) {

        this.headerViewListener = headerViewInterface;

    }

    /**
     * Changes only the flag and no visuals; the highlight methods call it to keep both in step.
     */
    public void setIsInboxSelected(final boolean isInboxSelected) {
        this.inboxSelected = isInboxSelected;
    }

    public boolean getInboxSelected() {
        return this.inboxSelected;
    }

    /**
     * Load the compose message configuration and show the compose screen
     * 
     */
    public void getComposeMessage() {

        // A new service object is built for each request. The result arrives later in
        // GetComposeServiceCall, which keeps a reference to this view so it can reach its context.
        final SMCmailboxServiceCalls SMCMailserviceCalls = new SMCmailboxServiceCalls(
                this.getContext());

        final CardEventListener service = new GetComposeServiceCall(this);
        SMCMailserviceCalls.loadComposeMessage(service, true);
    }

    /**
     * Availability is checked again at tap time instead of trusting the status on screen. If chat
     * is available, a session starts. If not, a modal without the help footer is shown and the
     * status is switched to unavailable.
     */
    private View.OnClickListener createChatClickListener(final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (LiveChatSingleton.getInstance().isChatAvailable()) {
                    LiveChatSingleton.getInstance().initSession();
                    SMCLandingHeaderView.this.showChatAvailable();
                }
                else {
                    final EnhancedContentModal noEmailModal = new EnhancedContentModal(context, R.string.live_chat_dialog_title,
                            R.string.live_chat_dialog_content, R.string.live_chat_dialog_button_text);

                    noEmailModal.hideNeedHelpFooter();
                    noEmailModal.show();

                    SMCLandingHeaderView.this.showChatUnavailable();
                }
            }
        };

    }

    // unavailable
    @Override
    public void onChatUnavailable() {
        // Reached through LiveChatSingleton because setupUI passed this view to startChat.
        this.showChatUnavailable();

    }

    /**
     * Matches the unavailable branch of updateLiveChatStatus, but it takes resources from the
     * active activity instead of this view's context. invalidate forces the chat area to redraw
     * with the new icon and text.
     */
    final void showChatUnavailable() {
        final ImageView chatErrorImage = (ImageView) this.chatAvailableLayout.findViewById(R.id.smc_live_chat_image);
        if (chatErrorImage != null) {
            chatErrorImage.setImageResource(R.drawable.card_live_chat_unavailable);
        }
        final TextView rewardsModifyAccount = (TextView) this.chatAvailableLayout.findViewById(R.id.text_chatavailable);
        rewardsModifyAccount.setText(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.card_chat_unavailable));
        rewardsModifyAccount.setTextColor(DiscoverActivityManager.getActiveActivity().getResources()
                .getColor(R.color.credit_line_increase_label
                        ));
        this.chatAvailableLayout.invalidate();

    }

    /**
     * The available counterpart of showChatUnavailable, with the same resource source and redraw.
     */
    final void showChatAvailable() {
        final ImageView chatErrorImage = (ImageView) this.chatAvailableLayout.findViewById(R.id.smc_live_chat_image);
        if (chatErrorImage != null) {
            chatErrorImage.setImageResource(R.drawable.card_live_chat_available);
        }
        final TextView rewardsModifyAccount = (TextView) this.chatAvailableLayout.findViewById(R.id.text_chatavailable);
        rewardsModifyAccount.setText(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.card_chatavailable));
        rewardsModifyAccount.setTextColor(DiscoverActivityManager.getActiveActivity().getResources().getColor(R.color.orange_gradient_dark
                ));
        this.chatAvailableLayout.invalidate();
    }

    // available
    @Override
    public void onChatAvailable() {
        this.showChatAvailable();

    }

    /**
     * Session start and end need no change to the header, so both callbacks are left empty.
     */
    @Override
    public void onChatSessionStarted() {

    }

    @Override
    public void onChatSessionEnded() {

    }

    /**
     * Dispatches on the clicked view's id. Inbox highlights itself and shows the header, and sent
     * highlights itself and hides it. The compose button and label both ask for a refresh. Any
     * other id, such as the chat area, which has its own listener, is ignored.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.linearInbox) {
            this.setInboxHighlighted();

            this.headerViewListener
            .showHeader();

        } else if (v.getId() == R.id.linearSentbox) {
            this.setSentHighlighted();
            this.headerViewListener
            .hideHeader();

        } else if (v.getId() == R.id.compose_button) {
            this.headerViewListener.refreshHeader();

        } else if (v.getId() == R.id.composeText) {
            this.headerViewListener.refreshHeader();

        }
    }

    public void setInboxHighlighted() {
        this.inboxSelection.setVisibility(View.VISIBLE);
        this.sentSelection.setVisibility(View.INVISIBLE);
        this.setIsInboxSelected(true);
        // Inbox keeps its current font family and is made bold. Sent is reset to the default
        // family in normal style. setSentHighlighted mirrors this the other way round.
        this.inboxText.setTypeface(this.inboxText.getTypeface(), Typeface.BOLD);
        this.sentboxText.setTypeface(null, Typeface.NORMAL);
    }

    public void setSentHighlighted() {
        this.inboxSelection.setVisibility(View.INVISIBLE);
        this.sentSelection.setVisibility(View.VISIBLE);
        this.setIsInboxSelected(false);
        this.inboxText.setTypeface(null, Typeface.NORMAL);
        this.sentboxText
        .setTypeface(this.sentboxText.getTypeface(), Typeface.BOLD);
    }

    /**
     * A static nested listener that holds the header view explicitly instead of through an
     * implicit outer reference.
     */
    static class GetComposeServiceCall implements CardEventListener {

        final SMCLandingHeaderView headerView;

        GetComposeServiceCall(final SMCLandingHeaderView landingHeaderView) {
            this.headerView = landingHeaderView;
        }

        @Override
        public void OnError(final Object response) {
            // The spinner is hidden first, so it is cleared even if the casts below throw. The
            // view's context must implement CardErrorHandlerUi, and the response must be a
            // CardErrorBean.
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(
                    (CardErrorHandlerUi) this.headerView.getContext());
            errorHandler.handleCardError((CardErrorBean) response);

        }

        @Override
        public void onSuccess(final Object data) {
            // The same bundle, with the configuration under "allcategory", is stored through
            // SmcHelper for later loadComposeConfiguration calls and is also passed as the compose
            // fragment's arguments. The context must be a FragmentActivity in which the master
            // fragment is registered under the tag "SMCMasterFragment"; otherwise the lookup
            // returns null.
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("allcategory",
                    (ComposeMessageHomeConfigutrion) data);
            // Save the compose reasons
            // in memory
            SmcHelper.saveComposeConfiguration(this.headerView.getContext(), bundle);
            final SMCComposeFragment composefragment = new SMCComposeFragment();
            composefragment.setArguments(bundle);

            final SMCMasterFragment fragmentMaster = (SMCMasterFragment) ((FragmentActivity) this.headerView.getContext())
                    .getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");
            fragmentMaster.showFragment(composefragment);
        }
    }

    /**
     * Click listener that does nothing.
     */
    static class EmptyClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {

        }

    }
}
