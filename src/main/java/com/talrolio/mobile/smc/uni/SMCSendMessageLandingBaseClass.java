/*
 * Holds the back-navigation and after-send behaviour shared by the compose and reply landing
 * fragments, with subclasses supplying send permission, state reset and the send button listener.
 * A back press shows a go-back modal whose confirm button pops to SMCMasterFragment when the
 * compose or reply screen is showing. Closing that modal writes false into DiscoverModalManager's
 * dismissed flag, which isBackPressDisabled reads. onMessageSent puts the new message at the head
 * of the cached sent box and shows a sent modal whose buttons open the inbox or start a fresh
 * message, after which resetComposeState runs.
 */
package com.talrolio.mobile.smc.uni;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.smc.SMCInterface;

/** A base class for ComposeNewMessageLandingFragment and ReplyToMessageLandingFragment.
 *  It has functions that are common to both the fragments, like compose state, leave page, etc.
 *  Subclasses implement required abstract methods.
 * 
 */
public abstract class SMCSendMessageLandingBaseClass extends BaseFragment implements FragmentOnBackPressed, SMCInterface {

    /**
     * Create and return the go back modal.
     * Used by onBackPressed.
     *
     * @return goBackModal
     */
    protected BankCustomTwoButtonModal createGoBackModal() {
        // The modal is built on whichever activity is currently active, not on this fragment's
        // host.
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final BankCustomTwoButtonModal goBackModal = new BankCustomTwoButtonModal(activity);
        goBackModal.setContent(R.string.go_back_modal_body);
        goBackModal.setTitle(R.string.go_back_modal_title);
        goBackModal.hideNeedHelp();
        goBackModal.setOkButtonText(R.string.smc_go_back_confrim_text);
        goBackModal.setCancelButtonText(R.string.cancel_text);
        // Each listener is given this exact modal instance so it can dismiss it directly.
        goBackModal.getOkButton().setOnClickListener(new GoBackConfirmClickListener(this, goBackModal));

        goBackModal.getCancelButton().setOnClickListener(new GoBackCancelClickListener(this, goBackModal));

        // Runs however the modal closes, through either button or otherwise.
        goBackModal.setOnDismissListener(new GoBackDismissListener(this));

        return goBackModal;
    }

    @Override
    public void onBackPressed() {
        // A new modal is built on every back press; none is cached or reused.
        showCustomAlertDialog(createGoBackModal());
    }

    @Override
    public boolean isBackPressDisabled() {
        // Reads the flag that GoBackDismissListener sets to false, so back presses count as
        // disabled while that flag is false.
        return !DiscoverModalManager.isDismissed();
    }

    /**
     * Creates message sent modal.
     *
     * @return sent modal
     */
    protected BankCustomTwoButtonModal createSentModal() {

        // Used both to construct the modal and to load its string resources.
        final Activity activity = DiscoverActivityManager.getActiveActivity();

        BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(activity);
        modal.setTitle(R.string.sent_modal_title);
        modal.hideNeedHelp();
        modal.setOkButtonText(R.string.sent_modal_go_to_inbox);
        modal.setCancelButtonText(R.string.sent_modal_compose);

        /*
         * Build the body text then build the spannable so we can actually bold the email address
         */
        final String body = activity.getString(R.string.sent_modal_body);
        final String bodyCont = activity.getString(R.string.sent_modal_body_cont);

        // The body resource is a format string; the customer's email fills its placeholder wrapped
        // in <b> tags, which Html.fromHtml later turns into a bold span.
        String bodyToFormat = String.format(body, "<b>" + BankUser.instance().getCustomerInfo().email + "</b>");
        // Two <br> tags leave a blank line before the continuation text, since fromHtml would
        // collapse plain newlines.
        bodyToFormat += "<br><br>" + bodyCont;

        modal.setContentSpanned(Html.fromHtml(bodyToFormat));

        modal.getOkButton().setOnClickListener(new GoToInboxClickListener(this));

        modal.getCancelButton().setOnClickListener(new ComposeNewClickListener(this, activity));
        return modal;
    }

    public void onMessageSent(final SMCMessageListItem newMessage) {
        /*
         * Track the confirmation page event, the modal dialog
         */
        BankTrackingHelper.trackPageById(R.string.bank_analytics_smc_sent_detail);

        // Only when a sent box and its message list are already loaded; index 0 puts the newest
        // message first. Otherwise the list is left untouched.
        if ((BankUser.instance().getSentBox() != null) && (BankUser.instance().getSentBox().messages != null)) {
            BankUser.instance().getSentBox().messages.add(0, newMessage);
        }

        // The modal is shown between the two tracking calls, so the detail page is tracked before
        // it appears and the sent page after.
        showCustomAlertDialog(createSentModal());

        BankTrackingHelper.trackPageById(R.string.bank_analytics_smc_sent);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.smc_nav_title;
    }

