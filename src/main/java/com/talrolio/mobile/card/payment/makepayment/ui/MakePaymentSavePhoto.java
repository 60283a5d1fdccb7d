/*
 * Shows a read-only summary of a submitted or edited payment and lets the user save a snapshot of
 * it as an image. onCreateView reads the arguments and finds the parent master fragment by tag. It
 * then binds the views, wires the two buttons, and fills the labels through populateDetails, which
 * ends in showCbbPaymentDetails to switch the cashback and bank sections on or off. Save asks the
 * hosting activity for external-storage permission with this fragment as the listener. Only
 * onPermissionGranted goes on to saveScreenToPhotos, which writes the view's drawing cache and
 * returns to the master fragment. onResume sets the title from the payment mode and hides the
 * cashback rows for edits.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.ConfirmationBackButton;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.PaymentType;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.paymentMode;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * this class handles the save photo screen in make payment/ edit payment
 */
@SuppressLint("SimpleDateFormat")
public class MakePaymentSavePhoto extends BaseChildFragment implements View.OnClickListener, PermissionListener {

    private View rootView;
    private BaseMasterFragment masterFragment;
    /**
     * Default tag for finding the parent fragment; it is overwritten whenever arguments exist, and
     * becomes null if that key is absent.
     */
    private String masterTag = MakePaymentMasterFragment.class.getSimpleName();
    private TalkBackTextView confirmationLabel, amountLabel, accountLabel, accountNumberLabel,
     postingDateLabel, routingNumberLabel, cbbPostingDateLabel, cbbValueLabel, amountValueLabel;
    private View savePhotoSeparator;
    private LinearLayout bankPartAmountLayout;
    private TalkBackTextView bankNameLabel,accountFromLabel;
    private Button saveButton, cancelButton;
    private LinearLayout payWithCbbLayout;
    private LinearLayout bankDetailsLayout;
    /* This field is used to display cbb entire or partial posting amount. */
    private String cbbPostingAmount;

    /**
     * Cashback posting date from "cbb_redemption_payment_posting_date"; the local postingDate in
     * populateDetails comes from "selecteddate" instead and fills a different label.
     */
    private String postingDate;
    private String bankName;
    /**
     * Bank part of a split payment; it may arrive with a "$", which showCbbPaymentDetails strips
     * before formatting.
     */
    private String bankPartAmount;
    /**
     * Read in onCreateView and switched on in onResume to choose the title and whether the
     * cashback rows are hidden.
     */
    private paymentMode paymentMode;
    /**
     * Selects which sections showCbbPaymentDetails shows; a null value falls into the
     * non-bank-only branch.
     */
    private PaymentType paymentType;

    /**
     * Boxed flags are set in populateDetails from getBoolean, so a missing key gives false.
     */
    private Boolean isBankPayment;
    private Boolean isPartialPayment;

