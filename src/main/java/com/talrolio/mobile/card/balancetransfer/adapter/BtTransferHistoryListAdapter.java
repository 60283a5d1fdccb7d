/*
 * Fills each row of a balance-transfer history list by reusing or creating a BTHistoryItemView and
 * writing the item's caption, account, type, amounts, submitted date and status into its text
 * fields. getView picks one of three captions from the item's flags. It then lays out the account
 * differently for checks and non-checks, and for tablets and phones as reported by Utils.isTablet.
 * Label-plus-value lines go through buildLabeledSpannable, which colors the label and the value
 * separately, and the phone account line goes through buildBoldSpannable. Rows come from the items
 * list given to the constructor, not from ArrayAdapter's own storage, so getCount reads that list.
 */
package com.talrolio.mobile.card.balancetransfer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtTransferHistoryItem;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.view.BTHistoryItemView;
import com.talrolio.mobile.common.Utils;

import java.util.ArrayList;

public class BtTransferHistoryListAdapter extends ArrayAdapter {

	private Context context = null;
	private ArrayList<BtTransferHistoryItem> items;

	private static final String TAG = BtTransferHistoryListAdapter.class
			.getSimpleName();

	public BtTransferHistoryListAdapter(Context context,
			ArrayList<BtTransferHistoryItem> items) {
		// No objects go to ArrayAdapter's storage, and getView builds its own BTHistoryItemView
		// rows, so the layout resource passed here is not used when rows are built.
		super(context, android.R.layout.list_content);
		this.context = context;
		this.items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		// A recycled row keeps the text and visibility set for an earlier position. That is why
		// each branch below sets visibility explicitly instead of relying on the view's defaults.
		if (rowView == null) {
			rowView = new BTHistoryItemView(context);
		}

		// This cast holds only while every row this adapter hands out is a BTHistoryItemView,
		// which is what the null branch above creates.
		BTHistoryItemView historyView = (BTHistoryItemView) rowView;
		BtTransferHistoryItem item = this.items.get(position);

		// The BIC check runs first, so an item that reports both isBIC and isBTCheck still gets
		// the deposit caption.
		if (item.isBIC()) {
			historyView.transactionTypeTxt.setText(getContext().getString(
					R.string.deposit_into));
		} else if (item.isBTCheck()) {
			historyView.transactionTypeTxt.setText(getContext().getString(
					R.string.transfer_through_check));
		} else {
			historyView.transactionTypeTxt.setText(getContext().getString(
					R.string.transfer_from));
		}

		// A check shows the check label followed by its account number. Phones put it in
		// accountTxt, while tablets hide accountTxt and use accountEndingTxt. The submitted-date
		// line is hidden for checks.
		if (item.isBTCheck()) {
			if (!Utils.isTablet(getContext())) {
				historyView.accountTxt.setText(getContext().getString(
						R.string.check)
						+ " " + item.getAccountNumber());
			} else {
				historyView.accountTxt.setVisibility(View.GONE);
				historyView.accountEndingTxt.setText(getContext().getString(
						R.string.check)
						+ " " + item.getAccountNumber());
			}
			historyView.submitDateTxt.setVisibility(View.GONE);
		} else {

			// For non-check items, accountTxt is made visible again because a recycled tablet
			// check row may have left it GONE.
			if (Utils.isTablet(getContext())) {
				historyView.accountTxt.setVisibility(View.VISIBLE);
				historyView.accountTxt.setText(item.getVendorName().trim());

				// The ending text is the ending_in string, a space, and whatever
				// BtHelper.lastFourDigits returns for the account number.
				final String endingText = getContext().getString(
						R.string.ending_in)
						+ " "
						+ BtHelper.lastFourDigits(item.getAccountNumber());
				historyView.accountEndingTxt.setText(endingText);
			} else
			{
				historyView.accountTxt.setVisibility(View.VISIBLE);
				final String endingText = getContext().getString(
						R.string.ending_in)
						+ " "
						+ BtHelper.lastFourDigits(item.getAccountNumber());
				// On phones, the vendor name and the ending text share one TextView. Trimming
				// comes first so the bold span covers only the name: vendor " Acme " becomes
				// "Acme", and the span covers characters 0 to 4 of "Acme <ending text>".
				Spannable boldSpannable = buildBoldSpannable(item
						.getVendorName().trim(), " " + endingText);
				historyView.accountTxt.setText(boldSpannable);
			}
			historyView.submitDateTxt.setVisibility(View.VISIBLE);
			// Each label gets two trailing spaces before its value, and those spaces fall inside
			// the label-colored span.
			Spannable sbSubmittedDate = buildLabeledSpannable(getContext()
					.getString(R.string.bt_transfer_list_item_submitted_date)
					+ "  ", item.getSubmittedDate());
			historyView.submitDateTxt.setText(sbSubmittedDate);
		}

		Spannable sbType = buildLabeledSpannable(getContext().getString(
				R.string.bt_transfer_list_item_type)
				+ "  ", capitalizeFirst(item.getType()));
		historyView.typeTxt.setText(sbType);
		Spannable sbRequestedAmount = buildLabeledSpannable(getContext()
				.getString(R.string.bt_transfer_list_item_requested_amount)
				+ "  ", BtHelper.formatCurrency(item.getRequestedAmount()));
		historyView.requestedAmtTxt.setText(sbRequestedAmount);
		Spannable sbTransferAmount = buildLabeledSpannable(getContext()
				.getString(R.string.bt_transfer_list_item_transfer_amount)
				+ "  ", BtHelper.formatCurrency(item.getTransferAmount()));
		historyView.transferAmtTxt.setText(sbTransferAmount);
		Spannable sbStatus = buildLabeledSpannable(getContext().getString(
				R.string.bt_transfer_list_item_status)
				+ "  ", item.getStatus());
		historyView.statusTxt.setText(sbStatus);

		// Each tag is "view", then the position, then a field index from 0 to 10 with no
		// separator, so position 3 gives tags "view30" through "view310".
		historyView.transactionTypeTxt.setTag("view" + position + "0");
		historyView.accountTxt.setTag("view" + position + "1");
		historyView.accountEndingTxt.setTag("view" + position + "2");
		historyView.typeTxt.setTag("view" + position + "3");
		historyView.requestedAmtTxt.setTag("view" + position + "4");
		historyView.transferAmtTxt.setTag("view" + position + "5");
		historyView.submitDateTxt.setTag("view" + position + "6");
		historyView.statusTxt.setTag("view" + position + "7");
		historyView.transferListItemRl.setTag("view" + position + "8");
		historyView.transferListItemLayout.setTag("view" + position + "9");
		historyView.forwardArrowView.setTag("view" + position + "10");

		return rowView;
	}

