package com.talrolio.mobile.bank.ui.table;

import android.content.Context;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItemWithImage;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to encapsulate object instantiation and population for use in
 * lists that may be found across the bank application
 */
public class ListItemGenerator {
	//Fields used amongst several methods
	private ViewPagerListItem viewPagerItem;
	/**
	 * Both fields are replaced on every build call. After a call they point at the item just
	 * returned, and the create methods rely on that.
	 */
	private ReverseViewPagerListItem reverseViewPagerItem;
	
	private Context context = null;
	
	//Constructor for this class
	public ListItemGenerator(final Context context) {
		this.context = context;
	}

	private void createViewPagerItem(){
		viewPagerItem = new ViewPagerListItem(context);
	}
	
	private void createReverseViewPagerItem(){
		reverseViewPagerItem = new ReverseViewPagerListItem(context);
	}
	
	/**
	 * Base logic used to create items with a Data Label and a value set
	 * 
	 * @param id a resource id to build the label with
	 * @param value a value to pair with the data label
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem buildItem(final int id, final String value) {
		createViewPagerItem();
		// A new item is made on every call, so rows never share a view. When value is null the
		// item comes back blank: no label text is set and the bottom label stays visible.
		if (value != null) {
			viewPagerItem.getTopLabel().setText(id);
			viewPagerItem.getMiddleLabel().setText(value);
			viewPagerItem.getBottomLabel().setVisibility(View.GONE);
		}
		return viewPagerItem;
	}
	
	/**
	 * Base logic used to create items with a Data Label and a value set
	 * that renders using the ReverseViewPagerListItem
	 * 
	 * @param id a resource id to build the label with
	 * @param value a string value to pair with the data label
	 * @return ReverseViewPagerListItem
	 */
	public ReverseViewPagerListItem buildReverseItem(final int id, final String value) {
		// Same rules as buildItem: a fresh item on every call, left blank when value is null.
		createReverseViewPagerItem();
		if (value != null) {
			reverseViewPagerItem.getTopLabel().setText(id);
			reverseViewPagerItem.getMiddleLabel().setText(value);
			reverseViewPagerItem.getBottomLabel().setVisibility(View.GONE);
		}
		return reverseViewPagerItem;
	}
	
	/**
	 * Base logic used to create items with a Data Label and a value set. This will create a view
	 * with an image. 
	 * 
	 * @param id a resource id to build the label with
	 * @param value a value to pair with the data label
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem buildImageItem(final int id, final String value) {
		// Unlike buildItem, this leaves the viewPagerItem field unchanged.
		final ViewPagerListItemWithImage viewPagerListItemWithImage = new ViewPagerListItemWithImage(context);
		if (value != null) {
			viewPagerListItemWithImage.getTopLabel().setText(id);
			viewPagerListItemWithImage.getMiddleLabel().setText(value);
			viewPagerListItemWithImage.getBottomLabel().setVisibility(View.GONE);
		}
		return viewPagerListItemWithImage;
	}
	
	/**
	 * 
	 * @param memo memo to add to the list item
	 * @return ListItem containing the memo text
	 */
	public ViewPagerListItem createMemoItem(final String memo) {
		String memoText;
		// Null becomes an empty string, so buildItem still sets the memo label and hides the
		// bottom label.
		memoText = (memo == null) ? "" : memo;
		viewPagerItem = new ViewPagerListItem(context);
		buildItem(R.string.memo, memoText);
		// buildItem reassigns viewPagerItem, so this styles the item it just built, which is the
		// one returned. This step must come after buildItem.
		if (BankDrawerActivity.isTablet) {
			viewPagerItem.getMiddleLabel().setTextAppearance(context, R.style.smallest_copy);
		}
		return viewPagerItem;
	}
	
	/**
	 * 
	 * @param amount String amount to add to a list item
	 * @return ListItem containing the amount
	 */
	public ViewPagerListItem createAmountItem(final String amount) {
		return buildItem(R.string.amount, BankStringFormatter.formatAmount(amount));
	}
	
