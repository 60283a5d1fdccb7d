/*
 * Shows the confirmation screen after a payment edit and lets the user either save it as a photo
 * or return to pending payments. onCreateView picks a phone or tablet layout and finds the host
 * master fragment by the tag from the arguments. It then binds the labels, wires the two buttons
 * and fills the labels from argument strings, in that order. The shared static
 * MakePaymentConstants.confirmationBackButton decides which button is shown and what a back press
 * does, and onBackPressed can change it. Navigation always goes through the master fragment found
 * in onCreateView, so onResume, the click handlers and back presses rely on that lookup having
 * succeeded.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentHeaderProgress;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityMasterFragment;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityPaymentPending;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;

/**
 * Confirmation page after editing a payment
 */
public class EditPaymentStep4Fragment extends BaseChildFragment implements View.OnClickListener,IFragmentOnBackPressed {

    private TalkBackTextView confirmationLabel;

    private TalkBackTextView amountLabel;

    private TalkBackTextView accountLabel;

    private TalkBackTextView postingDateLabel;

    private TalkBackTextView accountNumberLabel;

    private Button savePhotosButton;

    private Button returnSummaryButton;

    /**
     * Default host tag, kept only when the fragment has no arguments bundle; when a bundle exists
     * its value replaces this one, even if the key is absent.
     */
    private String masterTag = PaymentActivityMasterFragment.class
            .getSimpleName();

    /**
     * Host found by tag in onCreateView; it sets the action bar title and performs every
     * navigation from this screen.
     */
    private BaseMasterFragment masterFragment;

    private TalkBackTextView updatedLabel;

    private TalkBackTextView routingNumberLabel;

    /**
     * Kept in a field so openSavePhotos can forward it; a null value hides the routing number
     * label.
     */
    private String bankRoutingNumber;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View thisView = null;
        // Both layouts must contain every id that setupViews looks up, because the same lookups
        // run for either one.
        if (Utils.isPhone(getActivity())) {
            thisView = inflater.inflate(R.layout.make_payment_confirmation_hs,
                    null);
        } else {
            thisView = inflater.inflate(R.layout.make_payment_confirmation_tb,
                    null);
        }

        final Bundle args = this.getArguments();
        if (args != null) {
            masterTag = args.getString(Constants.currentMasterFragmentKey);
        }
        masterFragment = (BaseMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(masterTag);
        // setupViews must run before setClickListeners, which uses the buttons it assigns, and
        // before populateFromArguments, which writes into the labels it binds.
        com.talrolio.mobile.card.common.utils.Utils.setupView(thisView, getActivity());
        setupViews(thisView);
        setClickListeners();
        populateFromArguments();

        return thisView;
    }

    @Override
    public void onResume() {
        // The title is set again on every resume, because the host's title is shared with the
        // other screens it shows.
        masterFragment
                .setActionBarTitle(R.string.sub_section_title_edit_a_payment);
        super.onResume();
    }

    private void setupViews(final View view) {
       
        final LinearLayout headerLayout = (LinearLayout) view
                .findViewById(R.id.payment_header);
        // Adds a four-title step indicator to the header and marks position 3 on it.
        final MakePaymentHeaderProgress headerProgress = new MakePaymentHeaderProgress(
                getActivity());
        headerLayout.addView(headerProgress);
        headerProgress.setTitle("Amount", "Source/Date", "Verify",
                "Confirmation");
        headerProgress.setPosition(3);

        confirmationLabel = (TalkBackTextView) view
                .findViewById(R.id.payment_confirmation_lbl);
        amountLabel = (TalkBackTextView) view
                .findViewById(R.id.payment_amount_lbl);
        accountLabel = (TalkBackTextView) view
                .findViewById(R.id.payment_account_lbl);
        accountNumberLabel = (TalkBackTextView) view
                .findViewById(R.id.payment_account_no_lbl);
        postingDateLabel = (TalkBackTextView) view
                .findViewById(R.id.payment_posting_date_lbl);
        savePhotosButton = (Button) view
                .findViewById(R.id.payment_save_photos_btn);
        returnSummaryButton = (Button) view
                .findViewById(R.id.payment_return_summary);
        updatedLabel = (TalkBackTextView) view
                .findViewById(R.id.payment_sch_lbl);
        updatedLabel.setText("Payment Updated");
        routingNumberLabel = (TalkBackTextView) view.findViewById(R.id.payment_bank_routing_number);

        

        // Values other than these two cases leave both buttons as the layout defines them.
        switch (MakePaymentConstants.confirmationBackButton) {
        case PAYMENT_SUMMARY_STATE:
            savePhotosButton.setVisibility(View.GONE);
            returnSummaryButton.setText("Return to Pending Payments");
            returnSummaryButton.setVisibility(View.VISIBLE);
            break;
        case SAVE_TO_PHOTOS_STATE:
            savePhotosButton.setVisibility(View.VISIBLE);
            returnSummaryButton.setVisibility(View.GONE);
            break;
        }

    }