    @Override
    public int getGroupMenuLocation() {
        // Tablets use menu locations thirty-two and thirty-five; phones use zero and 1.
        return (BankDrawerActivity.isTablet) ? BankMenuItemLocationIndex.menuLocationThirtyTwo : BankMenuItemLocationIndex.menuLocationZero;
    }

    @Override
    public int getSectionMenuLocation() {
        return (BankDrawerActivity.isTablet) ? BankMenuItemLocationIndex.menuLocationThirtyFive : 1;
    }

    // abstract methods to be defined by subclasses
    protected abstract boolean isSendAllowed();
    /**
     * Called by ComposeNewClickListener after the sent modal closes, whether or not navigation
     * happened.
     */
    protected abstract void resetComposeState();
    protected abstract View.OnClickListener getSendButtonListener();

    /*
     * The user hit OK.
     * We need to go back
     */
    static class GoBackConfirmClickListener implements android.view.View.OnClickListener {
        final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;
        final BankCustomTwoButtonModal modal;


        GoBackConfirmClickListener(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment, final BankCustomTwoButtonModal modal) {
            super();
            this.landingFragment = landingFragment;
            this.modal = modal;
        }

        @Override
        public void onClick(final View v) {
            // The modal is closed before navigating, so it does not linger over the next screen.
            modal.dismiss();
            // Assumes the active activity is a BankDrawerActivity; any other activity makes this
            // cast throw.
            final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

            // When compose or reply is the current content, popping back to SMCMasterFragment
            // leaves the message screen entirely; otherwise the activity's own back handling runs.
            if ((activity.getCurrentContentFragment() instanceof ComposeNewMessageLandingFragment)
                    || (activity.getCurrentContentFragment() instanceof ReplyToMessageLandingFragment)) {

                activity.popBackToFragment(SMCMasterFragment.class);
            } else {
                activity.onBackPressed();
            }
        }
    }

    static class GoBackCancelClickListener implements android.view.View.OnClickListener {
        final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;
        final BankCustomTwoButtonModal modal;


        GoBackCancelClickListener(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment, final BankCustomTwoButtonModal modal) {
            super();
            this.landingFragment = landingFragment;
            this.modal = modal;
        }

        @Override
        public void onClick(final View v) {
            // Only closes the modal; GoBackDismissListener still runs afterwards.
            modal.dismiss();
        }
    }

    static class GoBackDismissListener implements android.content.DialogInterface.OnDismissListener {
        final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;


        GoBackDismissListener(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment) {
            super();
            this.landingFragment = landingFragment;
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            // Applies after any close of the go-back modal, including a confirm that navigates
            // away.
            DiscoverModalManager.setDismissed(false);
        }
    }

    static class GoToInboxClickListener implements android.view.View.OnClickListener {
        final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;


        GoToInboxClickListener(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment) {
            super();
            this.landingFragment = landingFragment;
        }

        @Override
        public void onClick(final View v) {
            // Closes through DiscoverModalManager rather than through a modal reference, since
            // this listener holds none.
            DiscoverModalManager.dismiss();
            BankConductor.navigateToMessageCenter();
            // On phones the message center and inbox are separate screens, so a second navigation
            // opens the inbox; on tablets the message center alone is shown.
            if (!BankDrawerActivity.isTablet) {
                BankConductor.navigateToInbox();
            }
        }
    }

    static class ComposeNewClickListener implements android.view.View.OnClickListener {
        final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;
        final android.app.Activity activity;


        ComposeNewClickListener(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment, final android.app.Activity activity) {
            super();
            this.landingFragment = landingFragment;
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            DiscoverModalManager.dismiss();
            // Navigation happens only inside a BankDrawerActivity; in any other activity just the
            // state reset below runs.
            if (activity instanceof BankDrawerActivity) {
                final BankDrawerActivity act = (BankDrawerActivity) activity;
                // From the reply screen the current fragment is popped and compose opened; if
                // compose is already showing, it stays and is only reset.
                if (!(act.getCurrentContentFragment() instanceof ComposeNewMessageLandingFragment)) {
                    landingFragment.getFragmentManager().popBackStack();
                    BankConductor.navigateToComposeMessage();
                }
            }

            // Runs in every branch, so the compose fields are cleared even when no navigation
            // occurs.
            landingFragment.resetComposeState();
        }
    }
}
