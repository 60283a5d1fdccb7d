/*
 * Feeds a ListView with a flat list that mixes section-header dates and pending payment rows.
 * getItemViewType sorts entries into type 0 (headers) and type 1 (PendingPaymentDetail rows).
 * getView inflates that type's layout on first use, stores a ViewHolder of its child views as the
 * root view's tag, and rebinds every field on each call. ListView hands back only recycled views
 * of the same type, so each holder cast finds the fields that type needs.
 */
package com.talrolio.mobile.card.payment.paymentactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PendingPaymentDate;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PendingPaymentDetail;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PendingPaymentDataBindingInterface;
import com.talrolio.mobile.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class PendingPaymentActivityAdapter extends BaseAdapter {
	
    /**
     * view holders
     */
    public static class ViewHolder {
        public TalkBackTextView dateText;          //The date shown in a section header
        public TextView accountText;               //The account text
        public TextView methodText;                //The payment method text
        public TextView amountText;                //The payment amount text

        public ImageView chevron;                  //The chevron for transaction details

        public LinearLayout rowContainer;          //Holder for the row
    }

    /**
     * Number of row view types
     */
    private final int viewTypeCount = 2;
    /**
     * Stored pending payment row entries
     */
    private List<PendingPaymentDataBindingInterface> items = new ArrayList<PendingPaymentDataBindingInterface>();

    /** 
     * inflater for generating the view
     */
    private LayoutInflater inflater;

    /**
     * @param context
     *            to use for the adapter
     * @param items
     *            to display in the list
     */
    public PendingPaymentActivityAdapter(final Context context, final List<PendingPaymentDataBindingInterface> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the caller's list itself rather than a copy, so getCount and getView read whatever
        // that list holds at the time they are called; a null list makes getCount throw.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Retrieve the entry (date or payment details) at a position
     * @param position The position of the entry
     * @return The entry at that position
     */
    public PendingPaymentDataBindingInterface getEntry(final int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are just positions, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a PendingPaymentDetail counts as a header, yet getView casts
        // headers to PendingPaymentDate, so the list may hold only those two types.
        return items.get(position) instanceof PendingPaymentDetail ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), because
        // ListView keeps one pool of recycled views per type.
        return viewTypeCount;
    }
    
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final PendingPaymentDataBindingInterface currentItem = items.get(position);
        
        switch (getItemViewType(position)) {
            //Section Header
            case 0: 
                if(view == null){
                    view = inflater.inflate(R.layout.pending_payment_activity_list_header, parent, false);
                    view.setTag(createHeaderHolder(view));
                }
                
                // The cast holds because a recycled type-0 view still carries the header holder,
                // in which only dateText is set.
                ViewHolder holder = (ViewHolder)view.getTag();

                final String gmtDateString = ((PendingPaymentDate)currentItem).getDate();
                
                holder.dateText.setText(gmtDateString);
                // The position tag goes on the child view, so the holder stored on the root view
                // stays in place.
                holder.dateText.setTag("Header Position: " + position);
                break;
            //Payment Row
            case 1: 
                if(view == null){
                    view = inflater.inflate(R.layout.pending_payment_activity_list_row, parent, false);
                    view.setTag(createDetailHolder(view));
                }
                
                holder = (ViewHolder)view.getTag();
                final PendingPaymentInfo paymentInfo = ((PendingPaymentDetail)currentItem).getPaymentInfo();
    
                // Build a string to display the info.
                final StringBuilder accountStringBuilder = new StringBuilder();
                
                accountStringBuilder.append(paymentInfo.getBankName());
                // Example: bank "BANK" with mask "****1234" shows "BANK ****1234"; a name
                // containing CASHBACK BONUS BALANCE with a null mask shows the name alone.
                // getBankName must not be null, because append would add the text null and
                // contains would then throw.
                if (!(paymentInfo.getBankName().contains("CASHBACK BONUS BALANCE"))) {
                	accountStringBuilder.append(" ****");
                }
                                
                if (paymentInfo.getMaskedBankAccountNumber() != null) {
                    accountStringBuilder.append(paymentInfo.getMaskedBankAccountNumber().
                            replace("*", ""));
                }
                
                holder.accountText.setText(accountStringBuilder.toString());
                // The spoken description uses only the digits of the mask, passed through
                // Utils.insertSpaces after "Ending in".
                if (paymentInfo.getMaskedBankAccountNumber() != null && !(paymentInfo.getBankName().contains("CASHBACK BONUS BALANCE"))) {
                    holder.accountText.setContentDescription(paymentInfo.getBankName() + " Ending in "
                                + Utils.insertSpaces(paymentInfo.getMaskedBankAccountNumber().replace("*", "")));
                                                		
                } else {
                    // Set on every bind, so a recycled row never keeps the account description
                    // from its earlier binding.
                    holder.accountText.setContentDescription(paymentInfo.getBankName());
                }
                // Display the method used to complete the payment
                holder.methodText.setText(paymentInfo.getPaymentMethod());
                // Format the amount
                if (paymentInfo.isAutoPayPayment()) {
                	// Autopay amounts show the formatted value with no dollar sign, while other
                	// payments get "$" in front of it.
                	holder.amountText.setText(MakePaymentUtil.formatAmount(paymentInfo.getPaymentAmount()));
                } else {
                	final String amount = MakePaymentUtil.formatAmount(paymentInfo.getPaymentAmount());
                    holder.amountText.setText("$" + amount);                	
                }
                if (paymentInfo.isTappable()) {
                	holder.chevron.setVisibility(View.VISIBLE);
                } else {
                	// INVISIBLE keeps the chevron's space in the layout, so rows stay aligned.
                	// Both branches set visibility because recycled rows keep their last state.
                	holder.chevron.setVisibility(View.INVISIBLE);
                }
                // These position tags are rewritten on every bind, so a recycled row always
                // carries its current position.
                holder.rowContainer.setTag("Detail view position: " + position);
                holder.accountText.setTag("Account Position: " + position);
                holder.methodText.setTag("Payment Method Position: " + position);
                holder.chevron.setTag("Forward Arrow Position: " + position);
                holder.amountText.setTag("Payment Amount Position: " + position);
                break;
            default:
                view = null;
                break;
            }
        return view;
    }
    
    /**
     * Configure and create the header view holder
     * @param view The view to attach this holder to
     * @return The generated view holder
     */
    private ViewHolder createHeaderHolder(final View view) {
    	// Only dateText is filled in; the other fields stay null, so this holder must never be
    	// bound as a payment row.
    	final PendingPaymentActivityAdapter.ViewHolder holder = new PendingPaymentActivityAdapter.ViewHolder();

        holder.dateText = (TalkBackTextView) view.findViewById(R.id.payment_activity_history_list_item_dateTextView);
        return holder;
    }
    
    /**
     * Configure and create the payment item view holder
     * @param view The view to attach this holder to
     * @return The generated view holder
     */
    private ViewHolder createDetailHolder(final View view) {
    	// dateText stays null here, so a detail holder must not reach the header branch.
    	final PendingPaymentActivityAdapter.ViewHolder holder = new PendingPaymentActivityAdapter.ViewHolder();

    	holder.accountText = (TextView) view.findViewById(R.id.payment_activity_history_list_item_accountTextView);
        holder.methodText = (TextView) view.findViewById(R.id.payment_activity_history_list_item_methodTextView);
        holder.amountText = (TextView) view.findViewById(R.id.payment_activity_history_list_item_amountTextView);
        holder.chevron = (ImageView) view.findViewById(R.id.payment_activity_history_list_item_chevron);
        holder.rowContainer = (LinearLayout) view.findViewById(R.id.payment_list_row_container);
        return holder;
    }
}