	/**
	 * 
	 * @param value String amount to add to a list item
	 * @return ListItem containing the amount
	 */
	public ViewPagerListItem createAmountToSaveItem(final String value) {
		final ViewPagerListItem amountItem = buildItem(R.string.amount_to_save, BankStringFormatter.formatAmount(value));
		// The style is applied after buildItem. On tablets the top label is restyled as well.
		amountItem.getMiddleLabel().setTextAppearance(context, R.style.page_title_no_bold);
		if(BankDrawerActivity.isTablet) {
			amountItem.getTopLabel().setTextAppearance(context, R.style.light_static_text);
		}
		return amountItem;
	}
	
	/**
	 * 
	 * @param value long amount to add to a list item
	 * @return ListItem containing the amount
	 */
	public ViewPagerListItem createAmountItemFromCents(final long value) {
		return buildItem(R.string.amount, BankStringFormatter.convertCentsToDollars(value));
	}
	
	/**
	 * 
	 * @param sendOn Date sendOn to add to a list item
	 * @return ListItem containing the sendOn as string
	 */
	public ViewPagerListItem createSendOnItem(final String sendOn) {
		return buildItem(R.string.send_on, sendOn);
	}	
	
	/**
	 * 
	 * @param sendOn Date sendOn to add to a list item
	 * @return ListItem containing the sendOn as string
	 */
	public ViewPagerListItem createSendOnAutoItem(final String sendOn) {
		return buildItem(R.string.send_on_auto, sendOn);
	}
	
	/**
	 * 
	 * @param sendOn Date sendOn to add to a list item
	 * @return ListItem containing the sendOn as string
	 */
	public ViewPagerListItem createSendOnOtpItem(final String sendOn) {
		return buildItem(R.string.send_on_otp, sendOn);
	}
	
	
	/**
	 * 
	 * @param deliverBy Date delivery date to add to a list item
	 * @return ListItem containing the delivery date as string
	 */
	public ViewPagerListItem createDeliverByItem(final String deliverBy) {
		return buildItem(R.string.deliver_by, deliverBy);
	}
	
	/**
	 * 
	 * @param arriveBy Date arrival date to add to a list item
	 * @return ListItem containing the arrival date as string
	 */
	public ViewPagerListItem createArriveByItem(final String arriveBy) {
		final ViewPagerListItem arriveItem = buildItem(R.string.arrive_by, arriveBy);
		arriveItem.getTopLabel().setTag(context.getResources().getString(R.string.arrive_by_label));
		arriveItem.getMiddleLabel().setTag(context.getResources().getString(R.string.arrive_by));
		return arriveItem;
	}
	
	/**
	 * 
	 * @param availableBy Date availableBy date to add to a list item
	 * @return ListItem containing the availableBy date as string
	 */
	public ViewPagerListItem createAvailableByItem(final String availableBy) {
		return buildItem(R.string.available_by, availableBy);
	}	
	
	/**
	 * 
	 * @param frequency to add to a list item
	 * @return ListItem containing the frequency 
	 */
	public ViewPagerListItem createFrequencyItem(final String frequency) {
		// Matches either the raw "one_time_transfer" code or the localized one-time text, ignoring
		// case. One-time rows use the plain layout. Every other value, null included, gets the
		// image layout, and a null value leaves that item's labels unset.
		final boolean isOneTime = "one_time_transfer".equalsIgnoreCase(frequency) 
				|| context.getResources().getString(R.string.one_time).equalsIgnoreCase(frequency);
		
		return (isOneTime ? buildItem(R.string.frequency, frequency) : buildImageItem(R.string.frequency, frequency));
	}	
	

	
	/**
	 * 
	 * @param payeeId Payee Name
	 * @return ListItem containing the payee
	 */
	public ViewPagerListItem createPayeeItem(final String payeeId) {
		return buildItem(R.string.payee, payeeId);
	}
	
