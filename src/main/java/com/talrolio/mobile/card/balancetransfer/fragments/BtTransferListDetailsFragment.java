/*
 * Shows the full record of one balance-transfer history entry and offers to add the promotional
 * rate's expiration date to the device calendar. The entry is picked by index from the transfer
 * history cached through BtUtil. onCreateView binds the views, fills them from that one
 * BtTransferHistoryItem, and switches labels and sections among three cases: BIC items, check
 * items, and all others. The index comes from the fragment arguments under historyItemSelectedKey,
 * and if the cache holds no history the views stay unfilled. The expiration row gets an
 * AddtoCalendar listener, and isValidDate decides whether its calendar link is shown.
 */
package com.talrolio.mobile.card.balancetransfer.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtTransferHistory;
import com.talrolio.mobile.card.balancetransfer.beans.BtTransferHistoryItem;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * This fragment provides Balance transfer detail history for selected history item
 */
public class BtTransferListDetailsFragment extends BtBaseFragment {

	/**
	 * Tag used when the calendar click handler logs a failure.
	 */
	static final String logTag = BtTransferListDetailsFragment.class
			.getSimpleName();

	private TextView transferTypeView;
	private TextView creditorNameView;
	private TextView endingView;
	private TextView typeView;
	private TextView requestedAmountView;
	private TextView transferAmountView;
	private TextView submittedDateView;
	private TextView statusView;
	private TextView promoAprView;
	private TextView transferFeeView;
	private TextView maximumFeeView;
	private TextView expirationDateView;
	private TextView addToCalendarView;
	private TextView address1View;
	private TextView address2View;
	private TextView address3View;
	private LinearLayout footerLayout;
	private LinearLayout expirationLayout;
	/**
	 * Index into the cached transfer list, read from the arguments; the list screen has already
	 * subtracted its header row, so 0 is the first transfer.
	 */
	private int selectedIndex;
	private TextView addressView;
	private LinearLayout submittedDateLayout;
	private LinearLayout creditorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Because the parent is null, layout parameters on the root of bt_transfer_history_detail
		// are not resolved against the container.
		View rootView = inflater.inflate(R.layout.bt_transfer_history_detail,
				null);