	@Override
	public int getCount() {
		// The count comes from the constructor's list rather than ArrayAdapter's internal one, so
		// a null list throws here.
		return items.size();
	}

	@Override
	public boolean isEmpty() {
		// Always false, even when items is empty, so an AdapterView that consults isEmpty never
		// treats this adapter as empty.
		return false;
	}

	/**
	 * This method provides the spannable text for labels
	 */
	private Spannable buildLabeledSpannable(final String label,
			final String value) {
		// Neither argument may be null, because both lengths are read before concatenation. For
		// example, label "Status:  " (9 characters) and value "Pending" give 16 characters, with
		// the resource color on 0 to 9 and black on 9 to 16.
		final int labelLength = label.length();
		final int stringLength = labelLength + value.length();
		final String text = label + value;
		// Build the spannable for this label and value
		final Spannable sb = new SpannableString(text);

		// Highlight the label
		sb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(
				R.color.bt_account_info_modal_label_text)), 0, labelLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Now highlight the value
		sb.setSpan(new ForegroundColorSpan(Color.BLACK), labelLength,
				stringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sb;
	}

	/**
	 * This method provides the spannable text for set bold
	 */
	private Spannable buildBoldSpannable(final String label, final String value) {
		// Only the label span is bolded, and the value keeps the TextView's normal style. Both
		// strings must be non-null because their lengths are read.
		final int labelLength = label.length();
		final int stringLength = labelLength + value.length();
		final String text = label + value;
		// Build the spannable for this label and value
		final Spannable sb = new SpannableString(text);

		// Make the label bold
		sb.setSpan(new StyleSpan(Typeface.BOLD), 0, labelLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sb;
	}

	// === Private helper method to capitalize transaction type
	private String capitalizeFirst(String str) {
		// Null or empty input is returned unchanged. Otherwise the first character is uppercased
		// with the default locale and the rest is kept as-is.
		if (!TextUtils.isEmpty(str)) {
			return str.substring(0, 1).toUpperCase()
					+ str.substring(1, str.length());
		}

		return str;
	}

}