	/**
	 * 
	 * @param accountEndingIn "nn12" to add to a list item
	 * @return ListItem containing the account ending in 
	 */
	public ViewPagerListItem createAccountEndingItem(final String accountEndingIn, final String nickname) {
		
		// The top label becomes the label text, a space and the ending in parentheses. For
		// example, ending "nn12" gives "<label> (nn12)".
		final StringBuilder accountEndingInWithParenthesis = new StringBuilder(context.getString(R.string.pay_from_acct_ending_in))
		.append(" ")
		.append("(")
		.append(accountEndingIn)
		.append(")");
		// R.string.empty is passed only so buildItem fills the labels and hides the bottom one;
		// the top label is overwritten just below. A null nickname leaves the middle label unset
		// and the bottom label visible.
		ViewPagerListItem accountEndingListItem = buildItem(R.string.empty, nickname);
		accountEndingListItem.getTopLabel().setText(accountEndingInWithParenthesis);
		return accountEndingListItem;
	}
	
	/**
	 * 
	 * @param accountEndingIn "nn12" to add to a list item
	 * @return ListItem containing the account ending in
	 */
	public ViewPagerListItem createCreditFromItem(final String accountEndingIn, final String nickname) {
		
		// Built the same way as createAccountEndingItem, with the credit-from label. The middle
		// label is restyled afterwards, and on tablets the top label too.
		final StringBuilder accountEndingInWithParenthesis = new StringBuilder(context.getString(R.string.credit_from))
		.append(" ")
		.append("(")
		.append(accountEndingIn)
		.append(")");
		final ViewPagerListItem accountEndingListItem = buildItem(R.string.empty, nickname);
		accountEndingListItem.getTopLabel().setText(accountEndingInWithParenthesis);
		accountEndingListItem.getMiddleLabel().setTextAppearance(context, R.style.page_title_no_bold);
		if(BankDrawerActivity.isTablet) {
			accountEndingListItem.getTopLabel().setTextAppearance(context, R.style.light_static_text);
		}
		return accountEndingListItem;
	}
	
	/**
	 * 
	 * @param value "nn12" to add to a list item
	 * @return ListItem containing the account ending in
	 */
	public ViewPagerListItem createCreditToItem(final String value) {
		
		final StringBuilder accountEndingInWithParenthesis = new StringBuilder(context.getString(R.string.credit_to_value))
				.append(" " + value);
		// This concatenation is never null, so buildItem always sets the labels. The middle text
		// is then replaced by the builder's text, which puts a space before value.
		final ViewPagerListItem creditToListItem = buildItem(R.string.credit_to_save, context.getString(R.string.credit_to_value) + value);
		creditToListItem.getMiddleLabel().setText(accountEndingInWithParenthesis);
		creditToListItem.getMiddleLabel().setTextAppearance(context, R.style.page_title_no_bold);
		if(BankDrawerActivity.isTablet) {
			creditToListItem.getTopLabel().setTextAppearance(context, R.style.light_static_text);
		}
		return creditToListItem;
	}	
	
	/**
	 * 
	 * @param accountEndingIn "nn12" to add to a list item
	 * @return ListItem containing the account ending in
	 */
	public ViewPagerListItem createPayToAccountItem(final String accountEndingIn, final String nickname) {

		// Same construction as createAccountEndingItem, with the pay-to label.
		final StringBuilder accountEndingInWithParenthesis = new StringBuilder(context.getString(R.string.pay_to_acct_ending_in))
		.append(" ")
		.append("(")
		.append(accountEndingIn)
		.append(")");
		ViewPagerListItem accountEndingListItem = buildItem(R.string.empty, nickname);
		accountEndingListItem.getTopLabel().setText(accountEndingInWithParenthesis);
		return accountEndingListItem;
	}
	
	/**
	 * 
	 * @param confirmationNumber confirmation number to add to a list item
	 * @return ListItem containing the confirmation number
	 */
	public ViewPagerListItem createConfirmationItem(final String confirmationNumber) {
		return buildItem(R.string.confirmation_number, confirmationNumber);
	}
	
	/**
	 * 
	 * @param status Status to add to a list item
	 * @return ListItem containing the Status
	 */
	public ViewPagerListItem createStatusItem(final String status) {
		return buildItem(R.string.status, status);
	}
	