		transferTypeView = (TextView) rootView
				.findViewById(R.id.bt_transfer_type);
		creditorNameView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_creditor_name_tv);
		endingView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_ending_tv);
		typeView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_type);
		requestedAmountView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_requested_amount);
		transferAmountView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_transfer_amount);
		submittedDateView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_submitted_date);
		statusView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_status);
		promoAprView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_balance_promo_apr);
		transferFeeView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_transfer_fee1);
		maximumFeeView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_transfer_fee2);
		expirationDateView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_transfer_expirationdate);
		addToCalendarView = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_transfer_add_to_calendar);
		address1View = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_adress1);
		address2View = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_adress2);
		address3View = (TextView) rootView
				.findViewById(R.id.bt_transfer_history_detail_adress3);
		addressView = (TextView) rootView
				.findViewById(R.id.bt_creditor_address_txt);
		submittedDateLayout = (LinearLayout) rootView
				.findViewById(R.id.bt_submit_date_view_holder);
		creditorLayout = (LinearLayout) rootView
				.findViewById(R.id.bt_creditor_view_holder);
		/*
		 * Wiring the Add to calendar in one of the detail item.
		 */
		expirationLayout = (LinearLayout) rootView
				.findViewById(R.id.expDateLL);

		footerLayout = (LinearLayout) rootView.findViewById(R.id.footerLL);
		// Footer links are built by BtUtil from the hosting activity, before any data is read, so
		// they appear even when no item is shown.
		BtUtil.setupFooterLinks(footerLayout, getActivity());

		// Both the arguments and an entry under historyItemSelectedKey must be present before
		// anything is filled; otherwise only the static layout and footer are returned.
		if (getArguments() != null
				&& getArguments().getSerializable(historyItemSelectedKey) != null) {
			selectedIndex = getArguments().getInt(historyItemSelectedKey);
			// The item is read from the cached history rather than passed in, so this screen shows
			// whatever history was cached most recently.
			BtTransferHistory cachedTransferHistory = BtUtil
					.getCachedTransferHistory(context);
			if (cachedTransferHistory != null) {
				// selectedIndex must lie within the cached transfers list; the list screen
				// computes it as the tapped row position minus one.
				BtTransferHistoryItem historyItem = cachedTransferHistory
						.getTransfers().get(selectedIndex);
				
				/**
				 * set the transfer type label: BIC, check or other.
				 */
				if (historyItem.isBIC()) {
					transferTypeView.setText(getString(R.string.deposit_into));
				} else if (historyItem.isBTCheck()) {
					transferTypeView.setText(getString(R.string.transfer_through_check));
				} else {
					transferTypeView.setText(getString(R.string.transfer_from));
				}
				// Check items show the account number as given and hide the creditor name; other
				// items show the trimmed vendor name and prefix the number, so "1234" becomes
				// "Ending 1234".
				if (historyItem.isBTCheck()) {
					creditorNameView.setVisibility(View.GONE);
					endingView.setText(historyItem.getAccountNumber());
				} else {
					String vendorName = historyItem.getVendorName();
					if (vendorName != null) {
						vendorName = vendorName.trim();
					}
					creditorNameView.setText(vendorName);
					endingView.setText("Ending " + historyItem.getAccountNumber());
				}
				// Only the first letter is raised, so "balance" becomes "Balance"; a null or empty
				// type is shown unchanged.
				typeView.setText(capitalize(historyItem.getType()));
				requestedAmountView.setText(BtHelper
						.formatCurrency(historyItem.getRequestedAmount()));
				transferAmountView.setText(BtHelper
						.formatCurrency(historyItem.getTransferAmount()));
				// For checks the submitted-date row is hidden; otherwise it is made visible
				// explicitly before its text is set.
				if (historyItem.isBTCheck()) {
					submittedDateLayout.setVisibility(View.GONE);
				} else {
					submittedDateLayout.setVisibility(View.VISIBLE);
					submittedDateView.setText(historyItem.getSubmittedDate());
				}
				statusView.setText(historyItem.getStatus());
				promoAprView.setText(historyItem.getAnnualRate());
				boolean checkTwoDecimalPlacesTransferFee = false;
				// The flag is true when the text after the first "." contains "0"; with no "."
				// indexOf gives -1, so the whole string is searched, and "3.00%" and "30%" both
				// give true.
				checkTwoDecimalPlacesTransferFee = historyItem.getFeePercentage().substring(historyItem.getFeePercentage().indexOf(".") + 1,
						historyItem.getFeePercentage().length()).contains("0");
				
				boolean checkTwoDecimalPlacesMinimumFee = false;
				// The same tail test on the minimum fee looks for "$": for "$5.00" the tail "00"
				// gives false, while for "$5" with no "." the whole string is searched and gives
				// true.
				checkTwoDecimalPlacesMinimumFee = historyItem.getMinimumFee().substring(historyItem.getMinimumFee().indexOf(".") + 1,
						historyItem.getMinimumFee().length()).contains("$");
				
				boolean checkTwoDecimalPlacesMaximumFee = false;
				checkTwoDecimalPlacesMaximumFee = historyItem.getMaximumFee().substring(historyItem.getMaximumFee().indexOf(".") + 1,
						historyItem.getMaximumFee().length()).contains("$");
				
				// The fee line reads percentage, minimum and the word Minimum, so "3%" and "$5"
				// produce "3%, $5 Minimum,".
				if (checkTwoDecimalPlacesTransferFee && !checkTwoDecimalPlacesMinimumFee ) {
					transferFeeView.setText(historyItem.getFeePercentage()+ ", "+ historyItem.getMinimumFee() + " Minimum,");
				} else if (checkTwoDecimalPlacesTransferFee && checkTwoDecimalPlacesMinimumFee ) {
					transferFeeView.setText(historyItem.getFeePercentage()+ ", "+ historyItem.getMinimumFee() + " Minimum,");
				} else {
					transferFeeView.setText(historyItem.getFeePercentage() + ", " + historyItem.getMinimumFee() + " Minimum,");
				}
				
				if (checkTwoDecimalPlacesMaximumFee) {
				}
				// The maximum fee goes on its own line, so "$50" shows as "$50 Maximum".
				maximumFeeView.setText(historyItem.getMaximumFee() + " Maximum");
				expirationDateView.setText(historyItem.getExpirationDate());

				// Check items hide the whole creditor block, including the address lines filled
				// below.
				if (historyItem.isBTCheck()) {
					creditorLayout.setVisibility(View.GONE);
				} else {
					creditorLayout.setVisibility(View.VISIBLE);
					
					// BIC items show the financial-institution heading, the vendor name, and the
					// account number after "*****", and they drop the second address line.
					if (historyItem.isBIC()) {
						addressView.setText(getString(R.string.bt_transfer_list_financial_institution));
						address1View.setText(historyItem.getVendorName());
						address2View.setVisibility(View.GONE);
						address3View.setText("*****"+historyItem.getAccountNumber());
					} else {
						// For other items the address heading depends on isStandardCardAccount,
						// and the first and third address lines are upper-cased.
						if (com.talrolio.mobile.card.common.utils.Utils.isStandardCardAccount(context)) {
							addressView.setText(getString(R.string.bt_transfer_list_detail_balance_address));
						} else {
							addressView.setText(getString(R.string.bt_transfer_list_detail_balance_address_tb));
						}
						address1View.setText(historyItem.getAddress1().toUpperCase() + ", ");
						// The second address line is hidden when it is null or holds the text
						// "null" in any letter case, so that word is never displayed.
						if (historyItem.getAddress2() != null && !historyItem.getAddress2().toString().equalsIgnoreCase("null")) {
							address2View.setText(historyItem.getAddress2() + ", ");
						} else {
							address2View.setVisibility(View.GONE);
						}
						address3View.setText(historyItem.getAddress3().toUpperCase());
					}
				}
				/**
				 * Setting the AddtoCalendar click functionality.
				 */
				expirationLayout
						.setOnClickListener(new AddtoCalendar(
								historyItem.getExpirationDate()));
				/**
				 * updating the calendar visible or not based on date.
				 */
				updateCalendarVisibility(historyItem.getExpirationDate());

			}
		}
		return rootView;
	}

	/**
	 * Enabling or disabling calendar if date is there.
	 */
	private void updateCalendarVisibility(String dateStr) {
		// The link is shown only when the expiration text parses as MM/dd/yy under isValidDate's
		// strict rules.
		if (isValidDate(dateStr)) {
			addToCalendarView.setVisibility(View.VISIBLE);
		} else {
			addToCalendarView.setVisibility(View.GONE);
		}
	}

	/**
	 * Validate date
	 */
	private boolean isValidDate(String input) {
		String formatString = "MM/dd/yy";
		SimpleDateFormat format = new SimpleDateFormat(formatString);
		// Non-lenient parsing rejects out-of-range fields, so "02/30/24" or "13/01/24" fail
		// instead of rolling over to a later date.
		format.setLenient(false);
		try {
			// parse(String) needs only a leading match, so text after a valid date still passes;
			// the input must be non-null because it is trimmed first.
			format.parse(input.trim());
		} catch (ParseException pe) {
			return false;
		}
		return true;
	}

	/*
	 * Check-in with Bottom Navigation bar
	 */
	@Override
	public void onResume() {
		((BtBottomNavVisibilityInterface) getParentFragment())
				.setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.TRANSFERS);
		// The parent fragment must implement BtBottomNavVisibilityInterface; it is told to mark
		// the transfers section before the base resume runs.
		super.onResume();
	}

	/**
	 * Do not use card drawer
	 */
	@Override
	public boolean usesCardDrawer() {
		// The card drawer stays off for this detail screen, while the list screen returns true.
		return false;
	}

	/*
	 * Capitalize the first character of a string
	 */
	private String capitalize(String str) {
		// Null or empty input is returned as is; otherwise the first character is upper-cased with
		// the default locale and the rest is kept.
		if (!TextUtils.isEmpty(str)) {
			return str.substring(0, 1).toUpperCase()
					+ str.substring(1, str.length());
		}
		return str;
	}

	/**
	 * Inner class to handle AddtoCalendar click.
	 */
	private class AddtoCalendar implements OnClickListener {
		/**
		 * NewApi is suppressed because the CalendarContract branch runs only behind the SDK check
		 * below.
		 */
		@SuppressLint("NewApi") @Override
		public void onClick(View v) {
			// A tracking action with "pe" set to "lnk_o" is sent before the date is parsed, so the
			// tap is tracked even when parsing fails.
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("pe", "lnk_o");
			TrackingHelper.trackAction(null, data);
			try {
				// Parsing here uses the default lenient mode, unlike isValidDate; the parsed Date
				// is midnight at the start of that day in the default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
				// The event begins at the moment of the tap.
				Calendar beginTime = Calendar.getInstance();
				Date d = sdf.parse(dateString);
				// From Jelly Bean on, an insert intent on the events URI carries begin and end
				// times, title, description and busy availability; older versions use ACTION_EDIT
				// on the event item type with plain extra keys and an all-day flag.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Intent intent = new Intent(Intent.ACTION_INSERT)
							.setData(Events.CONTENT_URI)
							.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
									beginTime.getTimeInMillis())
							.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, d.getTime())
							.putExtra(Events.TITLE,
									"Balance Transfer APR Expiration")
							.putExtra(Events.DESCRIPTION,
									"Balance Transfer APR Expiration Date")
							.putExtra(Events.AVAILABILITY,
									Events.AVAILABILITY_BUSY);
					// If no app handles the intent, startActivity throws, and the catch below logs
					// it.
					startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_EDIT);
					intent.setType("vnd.android.cursor.item/event");
					intent.putExtra("beginTime", beginTime.getTimeInMillis());
					intent.putExtra("allDay", true);
					intent.putExtra("endTime", d.getTime());
					intent.putExtra("title",
							"Balance Transfer APR Expiration");
					startActivity(intent);
				}
			} catch (Exception e) {
				// Any failure, including a parse error, is only logged with the exception message
				// or a fixed text, and nothing is shown to the user.
				if ((e != null) && (e.getMessage() != null))
					 com.talrolio.mobile.card.common.utils.Utils.log(logTag, e.getMessage());
				else 
					com.talrolio.mobile.card.common.utils.Utils.log(logTag, "expireDate conversion for calendar gets Exception.");
			}
		}

		/**
		 * The expiration text is stored at construction and parsed only when the row is clicked.
		 */
		String dateString;

		public AddtoCalendar(String expirationDate) {
			this.dateString = expirationDate;
		}
	}
}