    private void setClickListeners() {
        savePhotosButton.setOnClickListener(this);
        returnSummaryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // Both buttons share this listener, so the view id decides which action runs.
        if (view.getId() == R.id.payment_save_photos_btn) {
            openSavePhotos();
        } else if (view.getId() == R.id.payment_return_summary) {
            returnToPendingPayments();
        }

    }

    /**
     * Arguments: selecteddate -> Posting date chosen for the payment
     * selectedbankaccount -> Bank account chosen for the payment
     * selectedbankname -> Bank name chosen for the payment selectedpayment
     * -> The payment amount confirmationNumber -> Confirmation number
     * selectedbankclearroutingnumber -> Bank routing number
     */
    private void populateFromArguments() {
        // Every value is read as a string, and a missing key gives null.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            final String postingDateSelected = arguments
                    .getString("selecteddate");
            final String paymentSelected = arguments.getString("selectedpayment");
            final String bankAccountSelected = arguments
                    .getString("selectedbankaccount");
            final String bankName = arguments.getString("selectedbankname");
            final String confirmationNumber = arguments
                    .getString("confirmationNumber");
            bankRoutingNumber =  arguments.getString("selectedbankclearroutingnumber");

            amountLabel.setText(MakePaymentUtil.formatAmount(paymentSelected));
            accountLabel.setText(bankName);
            postingDateLabel.setText(postingDateSelected);
            // Fills the account number into the "ending in" resource format to build the visible
            // label.
            final String accountNumber = String.format(getActivity()
                    .getResources().getString(
                            R.string.payment_account_ending_in),
                    bankAccountSelected);

            accountNumberLabel.setText(accountNumber);
            // The tag keeps the raw account number so openSavePhotos can forward it instead of the
            // formatted label text.
            accountNumberLabel.setTag(bankAccountSelected);			
            // The spoken description is a separate resource prefix followed by the account number
            // after Utils.insertSpaces.
            accountNumberLabel.setContentDescription(getActivity()
                    .getResources().getString(
                            R.string.payment_account_ending_in_ada)
                    + (Utils.insertSpaces(bankAccountSelected)));
            confirmationLabel.setText(confirmationNumber);
            // The routing number row is filled only when a routing number was passed; otherwise it
            // is hidden.
            if (bankRoutingNumber != null
                    && routingNumberLabel != null) {
                final String routingNumber = "" 
                        + String.format(getActivity()
                                .getResources().getString(
                                        R.string.bank_routing_number),
                                bankRoutingNumber);
                routingNumberLabel.setText(String.format(routingNumber));
                routingNumberLabel.setContentDescription(getActivity()
                        .getResources()
                        .getString(
                                R.string.routing_number_ada)
                        + (Utils.insertSpaces(bankRoutingNumber)));
            } else {
                routingNumberLabel.setVisibility(View.GONE);
            }
        }
    }

    private void openSavePhotos() {
        final MakePaymentSavePhoto makePaymentSavePhoto = new MakePaymentSavePhoto();
        Bundle bundle = new Bundle();
        // The bundle is rebuilt from what the labels show, so "selectedpayment" carries the
        // formatted amount, not the raw argument string.
        bundle.putString(Constants.currentMasterFragmentKey, masterTag);
        bundle.putString("selecteddate", postingDateLabel.getText().toString());
        bundle.putString("selectedpayment", amountLabel.getText().toString());
        bundle.putString("selectedbankaccount", (String) accountNumberLabel
                .getTag()); 
        bundle.putString("selectedbankname", accountLabel.getText().toString());
        bundle.putString("confirmationNumber", confirmationLabel.getText()
                .toString());
        // Marks the save screen as part of the edit flow; the routing number is forwarded as is
        // and may be null.
        bundle.putSerializable("paymentmode",
                MakePaymentConstants.paymentMode.EDITPAYMENT);
        bundle.putSerializable("selectedbankclearroutingnumber",bankRoutingNumber);
        makePaymentSavePhoto.setArguments(bundle);
        masterFragment.makeFragmentVisible(makePaymentSavePhoto);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when this screen consumed the back press, and false so the caller falls
        // back to its own handling.
        boolean isBackpressedHandled = true;

        switch (MakePaymentConstants.confirmationBackButton) {
        case PAYMENT_SUMMARY_STATE:
            returnToPendingPayments();
            break;

        case SAVE_TO_PHOTOS_STATE:
            // Only switches the shared state and reports the press as handled without navigating;
            // the buttons keep their current visibility until setupViews runs again.
            MakePaymentConstants.confirmationBackButton = MakePaymentConstants.ConfirmationBackButton.PAYMENT_SUMMARY_STATE;
            break;

        default:
            isBackpressedHandled = false;
            break;
        }
        return isBackpressedHandled;
    }

    public void returnToPendingPayments() {
        // Pops the host's back stack down to the pending payments screen, the same target as the
        // return button.
        masterFragment.popTillFragment(
                PaymentActivityPaymentPending.class.getSimpleName(), false);
    }

}