	/**
	 * Create a list item for displaying a confirmation number.
	 * @param confirmationNumber
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createConfirmationNumberItem(final String confirmationNumber) {
		return buildItem(R.string.confirmation_number, confirmationNumber);
	}
	
	/**
	 * Create a ViewPagerListItem for list containing a payee name.
	 * @param payeeName
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createPayeeNameItem(final String payeeName){
		final ViewPagerListItem payeeNameListItem =  buildItem(R.string.payee_name, payeeName);
		payeeNameListItem.getMiddleLabel().setTextAppearance(context, R.style.pay_bill_refresh_text);
		return payeeNameListItem;
	}
	
	/**
	 * Create a ViewPagerListItem for list containing a payee nickname.
	 * @param payeeNickname
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createNicknameItem(final String payeeNickname){
		final ViewPagerListItem payeeNicknameListItem =  buildItem(R.string.nickname, payeeNickname);
		payeeNicknameListItem.getMiddleLabel().setTextAppearance(context, R.style.pay_bill_refresh_text);
		return payeeNicknameListItem;
	}
	
	/**
	 * Create a ViewPagerListItem for a list containing an account number.
	 * @param accountNumber
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createAccountNumberItem(final String accountNumber){
		final ViewPagerListItem accountNumberListItem = buildItem(R.string.account_number, accountNumber);
		accountNumberListItem.getMiddleLabel().setTextAppearance(context, R.style.pay_bill_refresh_text);
		return accountNumberListItem;
	}
	
	/**
	 * Create a ViewPagerListItem for a list containing a phone number.
	 * @param phoneNumber
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createPhoneItem(final String phoneNumber){
		// phoneNumber must not be null, because digitsOnly calls replaceAll on it before
		// formatPhoneGroups runs.
		final ViewPagerListItem phoneNumberListItem = buildItem(R.string.phone_number, 
				                                          formatPhoneGroups(digitsOnly(phoneNumber)));
		phoneNumberListItem.getMiddleLabel().setTextAppearance(context, R.style.pay_bill_refresh_text);
		return phoneNumberListItem;
	}
	
	/**
	 * Create a ViewPagerListItem for recurring payments with a given duration when viewing details for those payments. 
	 * @param duration
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createDurationItem(final String duration){
		final ViewPagerListItem durationListItem = buildItem(R.string.duration, duration);
		durationListItem.getMiddleLabel().setSingleLine(false);
		return durationListItem;
	}	
	
	/**
	 * Create a ViewPagerListItem for recurring payments with a given duration when verifying those payments. 
	 * @param continueUntil
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createContinueUntilItem(final String continueUntil){
		final ViewPagerListItem continueUntilListItem = buildItem(R.string.continue_until, continueUntil);
		continueUntilListItem.getMiddleLabel().setSingleLine(false);
		return continueUntilListItem;
	}	

	/**
	 * Splits a digit string into dash-separated groups of three, until fewer than
	 * five digits remain; those stay together at the end.
	 * @param rawPhoneNumber String of digits to format
	 * @return String containing the formatted phone number.
	 */
	private String formatPhoneGroups(final String rawPhoneNumber) {
		String formattedPhone = "";
		if( rawPhoneNumber == null) {
			formattedPhone = "";
		} else if (rawPhoneNumber.length() < 5) {
			formattedPhone = rawPhoneNumber;
		} else {
			// Takes three digits per call. "8005551234" gives "800-555-1234", "12345" gives
			// "123-45", and "18005551234" gives "180-055-512-34".
			formattedPhone = rawPhoneNumber.subSequence(0,3) + "-" + formatPhoneGroups(rawPhoneNumber.substring(3));
		}
		return formattedPhone;
	}

	/**
	 * Provides a string of only digits from passed string.
	 * @param rawPhoneNumber
	 * @return String that contains only digits from passed string value
	 */
	private String digitsOnly(final String rawPhoneNumber) {
		// Removes every non-digit. For example, "(800) 555-1234" gives "8005551234".
		return rawPhoneNumber.replaceAll("[^0-9]", "");
	}	
	