    /**
     * This method will initialize rootview of make payment save to photos, this selects view implementation for tablet and mobile separately.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets inflate the _hs layout and phones the _tb layout; both must contain every id
        // that bindViews looks up.
        if (Utils.isTablet(getActivity())) {
            rootView = inflater.inflate(R.layout.make_payment_save_photo_hs, null);
        } else {
            rootView = inflater.inflate(R.layout.make_payment_save_photo_tb, null);
        }

        final Bundle bundle = getArguments();
        if (bundle != null) {
            masterTag = bundle.getString(Constants.currentMasterFragmentKey);
            this.paymentMode = (paymentMode) bundle.getSerializable("paymentmode");
            this.paymentType = (PaymentType) bundle.getSerializable("payment_mode_selected");
            this.cbbPostingAmount = bundle.getString("cbb_redemption_payment_posting_amount");
            this.postingDate = bundle.getString("cbb_redemption_payment_posting_date");
        }
        // populate fragment pointer of the parent fragment
        masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(masterTag);
        // bindViews must run first because setClickListeners and populateDetails dereference the
        // fields it assigns.
        bindViews();
        setClickListeners();
        populateDetails();
        return rootView;
    }

    /**
     * This method will be used to initialize/bind UI elements with local variables
     */
    private void bindViews() {
       // payment detail label
        confirmationLabel = (TalkBackTextView) rootView.findViewById(R.id.payment_confirmation_lbl);
        amountLabel = (TalkBackTextView) rootView.findViewById(R.id.payment_amount_lbl);
        accountLabel = (TalkBackTextView) rootView.findViewById(R.id.payment_account_lbl);
        accountNumberLabel = (TalkBackTextView) rootView.findViewById(R.id.payment_account_no_lbl);
        postingDateLabel = (TalkBackTextView) rootView.findViewById(R.id.payment_posting_date_lbl);
        saveButton = (Button) rootView.findViewById(R.id.payment_save_btn);
        cancelButton = (Button) rootView.findViewById(R.id.payment_cancel_btn);
        routingNumberLabel = (TalkBackTextView) rootView.findViewById(R.id.payment_bank_routing_number);
        cbbPostingDateLabel = (TalkBackTextView) rootView.findViewById(R.id.cbb_payment_posting_date);
        cbbValueLabel = (TalkBackTextView) rootView.findViewById(R.id.cbb_payment_value);
        amountValueLabel = (TalkBackTextView) rootView.findViewById(R.id.payment_amount_value);
        payWithCbbLayout = (LinearLayout) rootView.findViewById(R.id.pay_with_cbb_layout);
        savePhotoSeparator = rootView.findViewById(R.id.save_photo_separator);
        bankDetailsLayout = (LinearLayout) rootView.findViewById(R.id.bank_details_layout);
        accountFromLabel = (TalkBackTextView) rootView.findViewById(R.id.payment_account_from_label);
        bankNameLabel = (TalkBackTextView) rootView.findViewById(R.id.payment_bank_name);
        bankPartAmountLayout = (LinearLayout) rootView.findViewById(R.id.bank_part_amount_view);
        // The page view is recorded on every onCreateView, because that is where bindViews is
        // called.
        TrackingHelper.trackPageView("paymentsavetophotos-pg", (Map) null);
    }

    /**
     * Set listeners to bound views from bindViews
     */
    private void setClickListeners() {
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * This is ui listener to handle click events
     */
    @Override
    public void onClick(View view) {
        // Save does not capture the screen directly; it requests permission, and the capture
        // happens only in the onPermissionGranted callback.
        if (view.getId() == R.id.payment_save_btn) {
            MakePaymentConstants.confirmationBackButton = ConfirmationBackButton.PAYMENT_SUMMARY_STATE;
            String permissionMessage = InfoMessageUtils.getInstance().getMessage(
                    "request_permission_ext_storage_payment_msg");
            ((DiscoverBaseActivity) getActivity()).checkPermission(Permissions.EXTERNAL_STORAGE, permissionMessage, this);
        } else if (view.getId() == R.id.payment_cancel_btn) {
            // Cancel sets the same shared static back-button state as Save before it leaves the
            // screen.
            MakePaymentConstants.confirmationBackButton = ConfirmationBackButton.PAYMENT_SUMMARY_STATE;
            masterFragment.goBack();
        }
    }

    /**
     * This method will be used to populate payment detail label values
     */
    private void populateDetails() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // "selecteddate" is the payment's own posting date, and this local shadows the
            // cashback postingDate field.
            final String postingDate = bundle.getString("selecteddate");
            final String paymentAmount = bundle.getString("selectedpayment");
            final String bankAccount = bundle.getString("selectedbankaccount");
            final String bankAccountName = bundle.getString("selectedbankname");
            final String confirmationNumber = bundle.getString("confirmationNumber");
            final String routingNumber = bundle.getString("selectedbankclearroutingnumber");
            // Uses the same key as bankAccountName; this copy is kept in a field for
            // showCbbPaymentDetails.
            this.bankName = bundle.getString("selectedbankname");
            this.bankPartAmount = bundle.getString("cbb_payment_bank_part_amount");
            isBankPayment = Boolean.valueOf(bundle.getBoolean("isBank"));
            isPartialPayment = Boolean.valueOf(bundle.getBoolean("partialPayment"));
            amountLabel.setText(paymentAmount);
            accountLabel.setText(bankAccountName);
            postingDateLabel.setText(postingDate);
            confirmationLabel.setText(confirmationNumber);
            // Inserts the account number string into the payment_account_ending_in resource
            // template.
            final String accountEnding = String.format(getActivity().getResources().getString(
                    R.string.payment_account_ending_in), bankAccount);

            accountNumberLabel.setText(accountEnding);
            // The routing label is shown only when a routing number was passed; its content
            // description joins the ADA label with Utils.insertSpaces applied to the number.
            if (routingNumber != null) {
                routingNumberLabel.setVisibility(View.VISIBLE);
                routingNumberLabel.setText(String.format("" + String.format(getActivity().getResources()
                        .getString(R.string.bank_routing_number), (routingNumber))));
                routingNumberLabel.setContentDescription(getActivity().getResources().getString(R.string.routing_number_ada)
                        + Utils.insertSpaces(routingNumber));
            } else {
                routingNumberLabel.setVisibility(View.GONE);
            }
            // A partial payment hides the cashback layout; showCbbPaymentDetails repeats this for
            // types other than bank-only.
            if (isPartialPayment) {
                payWithCbbLayout.setVisibility(View.GONE);
            }
        }

