package com.talrolio.mobile.bank.paybills.payees;

import android.content.Context;
import android.text.InputFilter;
import android.widget.RelativeLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddUnmanagedPayee;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.Address;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankPhoneDetailTabletTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankStateDetailTabletTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankZipCodeTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PayeeEditDetailTablet;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the payee screens: one row per field of the payee, in the order that the
 * screens read them back by index. Each row's Next moves to the row after it. The private
 * constructor blocks instantiation.
 */
public final class PayeeDetailListGenerator {
		

	private static final InputFilter[] lengthFilters = new InputFilter[] { new InputFilter.LengthFilter(32) };

	private PayeeDetailListGenerator() {
	}

	/**
	 * Rows of a managed payee to add: name, nickname, account number, its confirmation and, when
	 * the merchant asks for one, the zip.
	 */
	public static List<RelativeLayout> createPayeeRows(final Context context, final AddPayeeDetail payee) {
		final List<RelativeLayout> rows = new ArrayList<RelativeLayout>();
		add(rows, new PayeeEditDetailTablet(context), R.string.payee_name, payee.name);
		add(rows, new PayeeEditDetailTablet(context), R.string.nickname, payee.nickName)
				.getEditableField().setFilters(lengthFilters);
		add(rows, new PayeeEditDetailTablet(context), R.string.account_number, payee.accountNumber);
		add(rows, new PayeeEditDetailTablet(context), R.string.confirm_account_number, payee.accountNumberConfirmed);
		if (payee.isZipRequired) {
			add(rows, new BankZipCodeTablet(context), R.string.zip_code, payee.zip);
		}
		return rows;
	}

	/**
	 * Rows of a payee with no merchant: name, nickname, phone, both address lines, city, state,
	 * zip and memo.
	 */
	public static List<RelativeLayout> createUnmanagedPayeeRows(final Context context, final AddUnmanagedPayee payee) {
		final Address address = payee.address != null ? payee.address : new Address();
		final List<RelativeLayout> rows = new ArrayList<RelativeLayout>();
		add(rows, new PayeeEditDetailTablet(context), R.string.payee_name, payee.name);
		add(rows, new PayeeEditDetailTablet(context), R.string.nickname, payee.nickName)
				.getEditableField().setFilters(lengthFilters);
		add(rows, new BankPhoneDetailTabletTablet(context), R.string.phone_number,
				payee.phone != null ? payee.phone.formatted : null);
		add(rows, new PayeeEditDetailTablet(context), R.string.address_line_1, address.streetAddress);
		add(rows, new PayeeEditDetailTablet(context), R.string.address_line_2, address.extendedAddress);
		add(rows, new PayeeEditDetailTablet(context), R.string.city, address.locality);
		add(rows, new BankStateDetailTabletTablet(context), R.string.state, address.region);
		add(rows, new BankZipCodeTablet(context), R.string.zip_code, address.postalCode);
		add(rows, new PayeeEditDetailTablet(context), R.string.memo, payee.memo);
		return rows;
	}

	/**
	 * Rows of a payee as the bank keeps it, shown for confirmation: none can be edited.
	 */
	public static List<RelativeLayout> createPayeeRows(final Context context, final PayeeDetail payee) {
		final List<RelativeLayout> rows = new ArrayList<RelativeLayout>();
		add(rows, new PayeeEditDetailTablet(context), R.string.payee_name, payee.name);
		add(rows, new PayeeEditDetailTablet(context), R.string.nickname, payee.nickName);
		if (payee.verified) {
			add(rows, new PayeeEditDetailTablet(context), R.string.account_number,
					payee.account != null ? payee.account.formatted : null);
		} else {
			add(rows, new PayeeEditDetailTablet(context), R.string.phone_number,
					payee.phone != null ? payee.phone.formatted : null);
			add(rows, new PayeeEditDetailTablet(context), R.string.address,
					payee.address != null ? payee.address.formattedAddress : null);
			add(rows, new PayeeEditDetailTablet(context), R.string.memo, payee.memo);
		}
		for (final RelativeLayout row : rows) {
			((PayeeEditDetailTablet) row).setFieldEnabled(false);
		}
		return rows;
	}

	/** Labels the row, shows the value (none for null) and makes it the previous row's next. */
	private static PayeeEditDetailTablet add(final List<RelativeLayout> rows, final PayeeEditDetailTablet row,
			final int label, final String value) {
		row.getTopLabel().setText(label);
		row.setText(value != null ? value : "");
		if (!rows.isEmpty()) {
			((PayeeEditDetailTablet) rows.get(rows.size() - 1)).setNextPayeeEditDetail(row);
		}
		rows.add(row);
		return row;
	}
}
