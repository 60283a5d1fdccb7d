/*
 * Lets the user pick an extra payment amount from up to three rows: outstanding current balance,
 * outstanding statement balance and estimated pay-off. onCreateView finds the master fragment by
 * tag, inflates a layout chosen by device type and calls initViews. initViews wires every row and
 * question mark to onClick, reads the MakePayment bean from MakePaymentUtil, shows or hides rows
 * and divider lines from its flags, and fills in the amounts. A row tap stores OTHERAMOUNT as the
 * step-1 radio choice plus the picked option through MakePaymentUtil, then calls the master's
 * onBackPressed; a question-mark tap only opens an AdditionalPaymentOptionsModal.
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
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.components.AdditionalPaymentOptionsModal;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedAdditionalPaymentOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedRadioOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.Map;

public class AdditionalPaymentOption extends BaseChildFragment implements OnClickListener {

    /**
     * Defaults to the MakePaymentMasterFragment class name and is replaced only when the arguments
     * carry Constants.currentMasterFragmentKey; it is the tag used to find masterFragment.
     */
    private String masterTag = MakePaymentMasterFragment.class.getSimpleName();

    private View rootView;
    private BaseMasterFragment masterFragment;
    private MakePayment makePayment;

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
     * Last option chosen in onClick; initViews resets it to null, and only the three row taps also
     * persist it through MakePaymentUtil.
     */
    private SelectedAdditionalPaymentOption selectedOption;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            masterTag = args.getString(Constants.currentMasterFragmentKey, masterTag);
        }
        // A fragment registered under masterTag must already exist in the activity's fragment
        // manager, because the cast result is used at once for the title and later for going back.
        masterFragment = (BaseMasterFragment)getActivity().getSupportFragmentManager().
                findFragmentByTag(masterTag);
        masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);

        // Tablets inflate make_payment_additional_amount and other devices
        // make_payment_additional_amount_tb; both layouts must contain every id initViews looks
        // up, or the casts and setOnClickListener calls fail on null.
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

        // Each newly built view starts with no option chosen.
        selectedOption = null;

        // When MakePaymentUtil returns no MakePayment, rows, lines and amounts keep whatever the
        // inflated layout defines.
        makePayment = MakePaymentUtil.getMakePayment(getActivity());
        if (makePayment != null) {
            // Update the display of payment options according to the payment status
            updatePaymentOptions(makePayment.isHasPendingPayments(), makePayment.isHasPostedPayments(), makePayment.isRevolver());

            // Must run after updatePaymentOptions: for a revolver with no pending and no posted
            // payments, updatePaymentOptions hides the pay-off alert, and this call can then dim
            // the row again and show the CBB alert text.
            showCbbPendingMessage(makePayment.isHasPendingCBBPayments(), makePayment.isHasPendingPayments(), makePayment.isRevolver());

            // Each amount is shown as "$" plus MakePaymentUtil.formatAmount of the bean value, and
            // the statement date as "as of " plus the date string as returned.
            currentBalanceAmount.setText("$" + MakePaymentUtil.formatAmount(makePayment.getOutstandingCurrBal()));
            statementBalanceAmount.setText("$" + MakePaymentUtil.formatAmount(makePayment.getOutstandingStmtBal()));
            statementBalanceAmountDate.setText("as of " + makePayment.getLastStmtDate());
            payOffAmount.setText("$" + MakePaymentUtil.formatAmount(makePayment.getPayOffBal()));
        }

        // Clears any stored additional option on every view build, so a choice from an earlier
        // visit is not kept unless the user taps a row again.
        MakePaymentUtil.clearAdditionalPaymentOption(getActivity());
        
        TrackingHelper.trackPage("additional_payment_options_picker-pg", (Map) null);
    }

    // For revolvers with pending CBB payments, dims the pay-off option and
    // shows the pending CBB payment alert.
    private void showCbbPendingMessage(boolean hasPendingCBBPayments, boolean hasPendingPayments, boolean isRevolver) {

        // Both branches do the same thing, so the outcome depends only on hasPendingCBBPayments
        // and isRevolver. For example, (true, false, true) reaches the second branch and gives the
        // same dimmed row and alert text as (true, true, true). A non-revolver is never changed
        // here.
        if (hasPendingCBBPayments && hasPendingPayments && isRevolver) {
            dimPayOffOption();
            payOffAlert.setText(getResources().getString(R.string.cbb_pay_off_pending_payment));
        } else if (hasPendingCBBPayments && isRevolver) {
            dimPayOffOption();
            payOffAlert.setText(getResources().getString(R.string.cbb_pay_off_pending_payment));
        }
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == R.id.current_balance_layout) {
            MakePaymentUtil.saveStep1RadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.OutstandingCurrentBalance;
            MakePaymentUtil.saveAdditionalPaymentOption(getActivity(), selectedOption);
            // Both values are saved before going back, so they are already stored when the master
            // handles the back press.
            masterFragment.onBackPressed();

        } else if (v.getId() == R.id.outstanding_balance_layout) {
            MakePaymentUtil.saveStep1RadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.OutstandingStatementBalance;
            MakePaymentUtil.saveAdditionalPaymentOption(getActivity(), selectedOption);
            masterFragment.onBackPressed();

        } else if (v.getId() == R.id.pob_layout) {
            MakePaymentUtil.saveStep1RadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.EstimatedPayOffAmount;
            MakePaymentUtil.saveAdditionalPaymentOption(getActivity(), selectedOption);
            masterFragment.onBackPressed();

        } else if (v.getId() == R.id.current_balance_question_mark) {
            MakePaymentUtil.saveStep1RadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.OutstandingCurrentBalance;
            new AdditionalPaymentOptionsModal(getActivity(), selectedOption).show();

        } else if (v.getId() == R.id.statement_balance_question_mark) {
        	// Only the statement and pay-off info taps log a tracking page; the current-balance
        	// info tap does not.
        	TrackingHelper.trackPage("statementbalanceoverlay-pg", (Map) null);
            MakePaymentUtil.saveStep1RadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.OutstandingStatementBalance;
            new AdditionalPaymentOptionsModal(getActivity(), selectedOption).show();

        } else if (v.getId() == R.id.pob_question_mark) {
        	TrackingHelper.trackPage("payoffquoteoverlay-pg", (Map) null);
            MakePaymentUtil.saveStep1RadioOption(getActivity(), SelectedRadioOption.OTHERAMOUNT);
            selectedOption = SelectedAdditionalPaymentOption.EstimatedPayOffAmount;
            new AdditionalPaymentOptionsModal(getActivity(), selectedOption).show();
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
    		// dimPayOffOption makes the alert visible but sets no text; in this class only
    		// showCbbPendingMessage sets alert text.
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
     * Uses GONE rather than INVISIBLE, so hidden dividers take no space in the layout.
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
     * Rows are also hidden with GONE, so the visible rows close up without gaps.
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
     * Disables the pay-off row so taps on it no longer reach onClick, fades its amount, label and
     * alert to half opacity, and forces the alert visible. Nothing in this class re-enables the
     * row or restores opacity; only a new inflation in onCreateView produces fresh views.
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
        // Sets the title on every resume as well as in onCreateView, and relies on masterFragment
        // having been found there.
        masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);

        super.onResume();
    }
}