        // Runs even when there are no arguments, in which case bankName is null.
        this.showCbbPaymentDetails(this.bankName);
    }

    /**
     * Shows or hides the cashback bonus and bank part details depending on the selected payment type.
     * @param bankName
     *      This parameter used to display bank name in label (from bank account).
     */
    private void showCbbPaymentDetails(final String bankName) {
        // Bank-only hides the cashback and bank-part rows. Full cashback hides the bank details
        // and separator. Partial hides the cashback row, and any other type shows the bank
        // details. The cashback value, date, source bank and bank amount are filled for every type
        // except bank-only.
        if (this.paymentType != PaymentType.ONLY_BANK_PAYMENT) {
            if(this.paymentType == PaymentType.FULL_CBB_PAYMENT) {
                this.bankDetailsLayout.setVisibility(View.GONE);
                this.savePhotoSeparator.setVisibility(View.GONE);
            } else if(this.isPartialPayment){
                payWithCbbLayout.setVisibility(View.GONE);
            }else {
                this.bankDetailsLayout.setVisibility(View.VISIBLE);
                this.savePhotoSeparator.setVisibility(View.VISIBLE);
            }
            this.cbbValueLabel.setText(MakePaymentUtil.formatCurrency(this.cbbPostingAmount));
            this.cbbPostingDateLabel.setText(this.postingDate);
            this.accountFromLabel.setText(String.format(getString(R.string.cbb_bank_name), bankName));

            // Removes every "$", for example "$25.00" becomes "25.00", before the value goes to
            // MakePaymentUtil.formatCurrency.
            if(this.bankPartAmount != null && this.bankPartAmount.contains("$")) {
                this.bankPartAmount = this.bankPartAmount.replace("$", "");
            }
            this.amountValueLabel.setText(MakePaymentUtil.formatCurrency(this.bankPartAmount));

        } else {
            this.payWithCbbLayout.setVisibility(View.GONE);
            this.bankPartAmountLayout.setVisibility(View.GONE);
        }
    }

    /*
     * Takes a snapshot of the current screen.
     */
    private void saveScreenToPhotos() {
        // The pattern gives month, day, four-digit year, an underscore, then 24-hour hours,
        // minutes and seconds, so each saved file name is unique to the second.
        final String timestamp = new SimpleDateFormat("MMddyyyy_HHmmss").format(new Date());
        // Saving and the toast happen only when the host is a CardDrawerActivity, but goBack below
        // runs either way.
        if (getActivity() instanceof CardDrawerActivity) {
            Utils.saveViewDrawingCache(rootView.findViewById(R.id.save_screen_rl), "Discover_Payment_" + timestamp);
            android.widget.Toast.makeText(getActivity(),
                    getString(R.string.dd_save_to_photos_toast_message), Toast.LENGTH_SHORT).show();
        }
        masterFragment.goBack();
    }

    /**
     * update fragment title of the parent fragment
     */
    @Override
    public void onResume() {
        // MAKEPAYMENT only sets the title. EDITPAYMENT also hides the cashback and bank-part rows,
        // overriding what showCbbPaymentDetails chose at creation.
        switch (paymentMode) {
        case MAKEPAYMENT:
            masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
            break;
        case EDITPAYMENT:
            masterFragment.setActionBarTitle(R.string.sub_section_title_edit_a_payment);
            this.payWithCbbLayout.setVisibility(View.GONE);
            this.bankPartAmountLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        super.onResume();
    }

    @Override
    public void onPermissionGranted(Permissions permissions) {
        // Permission granted is the only path to saveScreenToPhotos; when permission is denied,
        // the callback does nothing and the screen stays open.
        this.saveScreenToPhotos();
    }

    @Override
    public void onPermissionDenied(Permissions permissions) { }
}
