/*
 * Spinner adapter over loan accounts. Its closed view is the default ArrayAdapter view, and its
 * dropdown rows show nickname, ending and balance. Position 0 is drawn as a header row with only
 * its title. Rows are recycled, so on first inflation the title's original colors and the check
 * image's original visibility are stored as view tags and restored on rows that are not selected.
 * loanType, matched ignoring case against "loan" or "auto", picks which schedule error flag greys
 * out an account.
 */
package com.talrolio.mobile.bank.loans;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;

import java.util.List;

public class BankAutoLoanAdapter extends ArrayAdapter<Account> {
	private List<Account> accounts = null;

	private int selectedPosition = -1;
	String loanType;

	private final Activity activity;

	public BankAutoLoanAdapter(final Activity activity,
			final int rResourceId, final List<Account> accounts, String loanType) {
		super(activity, rResourceId, accounts);
		this.activity = activity;
		this.accounts = accounts;
		this.loanType = loanType;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	public void setSelectedPosition(final int position) {
		selectedPosition = position;
	}

	@Override
	public View getDropDownView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.common_balance_dropdown_item,
					parent, false);
			// Tags keyed by view ids keep the layout defaults, so a recycled row that was once
			// shown as selected or greyed can be reset.
			view.setTag(R.id.common_dropdown_item_title, ((TextView) view
					.findViewById(R.id.common_dropdown_item_title)).getTextColors());
			view.setTag(R.id.common_dropdown_selected_item_image_view, view
					.findViewById(R.id.common_dropdown_selected_item_image_view).getVisibility());
		}

		final Account account = accounts.get(position);

		if (account != null) {
			final TextView nickname = (TextView) view
					.findViewById(R.id.common_dropdown_item_title);
			final TextView ending = (TextView) view
					.findViewById(R.id.common_dropdown_item_subtitle);
			final TextView balance = (TextView) view
					.findViewById(R.id.common_dropdown_balance_label);

			final String endingText = activity
					.getString(R.string.schedule_pay_spinner_body);

			if (nickname != null && account.nickname != null) {
				nickname.setText(account.nickname);

			}

			// The ending text is the spinner body string, a space, then the ending in parentheses.
			// Empty endings and position 0 get a blank.
			if (ending != null && account.accountNumber != null
					&& !account.accountNumber.ending.isEmpty()
					&& position != 0) {

				ending.setText(endingText + " "
						+ account.accountNumber.getAccountEndingWithParenthesis());

			} else if (ending != null) {
				ending.setText("");
			}

			if (balance != null && account.balance != null && position != 0) {
				balance.setText(account.balance.formatted);
				int balanceColor;
				// A formatted balance containing a minus sign is shown in the error color; other
				// balances use the normal field color.
				if (account.balance.formatted.contains("-")) {
					balanceColor = R.color.error_indicator;
				} else {
					balanceColor = R.color.field_copy;
				}
				balance.setTextColor(activity.getResources().getColor(
						balanceColor));

			}

			// The check image and gray title mark the row set through setSelectedPosition, except
			// at position 0.
			if (position == selectedPosition && position != 0) {
				final View selectedImage = view
						.findViewById(R.id.common_dropdown_selected_item_image_view);
				selectedImage.setVisibility(View.VISIBLE);
				nickname.setTextColor(Color.GRAY);
			} else {
				view.findViewById(R.id.common_dropdown_selected_item_image_view).setVisibility(
						(Integer) view.getTag(R.id.common_dropdown_selected_item_image_view));
				nickname.setTextColor((ColorStateList) view.getTag(R.id.common_dropdown_item_title));
			}

			if (position == 0) {
				ending.setVisibility(View.GONE);
				balance.setVisibility(View.GONE);
			} else {
				ending.setVisibility(View.VISIBLE);
				balance.setVisibility(View.VISIBLE);
			}

			// loanType must not be null. A flagged account's row is greyed and made clickable, so
			// it consumes its own touches rather than passing them to the list as a selection.
			// Unflagged rows are set non-clickable. The gray set here overrides the color restored
			// above. Any other loanType leaves clickability as it was on the recycled view.
			if (loanType.equalsIgnoreCase("loan")) {

				if (account.isSetScheduleLoanError()) {
					view.setClickable(true);
					nickname.setTextColor(Color.GRAY);
				} else {

					view.setClickable(false);

				}
			}else if (loanType.equalsIgnoreCase("auto")){
				if (account.isSetScheduleAutoError()) {
					view.setClickable(true);
					nickname.setTextColor(Color.GRAY);
				} else {

					view.setClickable(false);

				}
			}

		}

		return view;
	}

}
