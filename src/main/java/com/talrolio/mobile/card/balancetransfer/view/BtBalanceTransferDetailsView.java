/*
 * Builds the balance transfer verify or summary screen from an offer and the entered accounts, all
 * during construction. initViews inflates the layout and calls showStep to set the header,
 * progress indicator and buttons for the step. It then calls addAccountViews, which adds one row
 * per account while summing totalAmount and collecting creditor names and amounts. Those results
 * feed the transfer amount text and, on the summary step, an analytics page view. The fee and
 * remaining credit are set later through setters, and the duplicate-transaction callback turns the
 * header into an error message shown in a web view.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtConfirmTransfer;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.listener.BtDuplicateTransactionListener;
import com.talrolio.mobile.card.balancetransfer.utils.BTVerifyPageHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class is used to display an entered account
 * <p> This account is used in two places
 * <br>1. In Verify page as part of first four step progress indicator
 * <br>2. In Summary page as part of last step progress indicator
 * <p> The view changes its displayable elements based on current step 
 */
public class BtBalanceTransferDetailsView extends LinearLayout implements BtDuplicateTransactionListener{

	/**
	 * Variables built with views initialized in Init Views
	 */
	private Context context;
	private LayoutInflater inflater;
	private Resources resources;
	public LinearLayout headerLayout;
	private ImageView errorImage;
	private ScrollView scrollView;
	private LinearLayout summaryHeaderLayout, accountsLayout;
	/**
	 * transferTypeVal is reassigned for each account row, so after construction it holds the last
	 * row's view.
	 */
	private TextView header, promoText, creditText, transferFeeText, transferAmountText, remainingCreditText, transferTypeVal;
	private WebView summaryHeaderMessage;
	private TextView summaryHeader, manageAlertsMessage;
	private Button continueButton;
	private TextView cancelLabel;
	/**
	 * Created for every step, but added to the header only on the verify step.
	 */
	public HeaderFourStepProgressIndicator progressIndicator;

	/**
	 * List of entered data to be displayed in summary view
	 */
	private ArrayList<BtEnteredAccountBean> enteredAccounts;
	/**
	 * showStep switches on the literals 3 and 4, not on these fields, so the values here must stay
	 * equal to those literals.
	 */
	public static int verifyStep = 3;
	public static int summaryStep = 4;
	private BtOffersItem offer;
	private BtConfirmTransfer confirmTransfer;
	/**
	 * Starts at 0 and is only added to by addAccountViews, so it ends as the sum of the parsed
	 * transfer amounts.
	 */
	private double totalAmount;
	/**
	 * Set only by setDuplicateTransactionError and read through getDuplicate.
	 */
	public boolean duplicateFound;
	/**
	 * Filled in account order by addAccountViews and read by the summary analytics block.
	 */
	public ArrayList<String> creditorNames = new ArrayList<String>();
	public ArrayList<String> amounts = new ArrayList<String>();

	/**
	 * Always two decimals with grouping commas, e.g. 1234.5 gives "1,234.50" and 0.5 gives "0.50".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("#,###,##0.00");

	/**
	 * Constructor
	 * @param context
	 * @param step	current step, verify or summary
	 * @param offer
	 * @param cont	Continue button onclick handler
	 * @param cancel	Cancel label onclick handler, may be null
	 * @param entered	entered accounts
	 */
	public BtBalanceTransferDetailsView(final Context context, final int step, final BtOffersItem offer, final Runnable cont, final Runnable cancel, final ArrayList<BtEnteredAccountBean> entered) {
		super(context);
		initViews(context, step, entered, offer, cont, cancel);
	}

	public BtBalanceTransferDetailsView(final Context context, final int step, final BtOffersItem offer, final Runnable cont, final Runnable cancel, final ArrayList<BtEnteredAccountBean> entered, BtConfirmTransfer  confirmTransfer) {
		super(context);
		// Assigned before initViews, because initViews reads it to show the summary message.
		this.confirmTransfer = confirmTransfer;
		initViews(context, step, entered, offer, cont, cancel);
	}