	/**
	 * Create a ViewPagerListItem for a list containing an address.
	 * @param address
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createAddressItem(final String address){
		ViewPagerListItem addressListItem;
		// Null maps to an empty string, so buildItem still fills the labels and the multi-line
		// style applies to a populated row.
		if (address == null) {
			addressListItem = buildItem(R.string.address, "");
		} else {
			addressListItem = buildItem(R.string.address, address);			
		}
		addressListItem.getMiddleLabel().setSingleLine(false);
		addressListItem.getMiddleLabel().setTextAppearance(context, R.style.pay_bill_refresh_text);
		return addressListItem;
	}	
	
	/**
	 * Create a ViewPagerListItem for a list containing a payee memo.
	 * @param payeeMemo
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createPayeeMemoItem(final String payeeMemo){
		final ViewPagerListItem memoListItem = buildItem(R.string.payee_memo, payeeMemo);
		memoListItem.getMiddleLabel().setTextAppearance(context, R.style.pay_bill_refresh_text);
		return memoListItem;
	}	
	
	
	public List<ViewPagerListItem> createPaymentItems(final PaymentDetail paymentDetail){
		final List<ViewPagerListItem> paymentDetailItems = new ArrayList<ViewPagerListItem>();

		// The account row is added below only when this lookup finds an account that has an
		// account number.
		final Account fromAccount = BankUser.instance().getAccount(paymentDetail.paymentAccount.id);
		

		final String payeeNickname = paymentDetail.payee.nickName;
		
		//List items that are always displayed to user
		paymentDetailItems.add(createPayeeItem(CommonUtils.isNullOrEmpty(payeeNickname) ?
				paymentDetail.payee.name : payeeNickname));
		if (fromAccount != null && fromAccount.accountNumber != null){
			paymentDetailItems.add(createAccountEndingItem(fromAccount.accountNumber.ending, fromAccount.nickname));
		}
		// paymentDetail.payee, paymentAccount and amount must be non-null; they are read without
		// checks.
		paymentDetailItems.add(createAmountItemFromCents(paymentDetail.amount.value));
		paymentDetailItems.add(createPaymentDateItem(paymentDetail));
		// The status row appears only on tablets, and only when a status is present.
		if(BankDrawerActivity.isTablet && !CommonUtils.isNullOrEmpty(paymentDetail.status)) {
			paymentDetailItems.add(createStatusItem(BankStringFormatter.formatForDisplay(paymentDetail.status)));
		}
		paymentDetailItems.add(createConfirmationNumberItem(paymentDetail.confirmationNumber));
		// A memo that is blank after trimming is skipped. Phones show it passed through
		// formatForDisplay; tablets show it unchanged.
		if (paymentDetail.memo != null && !CommonUtils.isNullOrEmpty(paymentDetail.memo.trim())) {
			if (BankDrawerActivity.isTablet) {
				paymentDetailItems.add(createMemoItem(paymentDetail.memo));
			} else {
				paymentDetailItems.add(createMemoItem(BankStringFormatter.formatForDisplay(paymentDetail.memo)));
			}
		}
		
		// Runs after every row is added. Only the first row's divider is hidden.
		hideFirstDivider(paymentDetailItems);
		//Return the list items
		return paymentDetailItems;
	}
	
	
	/**
	 * Generates the list items that will display on the Payee detail screen.
	 * @param payeeDetail
	 * @return List<ViewPagerListItem>
	 */
	public List<ViewPagerListItem> createPayeeItems (final PayeeDetail payeeDetail){
		final PayeeDetail thisPayeeDetail = payeeDetail;
		final List<ViewPagerListItem> payeeViewList = new ArrayList<ViewPagerListItem>();
		
		payeeViewList.add(createPayeeNameItem(thisPayeeDetail.name));
		payeeViewList.add(createNicknameItem(thisPayeeDetail.nickName));
		
		// Verified payees show only the account ending. Unverified ones show phone, address and an
		// optional memo instead, so phone and address must be non-null in that branch.
		if (thisPayeeDetail.verified) {
			payeeViewList.add(createAccountNumberItem(thisPayeeDetail.account.getAccountEndingWithParenthesis()));
		} else {
			payeeViewList.add(createPhoneItem(thisPayeeDetail.phone.number));
			payeeViewList.add(createAddressItem(thisPayeeDetail.address.formattedAddress));
			if (thisPayeeDetail.memo != null && !CommonUtils.isNullOrEmpty(thisPayeeDetail.memo.trim())) {
				payeeViewList.add(createPayeeMemoItem(thisPayeeDetail.memo));
			}
		}
		hideFirstDivider(payeeViewList);

		return payeeViewList;
	}
	
	
	/**
	 * Generates a list item that will be parsed and placed within the
	 * Transfer detail and confirmation screens.
	 * @param account
	 * @param from
	 * @return ViewPagerListItem
	 */
	public ViewPagerListItem createAccountItem(Account account, boolean from) {
			
			// An empty value rather than null makes buildItem set the labels and hide the bottom
			// one. Both labels are then overwritten. account and its accountNumber must be
			// non-null.
			final ViewPagerListItem listItem = buildItem(R.string.empty, "");
			StringBuilder status = new StringBuilder();
			int id = R.string.to;
			if(from){
				id = R.string.from;
			}
			status.append(context.getString(id)).append(" ")
				  .append(context.getString(R.string.account_ending_in_first_two_caps)).append(" ")
				  .append(account.accountNumber.getAccountEndingWithParenthesis());
			listItem.getTopLabel().setText(status.toString());			
			listItem.getMiddleLabel().setText(account.nickname);
			listItem.getMiddleLabel().setSingleLine(false);
			// A long nickname may wrap, but to at most two lines.
			listItem.getMiddleLabel().setMaxLines(2);
			return listItem;
	}
	
