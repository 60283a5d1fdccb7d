package com.talrolio.mobile.bank.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.UpdatePaymentPlanResults;
import com.talrolio.mobile.bank.ui.table.ListItemGenerator;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Confirmation screen shown after an automatic loan payment plan is saved or edited. It reads the
 * plan result, loan account id, payoff flag, editing flag and frequency from its arguments. The
 * rows are filled before super.onCreateView is called, and createListItems returns that same list.
 */
public class AutoLoanPaymentConfirmationFragment extends
BankOneButtonFragmentDPL {
	/**
	 * Static, so it is shared by every instance. onCreateView rebuilds it and createListItems
	 * hands it out.
	 */
	public static List<ViewPagerListItem> listItems2;
	UpdatePaymentPlanResults paymentPlanResult;

	/**
	 * Static and only initialised here. onCreateView, onResume and both click handlers read it to
	 * pick the button and link labels and what each click does.
	 */
	public static boolean isEditMode = false;
	boolean isEditing;
	String accountId;
	boolean isTotalPayoff;
	Account account;
	String paymentFrequency;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final ListItemGenerator genericList = new ListItemGenerator(
				DiscoverActivityManager.getActiveActivity());
		final Bundle args = getArguments();

		paymentPlanResult = (UpdatePaymentPlanResults) args
				.getSerializable("loan_auto_payment_result");
		accountId = args.getString("loan_auto_account_id");
		isTotalPayoff = args
				.getBoolean("is_auto_total_payoff");
		isEditing = args.getBoolean(BankExtraKeys.autoEditModeKey);

		// Frequency is either "lastDay" or a day of the month as digits. Any other non-null text
		// makes Integer.parseInt throw NumberFormatException. Example: "22" becomes "22nd of Every
		// Month". A null value stays null.
		paymentFrequency = args.getString(BankExtraKeys.autoFrequencyKey);		
		if("lastDay".equals(paymentFrequency)){
			paymentFrequency = getResources().getString(
					R.string.last_day_every_month);				
		}
		else
		if(paymentFrequency!=null){
		int day = Integer.parseInt(paymentFrequency);			
		paymentFrequency = paymentFrequency+getDaySuffix(day)+" of Every Month";
		}
		

		// A new list rather than a cleared one, so rows from an earlier view are never shown here.
		listItems2 = new ArrayList<ViewPagerListItem>();
		addListItems(genericList);

		final View view = super.onCreateView(inflater, container,
				savedInstanceState);

		// Same label choice as onResume, so the labels are right on first creation.
		if (isEditMode) {
			setActionButtonText(R.string.dpl_confirm_action_button_text);
			setActionLinkText(R.string.dpl_confirm_action_link_text);
		} else {
			setActionButtonText(R.string.dpl_save_to_photos);
			setActionLinkText(R.string.dpl_confirm_action_button_text);
		}

		getFooter().setFooterType(3);
		getFooter().setProvideFeedbackUrl(
				getString(R.string.bank_bill_pay_feedback_url));

		final TextView successNoteView = (TextView) view
				.findViewById(R.id.success_note_text);
		if (isEditing) {
			successNoteView
			.setText(String
					.format(DiscoverActivityManager
							.getString(R.string.auto_dpl_confirm_success_text_edit)));
		} else {
			successNoteView
			.setText(String.format(DiscoverActivityManager
					.getString(R.string.auto_dpl_confirm_success_text)));
		}
		successNoteView.setTextColor(getResources().getColor(R.color.title));
		successNoteView.setVisibility(View.VISIBLE);
		// Sets only the top padding. The bottom padding is forced to zero.
		int paddingBig = (int) DiscoverActivityManager.getActiveActivity().getResources()
				.getDimension(R.dimen.groups_of_elements_padding);
		successNoteView.setPadding(successNoteView.getPaddingLeft(),
				paddingBig, successNoteView.getPaddingRight(), 0);
		// Adds to the content layout, so it runs after super.onCreateView has built the view.
		addSeparatorAndPayoffNote();
		BankTrackingHelper
		.trackPage(R.string.bank_analytics_loan_pay_auto_pay_confirm);
		return view;
	}

	@Override
	public void onResume() {
		// isEditMode is static and can change between creation and resume, so the labels are
		// applied again here.
		super.onResume();
		if (isEditMode) {
			setActionButtonText(R.string.dpl_confirm_action_button_text);
			setActionLinkText(R.string.dpl_confirm_action_link_text);
		} else {
			setActionButtonText(R.string.dpl_save_to_photos);
			setActionLinkText(R.string.dpl_confirm_action_button_text);
		}
	}
	
	
	/**
	 * Ordinal suffix for a day of the month. 1, 21 and 31 give "st"; 2 and 22 give "nd"; 3 and 23
	 * give "rd". Everything else, including 11, 12 and 13, gives "th".
	 */
	public String getDaySuffix(final int n) {
	    switch (n) {
	        case 1:
	        case 21:
	        case 31:
	            return "st";
	        case 2:
	        case 22:
	            return "nd";
	        case 3:
	        case 23:
	            return "rd";
	        default:
	            return "th";
	    }
	}		

	/**
	 * Row order is: from account, pay-to account, amount, send-on date, frequency, confirmation
	 * number. nextPayment and its fromAccount are dereferenced without null checks.
	 */
	private void addListItems(final ListItemGenerator genericList) {

		listItems2.add(genericList.createAccountEndingItem(
				paymentPlanResult.nextPayment.fromAccount.accountNumber.ending,
				paymentPlanResult.nextPayment.fromAccount.name));
		// The account id must resolve to an account, or the next row throws NullPointerException.
		// The account is kept in a field because the photo screen is sent it as well.
		account = BankUser.instance().getAccount(accountId);

		listItems2
		.add(genericList.createPayToAccountItem(
				account.accountNumber.ending, account.nickname));

		listItems2.add(genericList
				.createAmountItem(paymentPlanResult.nextPayment.amount.formatted));
		
		listItems2.add(genericList
				.createSendOnAutoItem(BankStringFormatter
						.formatDate(paymentPlanResult.nextPayment.paymentDate)));

		// Uses paymentFrequency as already formatted in onCreateView, so that formatting must run
		// before addListItems.
		final ViewPagerListItem fredequencyItem = genericList.createFrequencyItem(paymentFrequency);

		if (!BankDrawerActivity.isTablet) {
			fredequencyItem.getMiddleLabel().setTextAppearance(getActivity(),
					R.style.middle_text_one_button_style);
		} else {
			fredequencyItem.getMiddleLabel().setTextAppearance(getActivity(),
					R.style.bold_text_view);
		}
		listItems2.add(fredequencyItem);

		final ViewPagerListItem confirmItem = genericList.createConfirmationNumberItem(paymentPlanResult.nextPayment.confirmationNumber);
		confirmItem.getDividerLine().setVisibility(View.VISIBLE);
		listItems2.add(confirmItem);
	}

	private void addSeparatorAndPayoffNote() {
		final View line = new View(DiscoverActivityManager.getActiveActivity());
		line.setBackgroundResource(R.drawable.table_solid_line);
		// A full-width line 2 pixels high.
		line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
		getContentLayout().addView(line);

		final int paddingSmall = (int) DiscoverActivityManager.getActiveActivity()
				.getResources().getDimension(R.dimen.forms_inner_padding);
		// The reminder note is added only for a total payoff plan.
		if (isTotalPayoff) {
			final TextView payoffNote = new TextView(
					DiscoverActivityManager.getActiveActivity());
			payoffNote.setPadding(paddingSmall, paddingSmall, paddingSmall,
					paddingSmall);
			payoffNote.setTextColor(getResources().getColor(R.color.title));
			payoffNote.setText(R.string.dpl_payoff_reminder);
			getContentLayout().addView(payoffNote);
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.auto_payment_actionbar_title;
	}

	/**
	 * In edit mode the button goes to the home page. Otherwise it saves the confirmation to photos
	 * once storage permission is granted. If permission is denied, the screen stays as it is.
	 */
	@Override
	protected void onActionButtonClick() {
		if (isEditMode) {
			BankConductor.navigateToHomePage();

		} else {
			final String saveToPhotosMessage = InfoMessageUtils.getInstance()
					.getMessage("bank_SaveToPhotosPermission_txt");

			((DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity())
			.checkPermission(
					PermissionConstant.Permissions.EXTERNAL_STORAGE,
					saveToPhotosMessage,
					new PermissionListener() {

						@Override
						public void onPermissionGranted(
								final PermissionConstant.Permissions grantedPermission) {
							final HashMap<String, Object> contextData = new HashMap<String, Object>();
							contextData
							.put(DiscoverActivityManager
									.getActiveActivity()
									.getResources()
									.getString(
											R.string.context_Property_1),
											DiscoverActivityManager
											.getActiveActivity()
											.getResources()
											.getString(
													R.string.bank_analytics_loan_pay_pmnt_save_photo));
							TrackingHelper.trackAction(null,
									contextData);
							final Intent photoIntent = new Intent(
									getActivity()
									.getApplicationContext(),
									SaveToPhotoLoanPayment.class);
							photoIntent
							.putExtra(
									"loan_auto_payment_result",
									paymentPlanResult);
							photoIntent
							.putExtra(
									"loan_auto_account_id",
									accountId);
							photoIntent
							.putExtra(
									"is_auto_total_payoff",
									isTotalPayoff);
							photoIntent.putExtra(
									"account_result",
									account);
							// Sends the formatted frequency text, for example "22nd of Every
							// Month", not the raw value from the arguments.
							photoIntent.putExtra("auto_frequency", paymentFrequency);
							photoIntent
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(photoIntent, 0);

						}

						@Override
						public void onPermissionDenied(
								final PermissionConstant.Permissions deniedPermission) {
							// Do nothing here
						}
					});
		}

	}

	/**
	 * In edit mode the link loads scheduled activity for the loan account and makes it the current
	 * account. If the id no longer resolves to an account, nothing happens. Otherwise the link
	 * goes to the home page.
	 */
	@Override
	protected void onActionLinkClick() {

		if (isEditMode) {
			final Account fromAccount = BankUser.instance().getAccount(
					accountId);
			if (fromAccount != null) {
				final GetActivityServerCall detailCall = BankServiceCallFactory
						.getActivityCall(
								fromAccount
								.getLink("scheduledActivity"),
								ActivityDetailType.Scheduled);
				detailCall.getExtras().putSerializable(
						"acct-info", fromAccount);
				BankUser.instance().setCurrentAccount(fromAccount);
				detailCall.submit();
			}

		} else {
			BankConductor.navigateToHomePage();
		}

	}

	@Override
	protected List<ViewPagerListItem> createListItems() {
		return listItems2;
	}

	@Override
	protected List<RelativeLayout> createFallbackItems() {
		// No fallback rows.
		return null;
	}

	@Override
	public void onBackPressed() {

	}

	/**
	 * Back presses are ignored here; onBackPressed is empty as well.
	 */
	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationSixteen;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationEighteen;
	}

}