	/**
	 * Initializes all members and calls methods that
	 * add account views to be rendered and programs the view to display
	 */
	private void initViews(final Context context,final int step, final ArrayList<BtEnteredAccountBean> entered, final BtOffersItem offer, final Runnable cont, final Runnable cancel) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view lets the later findViewById calls on this find the inflated
		// children.
		final View mainView = inflater.inflate(R.layout.bt_balance_transfer_detail_view, this, true);
		this.context = context;
		resources = context.getResources();
		this.offer = offer;
		enteredAccounts = entered;
		scrollView = (ScrollView)findViewById(R.id.bt_balance_transfer_scrollview);
		summaryHeaderLayout = (LinearLayout)findViewById(R.id.summary_header_layout);
		summaryHeaderMessage = (WebView)findViewById(R.id.bt_summary_header_message);
		errorImage = (ImageView)findViewById(R.id.bt_summary_header_error_image);
		summaryHeader = (TextView) findViewById(R.id.bt_summary_header);
		header = (TextView)findViewById(R.id.header);
		continueButton = (Button)findViewById(R.id.bt_trans_continue_button);
		cancelLabel = (TextView)findViewById(R.id.bt_trans_cancel_label);
		progressIndicator = new HeaderFourStepProgressIndicator(context);
		headerLayout = (LinearLayout) mainView.findViewById(R.id.headerLL);
		manageAlertsMessage = (TextView) mainView.findViewById(R.id.bt_manage_alerts_message);
		// showStep uses only views that have already been looked up above, so it can run before
		// the account fields are found.
		showStep(step);
		accountsLayout = (LinearLayout)findViewById(R.id.accounts);
		promoText = (TextView)findViewById(R.id.promoTv);
		creditText = (TextView)findViewById(R.id.credit);
		transferAmountText = (TextView)findViewById(R.id.transfer_amount);
		transferFeeText = (TextView)findViewById(R.id.transfer_fee);
		remainingCreditText = (TextView)findViewById(R.id.remining_credit);
		// Must run before the transfer amount is shown, since it computes totalAmount. It must
		// also run before the analytics block, since it fills amounts and creditorNames.
		addAccountViews();
		promoText.setText(offer.getAprText() + " " + offer.getPromoText().trim());