	public List<ViewPagerListItem> createTransferItems(final TransferDetail transferDetail){

		final List<ViewPagerListItem> transferDetailItems = new ArrayList<ViewPagerListItem>();
		
		// A null detail yields an empty list. Here the first divider is not hidden, unlike in
		// createPaymentItems.
		if (transferDetail != null) {
			//List items that are always displayed to user
			transferDetailItems.add(createAccountItem(transferDetail.fromAccount,
					true));
			transferDetailItems.add(createAccountItem(transferDetail.toAccount,
					false));
			transferDetailItems
					.add(createAmountItemFromCents(transferDetail.amount.value));
			transferDetailItems.add(createSendOnItem(BankStringFormatter
					.formatDate(transferDetail.sendDate)));
			//Add deliver by item only if the value is not null or empty
			if (transferDetail.deliverBy != null
					&& !transferDetail.deliverBy.isEmpty()) {
				transferDetailItems.add(createArriveByItem(BankStringFormatter
						.formatDate(transferDetail.deliverBy)));
			}
			//Display available by date only if the destination is not an external account
			if (!transferDetail.toAccount.isExternalAccount()) {

				if (transferDetail.availableBy != null && !transferDetail.availableBy.isEmpty()) {
					transferDetailItems.add(createAvailableByItem(BankStringFormatter
							.formatDate(transferDetail.availableBy)));
				}
			} 

			// Tablets add the duration row, built with its value, ahead of frequency. Phones add
			// frequency first and add duration only for a recurring transfer that has a duration
			// type.
			if(BankDrawerActivity.isTablet){
				if(transferDetail.durationType != null){
					transferDetailItems.add(createDurationItem(TransferDetail.getFormattedConfirmationDuration(context, transferDetail.durationType,
							transferDetail.durationValue)));
				}
				transferDetailItems.add(createFrequencyItem(transferDetail
						.getFormattedFrequency(context)));
			} else {
				final ViewPagerListItem frequency = createFrequencyItem(transferDetail
						.getFormattedFrequency(context));
				// On phones the frequency row's divider is forced visible.
				frequency.getDividerLine().setVisibility(View.VISIBLE);
				transferDetailItems.add(frequency);
				
				if (!CommonUtils.isNullOrEmpty(transferDetail.durationType) && !CommonUtils.isNullOrEmpty(transferDetail.frequency)
						&& !transferDetail.frequency.equalsIgnoreCase("one_time_transfer")) {
					final ViewPagerListItem duration = createDurationItem(TransferDetail.getFormattedDuration(context,transferDetail.durationType));
					frequency.getDividerLine().setVisibility(View.VISIBLE);
					transferDetailItems.add(duration);
				}
			}

			//Create the confirmation item
			transferDetailItems.add(createConfirmationItem(transferDetail.id));			
		}
		
		//Return the list items
		return transferDetailItems;
	}
	
