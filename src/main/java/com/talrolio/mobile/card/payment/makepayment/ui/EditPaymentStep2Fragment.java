/*
 * Runs step two of editing a scheduled payment, where the user picks a funding bank account and a
 * posting date, gets the choice verified by the server, and moves on to step three. onCreateView
 * reads the payment, sequence number and haMode flag from the arguments, then inflates a phone or
 * tablet layout and binds its views. onResume finds the master fragment by tag, may replace
 * editPayment with a copy held by MakePaymentUtil, and fills in the amount, the due date and the
 * bank selection. The selected bank position and a bank-changed flag are shared with the
 * bank-selection screen through CardShareDataStore. Confirm checks the labels and sends a verify
 * request with this fragment as listener. onSuccess then goes to step three, while OnError goes to
 * the haMode screen or the shared error handler.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belneza.CaldroidListener;
import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentRequestData;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentHeaderProgress;
import com.talrolio.mobile.card.payment.makepayment.components.PaymentImportantInformationModal;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityMasterFragment;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens for clicks on its own controls and acts as the CardEventListener for the verify-payment
 * call. All navigation and the action-bar title go through the master fragment found by
 * masterFragmentTag.
 */
public class EditPaymentStep2Fragment extends BaseChildFragment implements
        View.OnClickListener, CardEventListener {

    private TextView paymentAmountText;
    private TextView minimumDueDateText;
    private TextView selectBankAccountText;
    TextView selectPostingDateText;
    private TextView bankAccountErrorText;
    private TextView creditDateText;
    private TextView importantInfoText;
    private TextView bankAccountNameText;
    private TextView routingNumberText;
    private Button confirmButton;
    private RelativeLayout selectBankAccountLayout;
    private RelativeLayout selectDueDateLayout;
    private LinearLayout payCbbParentLayout;
    private LinearLayout headerLayout;
    private View line4;
    private View line3;
    /**
     * True only when the AdditionalPaymentOption argument is set and the amount equals the pay-off
     * balance. It dims the calendar and makes onClick ignore taps on the date row.
     */
    private boolean isFullPayOff;

    private MakePaymentHeaderProgress headerProgress;
    private PaymentImportantInformationModal importantInfoModal;
    private BaseMasterFragment masterFragment;

    private EditPayment editPayment;
    /**
     * Comes from editPayment in onResume. Indexes into this list are the bank positions kept in
     * the shared store and passed on to step three.
     */
    private List<BankInfo> bankInfoList;

    private View line4Duplicate;
    private View line6;

    MakePaymentCalendarFragment calendarFragment;
    
    /**
     * Holds the last chosen date. openDatePicker passes it as highlightedDate, and the picker
     * listener moves it to each new pick.
     */
    Calendar calendar = Calendar.getInstance();

    private ImageView calendarImage;

    private ImageView forwardArrowImage;

    /**
     * The selected bank's open posting dates as MM/dd/yyyy strings. openDatePicker uses the first
     * entry as the picker's minimum and the last as its maximum, so the order matters.
     */
    private List<String> openDates = new ArrayList<String>();

    private String maskedBankAccount;
    private String paymentAmount;
    private String bankDisplayName;
    private String selectedRoutingNumber;

    private String sequenceNumber;
    /**
     * The date chosen in the picker or parsed from the existing payment. It survives across
     * resumes, so the label can be restored unless bankChanged is set.
     */
    Date selectedDate;

    /**
     * The MM/dd/yyyy format used for open dates, the due date, the posting-date label and the
     * verify request. The picker's date lists use isoDateFormat instead.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy",
            Locale.US);
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.US);

    private View rootView;

    private int selectedBankPosition;
    private boolean haMode;
    private CardShareDataStore shareDataStore;
    private TextView informationMessageText;
    /**
     * Re-read from the shared store on each resume. When it is true, a date picked earlier is
     * dropped in favour of the new bank's dates. Confirm resets it to false.
     */
    private boolean bankChanged;

    private VerifyPaymentResponseData verifyPaymentResponse;

    /**
     * Set when the date came from the picker or from the existing payment, and cleared when it
     * fell back to the first open date. The picker highlights calendar only while this is set.
     */
    boolean userPickedDate = false;

    /**
     * Defaults to PaymentActivityMasterFragment's simple name. The argument with
     * Constants.currentMasterFragmentKey replaces it.
     */
    private String masterFragmentTag = PaymentActivityMasterFragment.class
            .getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        // Without arguments, editPayment, sequenceNumber and haMode keep their defaults.
        if (null != args) {
            masterFragmentTag = args.getString(Constants.currentMasterFragmentKey);
            editPayment = (EditPayment) args.getSerializable("editpayment");
            sequenceNumber = args.getString("sequenceNumber");
            haMode = args.getBoolean("isHaMode");
        }

        // Phone and tablet layouts differ, but each must contain every id that bindViews looks up.
        if (Utils.isPhone(getActivity())) {
            rootView = inflater.inflate(R.layout.make_payment_source_date_hs,
                    null);
        } else {
            rootView = inflater.inflate(R.layout.make_payment_source_date_tb,
                    null);
        }
        bindViews();
        bindClickListeners();

        // The header shows the four step titles, and position 1 matches "Source/Date", the second
        // title.
        headerProgress = new MakePaymentHeaderProgress(getActivity());
        headerLayout.addView(headerProgress);
        headerProgress.setTitle("Amount", "Source/Date", "Verify", "Confirmation");
        headerProgress.setPosition(1);

        com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, getActivity());

        // Also run in onResume, so these views stay hidden after each resume.
        hideOptionalViews();

        TrackingHelper.trackPageView(
                "payment_step2_edit-pg",
                null);
        return rootView;
    }

    private void hideOptionalViews() {

        // Both onCreateView and onResume hide these views, so they never appear on this screen.
        payCbbParentLayout.setVisibility(View.GONE);

        line4Duplicate.setVisibility(View.GONE);
        line6.setVisibility(View.GONE);

    }

    /**
     * Runs from onResume only when editPayment is non-null. It fills the amount and due-date text,
     * then restores a saved bank selection or picks the payment's current bank.
     */
    private void loadPaymentArguments() {

        final Bundle args = getArguments();

        if (null != args) {

            paymentAmount = args.getString("selectedpayment");

            // Compares the values as doubles, so "250.00" and "250" both become 250.0 and match.
            // This parse sits outside the try, so a non-numeric amount or pay-off balance throws
            // here.
            boolean isPayOffAmount = (Double.parseDouble(paymentAmount) == Double
                    .parseDouble(editPayment.getPayOffBal()));

            isFullPayOff = args
                    .getBoolean("AdditionalPaymentOption")
                    && isPayOffAmount;

            paymentAmountText.setText("$" + MakePaymentUtil.formatAmount(paymentAmount));

            // Splitting the due date on "/" gives the month number, day and year. The month number
            // becomes a short name through getShortMonthName, so 3 turns into the default locale's
            // short name for March.
            try {
                String dueDate = editPayment.getPaymentDueDate();

                String month = "";
                String day = "";
                String year = "";

                // A null due date leaves month, day and year as empty strings inside the formatted
                // text. A parse or resource error is printed, and the due-date text keeps its
                // layout value.
                if (null != dueDate) {
                    String[] str = dueDate.split("/");
                    month = getShortMonthName(Integer.parseInt(str[0]));
                    day = str[1];
                    year = str[2];
                }

                String dueDateText = String
                        .format(getActivity().getResources()
                                .getString(
                                        R.string.payment_source_minimum_payment_date),
                                month,
                                day,
                                year);

                String minPayment = String
                        .format(getActivity()
                                .getResources()
                                .getString(
                                        R.string.payment_source_minimum_payment_description),
                                dueDateText);

                minimumDueDateText.setText(minPayment);

            } catch (NumberFormatException e) {
                e.printStackTrace();

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();

            }

        }

        // The bank-selection screen stores the position in the shared store. A missing position
        // means this screen is being shown for the first time in the flow.
        shareDataStore = CardShareDataStore
                .getInstance(getActivity());
        Integer bankPosition = (Integer) shareDataStore
                .getValue(getActivity().getString(
                        R.string.select_bank_account_position));
        bankChanged = (Boolean) shareDataStore
                .getValue(getActivity().getString(
                        R.string.bank_changed));
        if (bankPosition != null) {
            selectedBankPosition = bankPosition;
            applyBankSelection(selectedBankPosition, false);
        } else {
            // This means bank is being selected for the first time
            for (int i = 0; i < bankInfoList.size(); i++) {

                if (bankInfoList.get(i).isSelectedBank()
                        && bankInfoList.get(i).isSelectedDateAvailable()) {
                    // It was last selected
                    selectedBankPosition = i;
                    // Passing true shows the payment's existing posting date instead of the first
                    // open date.
                    applyBankSelection(i, true);
                }

            }
        }

    }

    /**
     * Returns the short month name for a month number starting at 1.
     */
    public String getShortMonthName(int monthNumber) {
        // Uses the default locale's month symbols with a 1-based month. 1 gives January's short
        // name and 12 gives December's, while 0 or less throws ArrayIndexOutOfBoundsException.
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getShortMonths();
        return months[monthNumber - 1];
    }

    /**
     * Shows the bank account at the given position and its posting dates;
     * isSelected shows the existing payment date.
     */
    private void applyBankSelection(int position, boolean isSelected) {

        // Fills the bank label, routing number and posting-date label for the bank at this
        // position in bankInfoList. It also replaces openDates, which the date picker later reads.
        BankInfo info = bankInfoList.get(position);

        // Stripping the asterisks turns "****1234" into "1234". That string goes into the label,
        // the content description and step three's arguments.
        maskedBankAccount = info.getMaskedBankAcctNbr()
                .replace(
                        "*",
                        "");
        // A non-empty nickname is shown; otherwise the bank's name is used.
        if(!CommonUtils.isNullOrEmpty(info.getNickName())){
            bankDisplayName = info.getNickName();
        }
        else {
            bankDisplayName = info.getBankName();
        }
        
        String bankAccountText = String
                .format(getActivity()
                        .getResources()
                        .getString(
                                R.string.payment_account_ending_in),
                        maskedBankAccount);
        selectBankAccountText.setText(bankAccountText);
        selectBankAccountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        selectBankAccountText.setTextColor(getResources().getColor(R.color.table_border_color));
        selectBankAccountText.setContentDescription(getActivity().getResources().getString(R.string.payment_account_ending_in_ada) +
        		Utils.insertSpaces(maskedBankAccount));
        selectedRoutingNumber = info.getClearBankRoutingNbr();

        //update the Routing Number
        if (null != selectedRoutingNumber) {
            String routingNumberString = ""
                    + String.format(
                            getActivity().getResources().getString(R.string.bank_routing_number),
                            info.getClearBankRoutingNbr());
            routingNumberText.setText(routingNumberString);
            routingNumberText.setVisibility(View.VISIBLE);
            routingNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            routingNumberText.setContentDescription(getActivity().getResources().getString(R.string.routing_number_ada) 
            		+ Utils.insertSpaces(info.getClearBankRoutingNbr()));
        }		

        openDates.clear();
        // A fresh copy of the bank's open dates, so later changes to this list do not touch the
        // BankInfo.
        openDates = new ArrayList<String>(info.getOpenDates());

        //if Dates array is empty show warning for all open date empty
        if (openDates.size() > 0) {
            // A full pay-off dims the calendar and greys the label to match the blocked date
            // picker.
            if (isFullPayOff) {
                calendarImage.setAlpha(0.5f);
                selectPostingDateText.setTextColor(getActivity().getResources().getColor(R.color.table_border_color));
            } else {
                calendarImage.setAlpha(1.0f);
                selectPostingDateText.setTextColor(getActivity().getResources().getColor(R.color.payment_amount_txt_color));
            }
            if (selectedDate != null && !bankChanged) {
                String date = displayDateFormat.format(selectedDate);
                selectPostingDateText.setText(date);
            } else if (isSelected) {
                try {
                    userPickedDate = true;
                    // If parsing fails, selectedDate keeps its old value, but the label still
                    // shows the raw edit-payment date text.
                    Date date = displayDateFormat.parse(editPayment
                            .getEditPaymentDate());
                    selectedDate = date;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                selectPostingDateText.setText(editPayment.getEditPaymentDate());
            } else {
            	userPickedDate = false;
                selectPostingDateText.setText(openDates.get(0));

            }
        } else {
            // Red lines mark a bank with no open dates. navigateToStep3 and
            // openBankAccountSelection set them back to grey.
            line3.setBackgroundResource(R.color.red);
            line4.setBackgroundResource(R.color.red);
        }
        bankAccountNameText.setText(bankDisplayName);
        bankAccountNameText.setTextColor(getActivity().getResources().getColor(R.color.payment_amount_txt_color));
        bankAccountNameText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {

        // Looked up on each resume. A fragment with this tag must exist in the activity's support
        // fragment manager, because the next line calls into it.
        masterFragment = (BaseMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(
                        masterFragmentTag);

        masterFragment.setActionBarTitle(R.string.sub_section_title_edit_a_payment);

        // A copy stored through MakePaymentUtil replaces the argument copy and is then cleared, so
        // it is used only once.
        if (null != MakePaymentUtil.getEditPayment(getActivity())) {
            editPayment = MakePaymentUtil.getEditPayment(getActivity());
            MakePaymentUtil.clearEditPayment(getActivity());
        }
        if (null != editPayment) {

            bankInfoList = editPayment.getBankInfo();

            loadPaymentArguments();
        }
        hideOptionalViews();

        super.onResume();
    }

    /**
     * Reads editPayment.getInformationMessage, so editPayment must already be set from the
     * arguments when onCreateView calls this.
     */
    private void bindViews() {
        informationMessageText = (TextView) rootView
                .findViewById(R.id.information_message);
        line3 = rootView.findViewById(R.id.make_payment_line3);
        line4 = rootView.findViewById(R.id.make_payment_line4);
        headerLayout = (LinearLayout) rootView
                .findViewById(R.id.payment_header);
        payCbbParentLayout = (LinearLayout) rootView
                .findViewById(R.id.pay_cbb_parent);
        paymentAmountText = (TextView) rootView
                .findViewById(R.id.make_payment_source_date_paymentAmountValueTextView);
        minimumDueDateText = (TextView) rootView
                .findViewById(R.id.make_payment_source_minimumDueDateTextView);

        selectBankAccountText = (TextView) rootView
                .findViewById(R.id.make_payment_selectBankAccountTextView);

        selectPostingDateText = (TextView) rootView
                .findViewById(R.id.make_payment_selectPostingDateTextView);

        creditDateText = (TextView) rootView
                .findViewById(R.id.make_payment_source_creditDateTextView);
        importantInfoText = (TextView) rootView
                .findViewById(R.id.make_payment_source_importantInformationTextView);
        importantInfoText.setContentDescription("link to"
        		+ getActivity().getString(R.string.payment_source_important_information));
        confirmButton = (Button) rootView
                .findViewById(R.id.make_payment_source_confirmButton);
        selectBankAccountLayout = (RelativeLayout) rootView
                .findViewById(R.id.select_bank_account_layout);
        selectDueDateLayout = (RelativeLayout) rootView
                .findViewById(R.id.select_due_date_layout);
        bankAccountErrorText = (TextView) rootView
                .findViewById(R.id.select_bank_account_error_tv);
        bankAccountNameText = (TextView) rootView
                .findViewById(R.id.make_payment_selectbankaccountname);

        calendarImage = (ImageView) rootView
                .findViewById(R.id.make_payment_calendarImageView);

        forwardArrowImage = (ImageView) rootView
                .findViewById(R.id.make_payment_forwardArrowImageView);
        forwardArrowImage.setContentDescription("link to"
        		+ getActivity().getString(R.string.payment_select_bank_account));
        routingNumberText = (TextView) rootView
                .findViewById(R.id.make_payment_bankroutingNumber);

        line4Duplicate = rootView.findViewById(R.id.make_payment_line4);
        line6 = rootView.findViewById(R.id.make_payment_line6);

        int orientation = getResources().getConfiguration().orientation;

        creditDateText.setText(editPayment.getInformationMessage());
        // Text links in the information message are set up only on phones.
        if(Utils.isPhone(getActivity())) {
        	CommonUtils.setupTextLinks(getActivity(), creditDateText, false);
        }

    }

    private void bindClickListeners() {
        importantInfoText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        selectBankAccountLayout.setOnClickListener(this);
        selectDueDateLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The bank-changed flag is cleared after the verify request is sent, so a later resume
        // keeps the picked date for this bank.
        if (v.getId() == R.id.make_payment_source_confirmButton) {
            validateAndVerify();
            shareDataStore
            .putValue(getActivity().getResources().getString(R.string.bank_changed), false);
        } else if (v.getId() == R.id.select_bank_account_layout) {
            openBankAccountSelection();

        } else if (v.getId() == R.id.select_due_date_layout) {
			// The picker opens only when the bank has open dates and the payment is not a full
			// pay-off.
			if (openDates.size() > 0 && !isFullPayOff) {
				openDatePicker();
			}
        } else if (v.getId() == R.id.make_payment_source_importantInformationTextView) {
            // A new modal is built on each tap and kept in importantInfoModal so that
            // onConfigurationChanged can resize it.
            importantInfoModal = new PaymentImportantInformationModal(
                    getActivity(), editPayment.isDiscoverIt());

            importantInfoModal.requestPaymentInfo();
            TrackingHelper.trackPageView("paymentinfo-pg",
                    null);
        }
    }

    /**
     * Clears the error state, then passes the whole selection to step three. The date is the
     * label's MM/dd/yyyy text, and verifyPaymentResponse and haMode come from onSuccess.
     */
    private void navigateToStep3() {

        bankAccountErrorText.setVisibility(View.GONE);
        line3.setBackgroundResource(R.color.tf_grey_color);
        line4.setBackgroundResource(R.color.tf_grey_color);
        EditPaymentStep3Fragment fragment = new EditPaymentStep3Fragment();
        Bundle args = new Bundle();

        args.putString("selecteddate", selectPostingDateText.getText().toString());
        args.putString("selectedpayment", paymentAmount);
        args.putString("selectedbankaccount",
                maskedBankAccount);

        args.putString("selectedbankname",
                bankDisplayName);
        args.putInt("selectedbankposition",
                selectedBankPosition);
        args.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
        args.putSerializable("editpayment", editPayment);
        args.putString("sequenceNumber", sequenceNumber);
        args.putBoolean("isHaMode", haMode);
        args.putSerializable("verifypayment", verifyPaymentResponse);
        args.putString("selectedbankclearroutingnumber", selectedRoutingNumber);
        fragment.setArguments(args);
        masterFragment.showFragment(fragment);
    }

    /**
     * A label that still equals its prompt, ignoring case, means no bank or no date was chosen.
     * The error is then shown and no server call is made.
     */
    private void validateAndVerify() {
        if (selectBankAccountText
                .getText()
                .toString()
                .equalsIgnoreCase(
                        getActivity().getResources().getString(
                                R.string.payment_select_bank_account)) ||
            selectPostingDateText
                .getText()
                .toString()
                .equalsIgnoreCase(
                        getActivity().getResources().getString(
                                R.string.payment_select_payment_posting_date))) {
            showBankSelectionError();
        } else {
        	sendVerifyRequest();
        }
    }

    /**
     * Sends the payment verification request to the server.
     */

    public void sendVerifyRequest() {
        // Sends the label's date text, the amount string and the sequence number. The result comes
        // back through onSuccess or OnError on this fragment, and a successful strong auth calls
        // this method again.
        final VerifyPaymentRequestData verifyRequestData = new VerifyPaymentRequestData(
                selectPostingDateText.getText().toString(), paymentAmount,
                sequenceNumber);
        new MakePaymentServiceClass(getActivity()).verifyPayment(this, verifyRequestData, haMode);
    }

    private void showBankSelectionError() {

        bankAccountErrorText.setVisibility(View.VISIBLE);
    }

    /**
     * Sends only the payment and sequence number. The chosen position comes back through the
     * shared store, which loadPaymentArguments reads on the next resume.
     */
    private void openBankAccountSelection() {

        bankAccountErrorText.setVisibility(View.GONE);
        line3.setBackgroundResource(R.color.tf_grey_color);
        line4.setBackgroundResource(R.color.tf_grey_color);


        Bundle args = new Bundle();

        args.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
        args.putSerializable("editpayment", editPayment);
        args.putSerializable("sequenceNumber", sequenceNumber);
        EditPaymentSelectBankAccount bankAccount = new EditPaymentSelectBankAccount();
        bankAccount.setArguments(args);
        masterFragment.showFragment(bankAccount);
    }

    /**
     * Opens a Date Picker for date selection.
     */
    private void openDatePicker() {
        // Builds the picker's arguments: minimum and maximum from the first and last open dates,
        // disabled days for every non-open day between them, the marked due date, and a start on
        // the first open date's month.
        calendarFragment = new MakePaymentCalendarFragment();
        Bundle args = new Bundle();

        Calendar firstDateCalendar = Calendar.getInstance();
        Calendar dueDateCalendar = Calendar.getInstance();

        Date firstOpenDate = null;
        Date lastDate = null;

        // If any parse here fails, the rest of this block is skipped. The picker then gets no
        // minimum or maximum, and firstOpenDate or lastDate may stay null.
        try {
            firstOpenDate = displayDateFormat.parse(openDates.get(0));
            lastDate = displayDateFormat.parse(openDates
                    .get(openDates.size() - 1));

            Date due = displayDateFormat.parse(editPayment.getPaymentDueDate());

            firstDateCalendar.setTime(firstOpenDate);
            dueDateCalendar.setTime(due);

            calendarFragment.setMinDate(firstOpenDate);
            calendarFragment.setMaxDate(lastDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        List<String> isoFormattedOpenDates = new ArrayList<String>();
        List<Date> openDatesList = new ArrayList<Date>();
        List<String> isoFormattedClosedDates = new ArrayList<String>();

        for (String openDate : openDates) {
            try {
                Date date = displayDateFormat.parse(openDate);
                String isoFormattedString = isoDateFormat.format(date);
                openDatesList.add(date); // Added to get disable dates later
                isoFormattedOpenDates.add(isoFormattedString);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }

        // Each day from getDatesBetween that is not in openDatesList is disabled. With open days
        // 1, 2 and 5, days 3 and 4 become disabled, provided getDatesBetween returns them.
        // Date.equals compares exact milliseconds, so a match needs the same time of day as the
        // parsed open dates.
        List<Date> closedDates = MakePaymentUtil.getDatesBetween(
                firstOpenDate, lastDate);
        for (Date closedDate : closedDates) {
            if (!(openDatesList.contains(closedDate))) {
                String isoFormattedString = isoDateFormat
                        .format(closedDate);
                isoFormattedClosedDates.add(isoFormattedString);
            }
        }

        // selectedDateCalendar is the same object as calendar, so this moves calendar itself to
        // selectedDate.
        if (selectedDate != null) {
            Calendar selectedDateCalendar = calendar;
            selectedDateCalendar.setTime(selectedDate);
        }

        args.putString("dialogTitle", "Select Payment Posting Date");
        args.putBoolean("fitAllMonths", false);
        args.putSerializable("dueDate", dueDateCalendar);
        args.putStringArrayList("selectedDates",
                (ArrayList<String>) isoFormattedOpenDates);
        args.putStringArrayList("disableDates",
                (ArrayList<String>) isoFormattedClosedDates);
        // An existing date is highlighted only when it was picked or came from the payment, not
        // when it defaulted to the first open date.
        if(userPickedDate) {
        	args.putSerializable("highlightedDate", calendar);
        }
        // The picker opens on the first open date's month and year. If parsing failed,
        // firstDateCalendar still holds the current time.
        args.putInt("month", firstDateCalendar.get(Calendar.MONTH));
        args.putInt("year", firstDateCalendar.get(Calendar.YEAR));
        calendarFragment.setArguments(args);

        // A pick updates the flag, selectedDate, the label and the shared calendar, then closes
        // the dialog.
        calendarFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
            	userPickedDate = true;
            	selectedDate = date;
            	selectPostingDateText.setText(displayDateFormat.format(date));
            	calendarFragment.dismiss();
            	calendar.setTime(selectedDate);
            }
        });
        calendarFragment
                .show(((CardDrawerActivity) getActivity())
                        .getSupportFragmentManager(), "Payment Select Start Date");
    }

    /**
     * Acts only on tablets. In portrait the modal's height comes from the layout-height dimension,
     * while in landscape both width and height use the layout-width dimension.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!Utils.isPhone(getActivity())) {
            int screenHeight;
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if(null != editPayment) {
                	creditDateText.setText(editPayment.getInformationMessage());
                    if(Utils.isPhone(getActivity())) {
                    	CommonUtils.setupTextLinks(getActivity(), creditDateText, false);
                    }
                }
                screenHeight = (int) getActivity().getResources().getDimension(R.dimen.simpl_content_main_layout_height);
            } else {
            	if(null != editPayment) {
                	creditDateText.setText(editPayment.getInformationMessage());
                    if(Utils.isPhone(getActivity())) {
                    	CommonUtils.setupTextLinks(getActivity(), creditDateText, false);
                    }
                }
                screenHeight = (int) getActivity().getResources().getDimension(R.dimen.simpl_content_main_layout_width);
            }
            int screenWidth = (int) getActivity().getResources().getDimension(R.dimen.simpl_content_main_layout_width);
            if (importantInfoModal != null && null != importantInfoModal.getModal()) {
                importantInfoModal.getModal().getWindow().setLayout(screenWidth, screenHeight);
            }
        }
    }

    /**
     * The code "4031219" sends the user to the haMode screen. Any other error goes to
     * CardErrorHandlerImpl, whose strong-auth success retries sendVerifyRequest and whose failure
     * hides the spinner before the default handling.
     */
    @Override
    public void OnError(Object object) {
        final ErrorBean errorBean = (ErrorBean) object;
        // This error code leads to the HA mode screen
        if (ErrorUtilityImpl.getInstance().buildErrorCode(errorBean).equalsIgnoreCase(
                "4031219")) {
            navigateToHAMode();
        } else {
            CardErrorHandlerImpl cardErrorHandler = new CardErrorHandlerImpl(
                    new StrongAuthDefaultResponseHandler() {
                        @Override
                        public void onStrongAuthSuccess(Object data) {
                            sendVerifyRequest();
                        }

                        @Override
                        public void onStrongAuthFailure(Object data) {
                            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
                            super.onStrongAuthFailure(data);
                        }
                    }
            );
            cardErrorHandler.handleError(getActivity(), errorBean, false);
        }
    }

    /**
     * A null result is ignored. Otherwise haMode is updated from the response before it is passed
     * on to step three.
     */
    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            verifyPaymentResponse = (VerifyPaymentResponseData) object;
            haMode = verifyPaymentResponse.isHaMode();
            navigateToStep3();
        }
    }

    /**
     * Passes only the master fragment tag to the haMode screen.
     */
    private void navigateToHAMode() {

        final Bundle args = new Bundle();
        args.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
        EditPaymentHAMode editPaymentHAFrgmnt = new EditPaymentHAMode();
        editPaymentHAFrgmnt.setArguments(args);
        masterFragment.showFragment(editPaymentHAFrgmnt);
    }

}