		// Compares the text after the first dot with "0". "5000.0" formats 5000 as "$5,000.00",
		// while "5000.50" goes through amountFormat as "$5,000.50". With no dot the whole string
		// is compared, so "5000" takes the second branch.
		if(offer.getAvailableCredit().substring(offer.getAvailableCredit().indexOf(".") + 1, offer.getAvailableCredit().length()).equalsIgnoreCase("0")) {
			creditText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(parseAmount(offer.getAvailableCredit().substring(0,offer.getAvailableCredit().indexOf(".")))));
		}else{
			creditText.setText("$" + amountFormat.format(parseAmount(offer.getAvailableCredit())));
		}

		// String.valueOf gives, for example, "1500.0" for a 1500 total, whose fraction is "0"; its
		// integer part then formats as "$1,500.00". A 1500.5 total formats directly as
		// "$1,500.50".
		if(String.valueOf(totalAmount).substring(String.valueOf(totalAmount).indexOf(".") + 1, String.valueOf(totalAmount).length()).equalsIgnoreCase("0")) {
			transferAmountText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(parseAmount(String.valueOf(totalAmount).substring(0,String.valueOf(totalAmount).indexOf(".")))));
		}else{
			//Extracting just the amount and setting it to the textview
			transferAmountText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(totalAmount));
		}

		if(confirmTransfer != null && confirmTransfer.getDisplayMessage() != null) {
			// The message appears only when the second constructor received a confirmTransfer with
			// a display message. The zero-margin body makes the HTML sit flush.
			summaryHeaderMessage.loadData("<body style='margin:0;padding:0;'>"+ confirmTransfer.getDisplayMessage()+"</body>", "text/html", null);
			summaryHeaderMessage.setBackgroundColor(context.getResources().getColor(R.color.card_body_color));
		}
		// cont is invoked on click without a null check, so callers must pass a handler.
		continueButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				cont.run();
			}
		});
		// When cancel is null, the label gets no click handler.
		if(cancel != null) {
			cancelLabel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					cancel.run();
				}
			});
		}
		BtUtil.setupFooterLinks(mainView, context);

		// Analytics Tracking Omniture
		if(step == summaryStep){
			HashMap<String, Object> omnitureData = new HashMap<String, Object>();
			omnitureData.put("events", "event46,event47");

			String prodVal = "";
			String nameVal = "";
			// Each amount is appended as its own product entry with no separator between entries,
			// e.g. "100" and "250" give ";;;;event47=100;;;;event47=250".
			if(amounts.size()>0){
				for (int i = 0; i < amounts.size(); i++) {
					if(i == 0){
						prodVal = prodVal+";;;;event47="+amounts.get(i);
					}else{
						prodVal = prodVal+";;;;event47="+amounts.get(i);
					}

				}
			}
			omnitureData.put("&&products", prodVal );

			if(offer.isEsign()){
				omnitureData.put("my.eVar5", "DiscoverCard:BalanceTransfer:Esign-Y");
			}else{
				omnitureData.put("my.eVar5", "DiscoverCard:BalanceTransfer:Esign-N");
			}

			// Creditor names are joined with "|", e.g. "A" and "B" give "A|B".
			if(creditorNames.size()>0){
				for (int i = 0; i < creditorNames.size(); i++) {
					if(i == 0){
						nameVal = nameVal+creditorNames.get(i);
					}else{
						nameVal = nameVal+"|"+creditorNames.get(i);
					}

				}
			}

			omnitureData.put("my.eVar46", nameVal );

			TrackingHelper.trackPageView("BT_Step4_Transfer_Request_Confirmation-pg", omnitureData);
		}

	}

	/**
	 *  Checks entered step and hides/shows views
	 */
	private void showStep(final int step){
		// Step 3 hides the summary header and shows the progress indicator at Verify. Step 4
		// retitles the header, shows the alerts message on phones, relabels the continue button
		// and hides cancel. Any other step leaves the layout as inflated.
		switch(step){
			case 3:
				summaryHeaderLayout.setVisibility(View.GONE);
				headerLayout.addView(progressIndicator);
				// If BtUtil.isBicEligible(offer) is false, the indicator's step container is
				// hidden.
				if(!BtUtil.isBicEligible(offer)){
					progressIndicator.hideStepContainer();
				}
				progressIndicator.setCurrentStep(HeaderFourStepProgressIndicator.Step.Verify.ordinal());
				break;
			case 4:
				header.setText(resources.getText(R.string.bt_summary));
				if(!Utils.isTablet(getContext()))
					manageAlertsMessage.setVisibility(View.VISIBLE);
				continueButton.setText(resources.getString(R.string.bt_manage_alerts));
				cancelLabel.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Sets the transfer fee text, dropping a zero fraction
	 */
	public void setTransferFee(final String transferFee) {
		if (transferFeeText != null) {
			try{
				transferFee.replaceAll(".00", "");
				// Takes the text after the first dot: "25.00" and "25.0" show "$25", while "25.50"
				// shows "$25.50". With no dot the whole string is compared, so "25" also shows
				// "$25".
				String subStr = transferFee.substring(transferFee.indexOf(".") + 1, transferFee.length());
				if(subStr.equalsIgnoreCase("00") || subStr.equalsIgnoreCase("0")){
					transferFeeText.setText("$"+transferFee.substring(0, transferFee.indexOf(".")));
				}else {
					transferFeeText.setText("$"+transferFee);
				}
			}catch(Exception e){
				// Any exception from this parsing falls back to the raw fee with a dollar sign.
				transferFeeText.setText("$"+transferFee);
			}

		}
	}

	/**
	 * Fetches the entered account info added to entered account views and renders
	 * them based on user entry barring transfer fee, promo text and credit (since they come from BtOffersItem)
	 */
	private void addAccountViews() {
		// enteredAccounts must be non-null. An empty list adds no rows and leaves totalAmount at
		// 0.
		BtEnteredAccountBean enteredAccountBean = null;

		// Create a view for each account
		for (int i = 0; i < enteredAccounts.size(); i++) {
			// A row inflated with a null root gets no parent layout parameters until the addView
			// at the end of the loop.
			final View accountView = inflater.inflate(R.layout.bt_verify_account_item, null);
			enteredAccountBean = enteredAccounts.get(i);

			//Extracting child-views from the inflated view
			final TextView accountNo = (TextView)accountView.findViewById(R.id.accountNo);
			final TextView accountNumber = (TextView) accountView.findViewById(R.id.accountNumber);
			final TextView accountTitle = (TextView)accountView.findViewById(R.id.account_title);
			final TextView transferAmount = (TextView) accountView.findViewById(R.id.transferAmount);
			final TextView creditorName1 = (TextView) accountView.findViewById(R.id.creditorName1);
			final TextView creditorName2 = (TextView) accountView.findViewById(R.id.creditorName2);
			final TextView creditorName3 = (TextView) accountView.findViewById(R.id.creditorName3);
			transferTypeVal = (TextView) accountView.findViewById(R.id.transfer_type_val);
			final TextView creditorAddressLabel = (TextView)accountView.findViewById(R.id.creditor_address_label);
			final TextView creditorNameLabel = (TextView)accountView.findViewById(R.id.creditor_name_label);
			final TextView transferTypeLabel = (TextView)accountView.findViewById(R.id.transfer_type_label);
			final TextView transferAmountLabel = (TextView)accountView.findViewById(R.id.transfer_amount_label);

			// Rows are numbered only when there is more than one account, e.g. the second of three
			// shows " 2". A single account hides both number and title.
			if (enteredAccounts.size() > 1){
				accountNo.setText(" "+ (i+1));
			}else{
				accountNo.setVisibility(View.GONE);
				accountTitle.setVisibility(View.GONE);
			}

			// Flagged accounts are labelled as a checking deposit; the amount label changes only
			// on phones.
			if(BTVerifyPageHelper.isAccountFlagged(enteredAccountBean)){
				transferTypeVal.setText("Deposit into Checking");
				if(!Utils.isTablet(context))
					transferAmountLabel.setText("Deposit Amount:");
			}else{
				transferTypeVal.setText("Pay off Creditors");
			}
			accountNumber.setText(BtUtil.maskAccountNumber(enteredAccountBean.getAccountNumber()));
			// parseAmount strips the commas first, so "1,200.5" becomes 1200.5 and shows
			// "$1,200.50".
			transferAmount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(parseAmount(enteredAccountBean.getTransferAmount())));

			// The raw entered string is stored, not the parsed value, so analytics gets the text
			// as typed.
			amounts.add(enteredAccountBean.getTransferAmount());
			creditorName1.setText(enteredAccountBean.getCreditorName1());
			creditorNames.add(enteredAccountBean.getCreditorName1());

			// Primary accounts relabel the creditor name; the tablet label has no colon.
			if(enteredAccountBean.isPrimaryAccount()){
				if(Utils.isTablet(context))
					creditorNameLabel.setText("Financial Institution");
				else{
					creditorNameLabel.setText("Financial Institution:");
				}
			}

			//hiding the address lines that are missing
			if(BTVerifyPageHelper.isAddressLine1Missing(enteredAccountBean)){
				creditorName2.setVisibility(View.GONE);
				creditorAddressLabel.setVisibility(View.GONE);
			}else{
				creditorName2.setText(enteredAccountBean.getCreditorName2());
			}
			if(BTVerifyPageHelper.isCityStateZipEmpty(enteredAccountBean)){
				creditorName3.setVisibility(View.GONE);
				creditorAddressLabel.setVisibility(View.GONE);
			}else{
				creditorName3.setText(enteredAccountBean.getCity() + ", " + enteredAccountBean.getState() + " " + enteredAccountBean.getZip());
			}
			totalAmount = totalAmount + parseAmount(enteredAccountBean.getTransferAmount());
			accountsLayout.addView(accountView);
		}
	}

	/**
	 * Drops the first character, the "$" added by setRemainingCredit, and all commas: "$1,234.50"
	 * gives "1234.50". Remaining credit must have been set first, because substring(1) throws on
	 * empty text.
	 */
	public String getRemainingCredit(){return remainingCreditText.getText().toString().substring(1).replaceAll(",", "");}

	/**
	 * Set the remaining credit amount
	 * @param remingCredit remaining credit, ignored when null
	 */
	public void setRemainingCredit(final String remingCredit) {
		// For example, "2500" shows "$2,500.00".
		if (remingCredit != null)
			remainingCreditText.setText("$" + amountFormat.format(parseAmount(String.valueOf(remingCredit))));
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.card.balancetransfer.listener.BtDuplicateTransactionListener#setDuplicateTransactionError(java.lang.String)
	 */
	@Override
	public void setDuplicateTransactionError(final String resp) {
		// Besides setting the flag, this shows the error image and the summary header layout,
		// which showStep hides on the verify step. It then scrolls to the top so the message is in
		// view.
		duplicateFound = true;
		summaryHeader.setVisibility(View.GONE);
		errorImage.setVisibility(View.VISIBLE);
		summaryHeaderLayout.setVisibility(VISIBLE);
		summaryHeaderMessage.loadData("<body style='margin:0;padding:0;'>"+resp+"</body>", "text/html", null);

		summaryHeaderMessage.setBackgroundColor(context.getResources().getColor(R.color.card_body_color));
		scrollView.smoothScrollTo(0, 0);
	}


	public boolean getDuplicate() {
		return duplicateFound;
	}

	private double parseAmount(final String amount){

		// Every comma is removed before parsing, so "1,234.56" gives 1234.56. Non-numeric text
		// throws NumberFormatException.
		return Double.valueOf(amount.contains(",")? amount.replace(",", ""):amount);
	}

}