	public List<ViewPagerListItem> createTransferVerifyItems(final TransferDetail transferDetail){

		final List<ViewPagerListItem> transferDetailItems = new ArrayList<ViewPagerListItem>();
		
		// A null detail yields an empty list.
		if (transferDetail != null) {
			//List items that are always displayed to user
			transferDetailItems.add(createAccountItem(transferDetail.fromAccount, true));
			transferDetailItems.add(createAccountItem(transferDetail.toAccount, false));
			transferDetailItems.add(createAmountItemFromCents(transferDetail.amount.value));
			final ViewPagerListItem sendOn = createSendOnItem(BankStringFormatter.formatDate(transferDetail.sendDate));
			// On phones the send-on and frequency rows have their dividers forced visible.
			if(!BankDrawerActivity.isTablet){
				sendOn.getDividerLine().setVisibility(View.VISIBLE);
			}
			transferDetailItems.add(sendOn);
			
			//Add deliver by item only if the value is not null or empty
			if (transferDetail.deliverBy != null && !transferDetail.deliverBy.isEmpty()) {
				transferDetailItems.add(createArriveByItem(BankStringFormatter.formatDate(transferDetail.deliverBy)));
			}
			if(BankDrawerActivity.isTablet){
				transferDetailItems.add(createFrequencyItem(transferDetail.getFormattedFrequency(context)));
			} else {
				final ViewPagerListItem frequency = createFrequencyItem(transferDetail.getFormattedFrequency(context));
				frequency.getDividerLine().setVisibility(View.VISIBLE);
				transferDetailItems.add(frequency);
			}
			
			//Create a ViewPagerItem List item for a until date  if "frequency" is not "One Time Transfer"
			if (!CommonUtils.isNullOrEmpty(transferDetail.durationType) && !CommonUtils.isNullOrEmpty(transferDetail.frequency)
					&& !transferDetail.frequency.equalsIgnoreCase("one_time_transfer")) {
				// Added on both phones and tablets, unlike the duration row in
				// createTransferItems.
				transferDetailItems.add(createContinueUntilItem(TransferDetail.getFormattedConfirmationDuration(context,transferDetail.durationType, transferDetail.durationValue)));
			}			
		}
		
		//Return the list items
		return transferDetailItems;
	}
	
	public ViewPagerListItem createPaymentDateItem(final PaymentDetail payment){
		
		final String status = payment.status;
		
		ViewPagerListItem dateItem;
		// Comparisons ignore case, and a null status falls to the default label. Every branch
		// shows deliverBy; only the top label changes, to the completed date for PAID and the
		// scheduled date for CANCELLED.
		if("PAID".equalsIgnoreCase(status)){
			dateItem = createDeliverByItem(BankStringFormatter.formatDate(payment.deliverBy));
			dateItem.getTopLabel().setText(R.string.completed_pay_date);
		}else if("CANCELLED".equalsIgnoreCase(status)){
			dateItem = createDeliverByItem(BankStringFormatter.formatDate(payment.deliverBy));
			dateItem.getTopLabel().setText(R.string.schedule_pay_date);
		}else{
			dateItem = createDeliverByItem(BankStringFormatter.formatDate(payment.deliverBy));
		}
		
		return dateItem;
	}

	private void hideFirstDivider(final List<ViewPagerListItem> listItems){
		// Null or empty lists are left as they are.
		if(listItems != null && listItems.size() > 0){
			listItems.get(0).getDividerLine().setVisibility(View.GONE);
		}
	}
}
