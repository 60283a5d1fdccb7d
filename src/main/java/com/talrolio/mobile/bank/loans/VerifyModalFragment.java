/*
 * Shows a full-screen, frameless dialog that confirms a loan payment before it is submitted.
 * onCreateView inflates the layout and binds its text views. It fills the views from the argument
 * bundle, one-time keys first and then auto-payment keys. It sets the confirm button text, the
 * date label and the analytics page from bundle flags, and wires both buttons. Confirming
 * dismisses the dialog and asks the host drawer activity's current fragment to make the one-time
 * payment or submit the auto-payment plan. Cancelling logs an analytics event, collapses the
 * auto-payment screen's expanded text when that screen is current, and dismisses the dialog.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

public class VerifyModalFragment extends DialogFragment {


	//Views of background fragment that we need access to
	private TextView amountView;
	private TextView accountBalanceView;
	private TextView toAccountBalanceView;
	private TextView paymentDateView;
	private TextView fromNicknameView;
	private TextView toNicknameView;
	private TextView frequencyView;

	/**
	 * Reads Payment Start Date when an auto frequency key is present in the arguments, and Payment
	 * Date otherwise.
	 */
	private TextView paymentDateLabel;
	// Main view of the dialog
	protected View contentView;
	// autoEditModeBoolean
	private boolean isAutoPayment;
	// isTotalPayoff..Used for OneTime Payments
	private boolean isTotalPayoff;

	/**
	 * STYLE_NO_FRAME with the app theme removes the dialog frame. configureDialog later handles
	 * the title, the size and the background.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Style of Alert Dialog Fragment */
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate our view and bind it to members
		contentView = inflater.inflate(R.layout.verify_modal, null);
		// Must run before bindArguments, which writes into the views looked up here. Without it,
		// those fields are still null.
		bindViews();

		// Bind any arguments
		Bundle args = getArguments();
		// The flag reads below call getBoolean on the bundle directly, so the fragment must have
		// arguments set before it is shown.
		bindArguments(args);

		// Remove the title and make the dialog fill the screen with a transparent background
		configureDialog();

		// Configure listeners for functional buttons
		setButtonListeners();

		// This is used to set the text of button to either Save or Schedule
		Bundle bundle = getArguments();
		isAutoPayment = bundle.getBoolean(BankExtraKeys.autoEditModeKey);
		isTotalPayoff = bundle.getBoolean(BankExtraKeys.editOneTimeKey);
		// Setting the text for schedule(OneTime)/autoScheduled(Auto_Scheduled
		// Payments) depending on the flag
		if (isAutoPayment == false && isTotalPayoff == false) {
			final Button oContinue = (Button) contentView.findViewById(R.id.modal_ok_button);
			oContinue.setText(getString(R.string.schedule_pay_button));
		}else{
			final Button oContinue = (Button) contentView.findViewById(R.id.modal_ok_button);
			oContinue.setText(getString(R.string.schedule_pay_save_payment));
		}

		//For autoScheduling
		if(bundle.containsKey(BankExtraKeys.autoFrequencyKey)){
			paymentDateLabel.setText("Payment Start Date");
		}else{
			paymentDateLabel.setText("Payment Date");
		}

		// The analytics page depends only on the auto flag, so a total-payoff one-time payment is
		// still tracked as the one-time verify page.
		if (isAutoPayment) {
			BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_auto_verify_modal);
		} else {
			BankTrackingHelper.trackPageById(R.string.bank_analytics_loan_pay_onetime_verify_modal);
		}

		return contentView;
	}

	/**
	 * Looks up views inside contentView, so the layout must be inflated first.
	 */
	private void bindViews() {
		amountView = (TextView) contentView.findViewById(R.id.dpl_acct_amount_value);
		accountBalanceView = (TextView) contentView.findViewById(R.id.dpl_acct_balance);
		toAccountBalanceView = (TextView) contentView.findViewById(R.id.dpl_to_acct_balance);
		paymentDateView = (TextView) contentView.findViewById(R.id.dpl_payment_date_value);

		fromNicknameView = (TextView) contentView.findViewById(R.id.dpl_acct_nickname);
		toNicknameView = (TextView) contentView.findViewById(R.id.dpl_to_acct_nickname);
		frequencyView = (TextView)contentView.findViewById(R.id.dpl_frequency_value);
		paymentDateLabel = (TextView)contentView.findViewById(R.id.dpl_payment_date_name);
	}

	 /** Binds arguments that were passed in to this method for exaample, payment amounts etc*/
    private void bindArguments(final Bundle args) {
        // Bind the arguments for One-Time payments
        bindPayArguments(args);
        // Bind the arguments for Auto-Payments
        bindAutoArguments(args);
    }

	/**
	 * Runs after bindPayArguments and writes into the same views. When a bundle holds both sets of
	 * keys, the auto values win: for example, an amount from auto_amount_due replaces the one-time
	 * amount.
	 */
	private void bindAutoArguments(Bundle args) {
		if (args != null) {
			if (args.containsKey("auto_amount_due")) {
				// The amount is stored as a long and turned into its decimal digits before
				// formatting. For example, 12345 is passed to formatAmount as the string 12345.
				String result = BankStringFormatter.formatAmount(Long.toString(getArguments().getLong(
						"auto_amount_due")));
				amountView.setText(result);
			}

			if (args.containsKey(BankExtraKeys.autoAccountNameKey)) {
				accountBalanceView.setText(getArguments().getString(BankExtraKeys.autoAccountNameKey));
			}

			if (args.containsKey("auto_pay_to")) {
				toAccountBalanceView.setText(getArguments().getString("auto_pay_to"));
			}

			if (args.containsKey("auto_payment_date")) {
				final String date = getArguments().getString("auto_payment_date");
				paymentDateView.setText(date);
			}

			//Setting ordinals if they come in bundle

			if(args.containsKey(BankExtraKeys.autoFrequencyKey)){

				final String freqNumber = getArguments().getString(BankExtraKeys.autoFrequencyKey);
				// lastDay selects the last_day_every_month string. Any other non-null value must
				// be a whole number, or parseInt throws NumberFormatException. A null value leaves
				// the frequency text as it was.
				if("lastDay".equals(freqNumber)){
					frequencyView.setText(getResources().getString(R.string.last_day_every_month));
				}
				else if(freqNumber != null){
					final int frequency = Integer.parseInt(freqNumber);
					// For example, 15 gives 15th of Every Month and 22 gives 22nd of Every Month.
					frequencyView.setText(freqNumber+ordinalSuffix(frequency)+" of Every Month");
				}

			}

		}
		if (args.containsKey("auto_pay_from_header")) {
			fromNicknameView.setText(getArguments().getString("auto_pay_from_header"));
		}

		if (args.containsKey("auto_pay_to_header")) {
			toNicknameView.setText(getArguments().getString("auto_pay_to_header"));
		}

	}

	//Returns ordinal for the Payment Frequency
	public String ordinalSuffix(int n) {
	    // Lists the days of a month that take st, nd or rd. 11, 12 and 13 fall to the default and
	    // get th, as does any other int, including 0 or a negative value.
	    switch(n) {
	    case 1:
	    case 21:
	    case 31:
	        return "st";

	    case 2:
	    case 22:
	        return  "nd";

	    case 3:
	    case 23:
	        return  "rd";

	    default:
	        return  "th";

  }

	}

	/**
	 * Fills the views shared with the auto-payment keys. Each key is optional, and an absent key
	 * leaves that view's layout text in place.
	 */
	private void bindPayArguments(Bundle args) {
		if (args != null) {

			if (args.containsKey("date")) {
				String result = BankStringFormatter.formatAmount(Long.toString(getArguments().getLong("date")));
				amountView.setText(result);
			}

			if (args.containsKey("accName")) {
				accountBalanceView.setText(getArguments().getString("accName"));
			}

			if (args.containsKey("pay_to")) {
				toAccountBalanceView.setText(getArguments().getString("pay_to"));
			}

			if (args.containsKey("pay_date")) {
				final String date = getArguments().getString("pay_date");
				paymentDateView.setText(date);
			}

			if (args.containsKey("pay_from_header")) {
				fromNicknameView.setText(getArguments().getString("pay_from_header"));
			}

			if (args.containsKey("pay_to_header")) {
				toNicknameView.setText(getArguments().getString("pay_to_header"));
			}
		}

	}

	private void setButtonListeners() {
		final Button cancelButton = (Button) contentView.findViewById(R.id.modal_alert_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				//For tagging the anlytics
				final HashMap<String, Object> extraValues = new HashMap<String, Object>();

				extraValues.put(DiscoverActivityManager.getActiveActivity().getResources()
						.getString(R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources()
						.getString(R.string.bank_analytics_loan_pay_cancel_pmnt_confirm));
				TrackingHelper.trackPageView(null, extraValues);

				// Assumes the host activity is a BankDrawerActivity; any other host makes this
				// cast throw ClassCastException.
				final Fragment currentFragment = ((BankDrawerActivity)getActivity()).getCurrentFragment();
				if(currentFragment instanceof ScheduleAutoLoanPaymentFragment){
					// Resets the auto-payment screen's expandable section, reached through static
					// fields, to collapsed with the expand icon, so it is not left open after a
					// cancel.
					ScheduleAutoLoanPaymentFragment.directExpandedText.setVisibility(View.GONE);
					ScheduleAutoLoanPaymentFragment.expandCollapseIcon.setBackgroundResource(R.drawable.expand_icon);
				}
				VerifyModalFragment.this.dismiss();
			}

		});

		final Button okButton = (Button) contentView.findViewById(R.id.modal_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				//For tagging the anlytics
				final HashMap<String, Object> tagValues = new HashMap<String, Object>();
				tagValues.put(DiscoverActivityManager.getActiveActivity().getResources()
						.getString(R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources()
						.getString(R.string.bank_analytics_loan_pay_schedule_pmnt));
				TrackingHelper.trackPageView(null, tagValues);

				// The dialog is dismissed first, and then the current fragment submits with false
				// passed in. If the current fragment is of neither type, the dialog closes and
				// nothing is submitted.
				VerifyModalFragment.this.dismiss();
				final Fragment currentFragment = ((BankDrawerActivity)getActivity()).getCurrentFragment();
				if(currentFragment instanceof ScheduleLoanPaymentFragment){
					((ScheduleLoanPaymentFragment)currentFragment).makeScheduledPayment(false);
				}
				if(currentFragment instanceof ScheduleAutoLoanPaymentFragment){
					((ScheduleAutoLoanPaymentFragment)currentFragment).submitPaymentPlan(false);
				}
			}

		});
	}

	/**
	 * Uses getDialog, which a DialogFragment has created by the time onCreateView runs. The
	 * MATCH_PARENT size and the transparent drawable work together with the no-frame style set in
	 * onCreate.
	 */
	private void configureDialog() {
        final Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
