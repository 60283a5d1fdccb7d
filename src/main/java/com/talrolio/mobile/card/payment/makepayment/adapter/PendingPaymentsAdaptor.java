/*
 * Turns a list of pending payments into rows showing date, account, payment method and amount. The
 * list passed to the constructor is the one read by getCount, getItem and getView, while the
 * ArrayAdapter base is created empty. Rows are recycled through a ViewHolder kept in the row's
 * tag, and every view gets a tag string carrying its position on each bind. Editable or tappable
 * payments show the bank name with masked digits, other payments show only the bank name, and
 * non-autopay amounts get a dollar prefix.
 */
package com.talrolio.mobile.card.payment.makepayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;

import java.util.ArrayList;
import java.util.List;

public class PendingPaymentsAdaptor extends ArrayAdapter{

	private LayoutInflater layoutInflater;
	/**
	 * The constructor replaces this with the caller's own list object, so changes the caller makes
	 * to that list are read on the next getCount or getView.
	 */
	private List<PendingPaymentInfo> pendingPayments = new ArrayList<PendingPaymentInfo>();

	public PendingPaymentsAdaptor(final Context context,
			final List<PendingPaymentInfo> pendingPaymentsInfo) {
		// Resource id 0 and no items are given to the base; rows come from the overridden getCount
		// and getView.
		super(context, 0);
		this.layoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		this.pendingPayments = pendingPaymentsInfo;
	}
	
	public int getCount() {
		return pendingPayments.size();
	}
	
	public PendingPaymentInfo getPendingPayment(final int postion) {
		return pendingPayments.get(postion);
	}
	
	/**
	 * The row position doubles as its id, so ids do not stay with a payment when the list changes.
	 */
	public long getItemId(final int position) {
		return position;
	}
	@Override
	public Object getItem(int position) {		
		return getPendingPayment(position);
	}

	public View getView(final int position, final View existingView, final ViewGroup parent) {
		final PendingPaymentInfo info = pendingPayments.get(position);
		View viewWithInfoDisplayed = existingView;
		// A recycled view without a tag is replaced, since the holder cast below needs one.
		if(viewWithInfoDisplayed == null || viewWithInfoDisplayed.getTag() == null) {
			viewWithInfoDisplayed = layoutInflater.inflate(
					R.layout.make_payment_pending_payment_listview, parent, false);
			 viewWithInfoDisplayed.setTag(createViewHolder(viewWithInfoDisplayed));
		}
		ViewHolder holder = (ViewHolder)viewWithInfoDisplayed.getTag();
		// The first row hides its divider and every other row shows it; both cases are set
		// explicitly because recycled rows keep their old visibility.
		if(position == 0) {
			holder.divider.setVisibility(View.GONE);
		}else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		// Tags are rewritten on each bind so a recycled view reports its current position, e.g.
		// row 2 gets "Date Row: 2".
		holder.divider.setTag("Divider: "+position);
		holder.dateRow.setTag("Date Row: "+position);
		holder.accountRow.setTag("Account Row: "+position);	
		holder.amountRow.setTag("Amount Row: "+position);
		holder.dateValue.setTag("Date Position: "+position);
		holder.accountValue.setTag("Account Name Position: "+position);
		holder.paymentModeValue.setTag("Payment Mode Position: "+position);
		holder.dateLabel.setTag("Payment Date Label: "+position);
		holder.amountLabel.setTag("Payment Amount Label: "+position);
		holder.paymentModeLabel.setTag("Payment Mode Label: "+position);
		holder.accountLabel.setTag("Payment Account Name Label: "+position);
		holder.amountValue.setTag("Payment Amount value: "+position);
		
		if(info.isEditable() || info.isTappable()) {
			final String bankName = info.getBankName();
			String maskedNumber = info.getMaskedBankAccountNumber();
			// All asterisks are stripped before exactly four are added back, e.g. "******1234"
			// with bank "First Bank" displays "First Bank ****1234".
			maskedNumber = maskedNumber.replace("*", "");
			holder.dateValue.setText(info.getPaymentDate());
			holder.accountValue.setText(bankName+" "+ "****"+maskedNumber);
			holder.paymentModeValue.setText(info.getPaymentMethod());
		}else {
			holder.dateValue.setText(info.getPaymentDate());
			holder.accountValue.setText(info.getBankName());
			holder.paymentModeValue.setText(info.getPaymentMethod());			
		}
		
		// Autopay amounts show MakePaymentUtil.formatAmount's output alone; all others get a "$"
		// in front of it.
		if(!info.isAutoPayPayment()) {
			holder.amountValue.setText("$"+MakePaymentUtil.formatAmount(info.getPaymentAmount()));
		}else {
			holder.amountValue.setText(MakePaymentUtil.formatAmount(info.getPaymentAmount()));
		}
			
		return viewWithInfoDisplayed;
	}

	/**
	 * Populates the viewholder structure with the views given.
	 */
	private ViewHolder createViewHolder(View structure) {
		// Each child view is looked up once per inflated row so later binds skip findViewById.
		final ViewHolder holder = new ViewHolder();
		holder.dateValue =   (TalkBackTextView)structure.findViewById(R.id.pending_payment_date_value);
		holder.accountValue =  (TalkBackTextView)structure.findViewById(R.id.pending_payment_account_value);
		holder.paymentModeValue = (TalkBackTextView)structure.findViewById(R.id.pending_payment_paymentmode_value);
		holder.amountValue = (TalkBackTextView)structure.findViewById(R.id.pending_payment_amount_value);	
		holder.divider = structure.findViewById(R.id.pending_payment_divider);
		
		holder.dateLabel = (TalkBackTextView)structure.findViewById(R.id.pending_payment_date_label);
		holder.accountLabel =  (TalkBackTextView)structure.findViewById(R.id.pending_payment_account_label);
		holder.paymentModeLabel = (TalkBackTextView)structure.findViewById(R.id.pending_payment_paymentmode_label);
		holder.amountLabel = (TalkBackTextView)structure.findViewById(R.id.pending_payment_amount_label);

		holder.dateRow = (RelativeLayout)structure.findViewById(R.id.date_row);
		holder.accountRow = (RelativeLayout)structure.findViewById(R.id.account_row);
		holder.paymentRow = (RelativeLayout)structure.findViewById(R.id.payment_row);
		holder.amountRow = (RelativeLayout)structure.findViewById(R.id.amount_row);
		return holder;
	}

	static class ViewHolder {

		protected TalkBackTextView dateValue;
		protected TalkBackTextView accountValue;
		protected TalkBackTextView paymentModeValue;
		protected TalkBackTextView amountValue;

		protected View divider;

		protected TalkBackTextView dateLabel;
		protected TalkBackTextView accountLabel;
		protected TalkBackTextView paymentModeLabel;
		protected TalkBackTextView amountLabel;

		protected RelativeLayout dateRow;
		protected RelativeLayout accountRow;
		protected RelativeLayout paymentRow;
		protected RelativeLayout amountRow;

	}
}
