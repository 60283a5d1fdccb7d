/*
 * Offers the same three extra-amount rows as the make-payment picker. It is driven by an
 * EditPayment passed in the fragment arguments under "editpayment" and stores choices through
 * MakePaymentUtil's edit-payment methods. onCreateView reads the arguments, finds the master
 * fragment by tag, inflates a layout chosen by device type and calls initViews. initViews wires
 * the click targets, sets row and divider visibility from the EditPayment flags, and fills in the
 * amounts. A row tap saves OTHERAMOUNT and the picked option, then calls the master's
 * onBackPressed; a question-mark tap opens an EditPaymentAdditionalPaymentOptionsModal that is
 * handed the same arguments bundle.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.components.EditPaymentAdditionalPaymentOptionsModal;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedAdditionalPaymentOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedRadioOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;

public class EditPaymentAdditionalPaymentOption extends BaseChildFragment implements OnClickListener {

    /**
     * Default tag for finding masterFragment, used only when no arguments bundle is set; with
     * arguments, onCreateView overwrites it.
     */
    private String masterTag = MakePaymentMasterFragment.class.getSimpleName();

    private View rootView;
    private BaseMasterFragment masterFragment;

    private LinearLayout currentBalanceLayout;
    private LinearLayout outstandingBalanceLayout;
    private LinearLayout payOffLayout;
    private LinearLayout footerLayout;
    private ImageView currentBalanceQuestionMark;
    private ImageView statementBalanceQuestionMark;
    private ImageView payOffQuestionMark;
    private TextView currentBalanceAmount;
    private TextView statementBalanceAmount;
    private TextView statementBalanceAmountDate;
    private TextView payOffAmount;
    private TextView payOffAlert;
    private TextView payOffLabel;
    private View amountLine1;
    private View amountLine2;
    private View amountLine3;
    private View amountLine4;

    /**
     * Last option chosen in onClick; initViews resets it to null, and only row taps persist it.
     */
    private SelectedAdditionalPaymentOption selectedOption;
    /**
     * Set only from the "editpayment" argument; it stays null without arguments, and then
     * initViews skips all option and amount setup.
     */
    private EditPayment editPayment;
    /**
     * Kept so the info modals opened from onClick receive the same arguments this fragment was
     * created with.
     */
    private Bundle arguments;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if (arguments != null) {
            // getString without a default returns null when the key is missing, so masterTag
            // becomes null rather than keeping the class-name default.
            masterTag = arguments.getString(Constants.currentMasterFragmentKey);
            // A missing value leaves editPayment null; any other Serializable type stored under
            // this key makes the cast throw.
            editPayment = (EditPayment)arguments.getSerializable("editpayment");
        }
        // No action bar title is set here; onResume sets the edit-payment title.
        masterFragment = (BaseMasterFragment)getActivity().getSupportFragmentManager().
                findFragmentByTag(masterTag);

        // Tablets inflate make_payment_additional_amount and other devices the _tb variant; both
        // must define every id initViews looks up.
        if (Utils.isTablet((Context) getActivity())) {
            rootView = inflater.inflate(R.layout.make_payment_additional_amount, null);
        } else {
            rootView = inflater.inflate(R.layout.make_payment_additional_amount_tb, null);
        }

        initViews();

        return rootView;
    }

    private void initViews() {
        currentBalanceLayout = (LinearLayout) rootView.findViewById(R.id.current_balance_layout);
        currentBalanceLayout.setOnClickListener(this);
        outstandingBalanceLayout = (LinearLayout) rootView.findViewById(R.id.outstanding_balance_layout);
        outstandingBalanceLayout.setOnClickListener(this);
        payOffLayout = (LinearLayout) rootView.findViewById(R.id.pob_layout);
        payOffLayout.setOnClickListener(this);
        currentBalanceQuestionMark = (ImageView) rootView.findViewById(R.id.current_balance_question_mark);
        currentBalanceQuestionMark.setOnClickListener(this);
        statementBalanceQuestionMark = (ImageView) rootView.findViewById(R.id.statement_balance_question_mark);
        statementBalanceQuestionMark.setOnClickListener(this);
        payOffQuestionMark = (ImageView) rootView.findViewById(R.id.pob_question_mark);
        payOffQuestionMark.setOnClickListener(this);

        currentBalanceAmount = (TextView) rootView.findViewById(R.id.current_balance_amount);
        statementBalanceAmount = (TextView) rootView.findViewById(R.id.statement_balance_amount);
        statementBalanceAmountDate = (TextView) rootView.findViewById(R.id.statement_balance_amount_date);
        payOffAmount = (TextView) rootView.findViewById(R.id.pob_amount);
        payOffAlert = (TextView) rootView.findViewById(R.id.pob_alert);
        payOffLabel = (TextView) rootView.findViewById(R.id.pob_lable);

        amountLine1 = rootView.findViewById(R.id.additional_amount_line1);
        amountLine2 = rootView.findViewById(R.id.additional_amount_line2);
        amountLine3 = rootView.findViewById(R.id.additional_amount_line3);
        amountLine4 = rootView.findViewById(R.id.additional_amount_line4);
        
        footerLayout = (LinearLayout) rootView.findViewById(R.id.make_payment_footer);
        com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());

        selectedOption = null;

        // No CBB pending check runs here, so the pay-off alert is only made visible by
        // dimPayOffOption, and no alert text is set in code.
        if (editPayment != null) {
            updatePaymentOptions(editPayment.isHasPendingPayments(), editPayment.isHasPostedPayments(), editPayment.isRevolver());
            // Amounts are shown as "$" plus MakePaymentUtil.formatAmount, and the statement date
            // as "as of " plus the date string.
            currentBalanceAmount.setText("$" + MakePaymentUtil.formatAmount(editPayment.getOutstandingCurrBal()));
            statementBalanceAmount.setText("$" + MakePaymentUtil.formatAmount(editPayment.getOutstandingStmtBal()));
            statementBalanceAmountDate.setText("as of " + editPayment.getLastStmtDate());
            payOffAmount.setText("$" + MakePaymentUtil.formatAmount(editPayment.getPayOffBal()));
        }

        // Clears the stored edit-payment option on each view build, so a choice is stored only by
        // a new row tap.
        MakePaymentUtil.clearEditPaymentAdditionalOption(getActivity());
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == R.id.current_balance_layout) {
            MakePaymentUtil.saveEditPaymentRadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.OutstandingCurrentBalance;
            MakePaymentUtil.saveEditPaymentAdditionalOption(getActivity(), selectedOption);
            // Saving happens before onBackPressed, so the choice is already stored when the master
            // goes back.
            masterFragment.onBackPressed();

        } else if (v.getId() == R.id.outstanding_balance_layout) {
            MakePaymentUtil.saveEditPaymentRadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.OutstandingStatementBalance;
            MakePaymentUtil.saveEditPaymentAdditionalOption(getActivity(), selectedOption);
            masterFragment.onBackPressed();

        } else if (v.getId() == R.id.pob_layout) {
            MakePaymentUtil.saveEditPaymentRadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.EstimatedPayOffAmount;
            MakePaymentUtil.saveEditPaymentAdditionalOption(getActivity(), selectedOption);
            masterFragment.onBackPressed();

        } else if (v.getId() == R.id.current_balance_question_mark) {
            MakePaymentUtil.saveEditPaymentRadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.OutstandingCurrentBalance;
            new EditPaymentAdditionalPaymentOptionsModal(getActivity(), selectedOption, arguments).show();

        } else if (v.getId() == R.id.statement_balance_question_mark) {
            MakePaymentUtil.saveEditPaymentRadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.OutstandingStatementBalance;
            new EditPaymentAdditionalPaymentOptionsModal(getActivity(), selectedOption, arguments).show();

        } else if (v.getId() == R.id.pob_question_mark) {
            MakePaymentUtil.saveEditPaymentRadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.EstimatedPayOffAmount;
            new EditPaymentAdditionalPaymentOptionsModal(getActivity(), selectedOption, arguments).show();
        }
    }

    private void updatePaymentOptions(final boolean hasPendingPayments,
            final boolean hasPostedPayments, final boolean isRevolver) {

        if (hasPendingPayments && !hasPostedPayments && !isRevolver) {
            // Show Outstanding Current Balance Option
            setBalanceLayoutsVisible(true, false, 	false);
            setAmountLinesVisible(true, true, 
                                  false,
                                  false);
        } else if (!hasPendingPayments && hasPostedPayments && !isRevolver) {
            // Show Outstanding Statement Balance Option
            setBalanceLayoutsVisible(false, true, false);
            setAmountLinesVisible(false, true, true, false);
        } else if (hasPendingPayments && hasPostedPayments && !isRevolver) {
            // Show Outstanding Current Balance Option and Outstanding Statement Balance Option
            setBalanceLayoutsVisible(true, true, false);
            setAmountLinesVisible(true, true, true, false);
        } else if (!hasPendingPayments && !hasPostedPayments && isRevolver) {
            // Show Pay off Option
            setBalanceLayoutsVisible(false, false, true);
            payOffAlert.setVisibility(View.GONE);
            setAmountLinesVisible(false, false, true, true);
        } else if (hasPendingPayments && !hasPostedPayments && isRevolver) {
            // Show Outstanding Current Balance and Pay off Options
            setBalanceLayoutsVisible(true, false, true);
            setAmountLinesVisible(true, true, false, true);
            dimPayOffOption();
        } else if (!hasPendingPayments && hasPostedPayments && isRevolver) {
            // Show Outstanding Statement Balance and Pay off Options
            setBalanceLayoutsVisible(false, true, true);
            setAmountLinesVisible(false, true, true, true);
            payOffAlert.setVisibility(View.GONE);
        } else if (hasPendingPayments && hasPostedPayments && isRevolver) {
            // Show Outstanding Current Balance, Outstanding Statement Balance, and
            // Pay off Options
            setBalanceLayoutsVisible(true, true, true);
            setAmountLinesVisible(true, true, true, true);
            dimPayOffOption();
        }

    }

    /**
     * Uses GONE, so hidden dividers take no space.
     */
    private void setAmountLinesVisible(final boolean line1, final boolean line2,
            final boolean line3, final boolean line4) {
        if (line1) {
            amountLine1.setVisibility(View.VISIBLE);
        } else {
            amountLine1.setVisibility(View.GONE);
        }
        if (line2) {
            amountLine2.setVisibility(View.VISIBLE);
        } else {
            amountLine2.setVisibility(View.GONE);
        }
        if (line3) {
            amountLine3.setVisibility(View.VISIBLE);
        } else {
            amountLine3.setVisibility(View.GONE);
        }
        if (line4) {
            amountLine4.setVisibility(View.VISIBLE);
        } else {
            amountLine4.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are hidden with GONE, so the visible rows close up without gaps.
     */
    private void setBalanceLayoutsVisible(final boolean current, final boolean outstanding,
            final boolean payOff) {
        if (current) {
            currentBalanceLayout.setVisibility(View.VISIBLE);
        } else {
            currentBalanceLayout.setVisibility(View.GONE);
        }
        if (outstanding) {
            outstandingBalanceLayout.setVisibility(View.VISIBLE);
        } else {
            outstandingBalanceLayout.setVisibility(View.GONE);
        }
        if (payOff) {
            payOffLayout.setVisibility(View.VISIBLE);
        } else {
            payOffLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the pay-off row so its taps stop reaching onClick, halves the opacity of amount,
     * label and alert, and forces the alert visible; nothing in this class undoes this.
     */
    private void dimPayOffOption() {
        payOffLayout.setEnabled(false);
        payOffAmount.setAlpha(0.5f);
        payOffLabel.setAlpha(0.5f);
        payOffAlert.setAlpha(0.5f);
        payOffAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // The only place this fragment sets its title, on every resume; relies on masterFragment
        // from onCreateView.
        masterFragment.setActionBarTitle(R.string.sub_section_title_edit_a_payment);

        super.onResume();
    }
}
