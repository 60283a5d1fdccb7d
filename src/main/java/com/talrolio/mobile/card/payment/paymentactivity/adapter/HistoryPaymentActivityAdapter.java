package com.talrolio.mobile.card.payment.paymentactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.beans.HistoryDetailPaymentInfo;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PendingPaymentDate;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PendingPaymentDataBindingInterface;
import com.talrolio.mobile.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the payment history list with two row kinds: date headers (PendingPaymentDate) and payment
 * rows (HistoryDetailPaymentInfo). The list may hold only these two types, because getView casts
 * each entry to the class its view type implies.
 */
public class HistoryPaymentActivityAdapter extends BaseAdapter {
    /**
     * the entry currently being bound to a row
     */
    private PendingPaymentDataBindingInterface currentItem;

    /**
     * view holders
     */
    public static class ViewHolder {
        public TalkBackTextView dateText;
        public TextView accountText;
        public TextView methodText;
        public TextView amountText;

        public LinearLayout detailLayout;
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

    @Override
    public Object getItem(int position) {
        // Returns the same object as getEntry, typed as Object for the BaseAdapter contract.
        return getEntry(position);
    }

    /**
     * @param context
     *            to use for the adapter
     * @param items
     *            to display in the list
     */
    public HistoryPaymentActivityAdapter(final Context context, final List<PendingPaymentDataBindingInterface> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, replacing the default empty list. Later changes
        // to it show up on the next redraw.
        this.items = items;
    }
    
    /**
     * @return The number of entries
     */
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

    /**
     * @return The current entry's id
     */
    @Override
    public long getItemId(final int position) {
        // The id is just the position, so ids do not stay with an entry when the list changes.
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        // This must match the number of distinct values getItemViewType returns (0 and 1). The
        // ListView only hands back a recycled view of the same type.
        return viewTypeCount;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Any entry that is neither class also maps to 0 and is bound as a header.
        int retval = 0;
        if (items.get(position) instanceof PendingPaymentDate) {
            retval = 0;
        }
        if (items.get(position) instanceof HistoryDetailPaymentInfo) {
            retval = 1;
        }
       
        return retval;
    }
    
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Stored in a field and overwritten on every call. It is only meaningful during the
        // current getView.
        this.currentItem = items.get(position);
        
        switch (getItemViewType(position)) {
            //Section Header
            case 0: 
                // A recycled view of this type already carries the holder made by
                // createHeaderHolder, so only new views are inflated and tagged.
                if(view == null){
                    view = inflater.inflate(R.layout.pending_payment_activity_list_header, parent, false);
                    view.setTag(createHeaderHolder(view));
                }
                ViewHolder holder = (ViewHolder)view.getTag();

                final String gmtDateString = ((PendingPaymentDate)currentItem).getDate();
                
                holder.dateText.setText(gmtDateString);
                // Per-position tags, e.g. "Header Tag: 3", identify individual views.
                holder.dateText.setTag("Header Tag: " + position);
                break;
            //Payment Row
            case 1: 
                if(view == null){
                    view = inflater.inflate(R.layout.payment_activity_history_list_item, parent, false);
                    view.setTag(createDetailHolder(view));
                }
                
            holder = (ViewHolder)view.getTag();
                final PendingPaymentInfo paymentInfo = ((HistoryDetailPaymentInfo)currentItem).getPaymentInfo();
    
                // Build a string to display the info.
                final StringBuilder accountStringBuilder = new StringBuilder();
                // A null bank name is appended as the text "null".
                accountStringBuilder.append(paymentInfo.getBankName());
                
                //Only append the masked account number when there is one.
                if(!Utils.isNullOrBlank(paymentInfo.getMaskedBankAccountNumber())) {
                    // All asterisks are stripped and a fixed " ****" is put in front. For example,
                    // bank "BANK" with masked number "******1234" shows "BANK ****1234".
                    accountStringBuilder.append(" ****");
                    final String bankAcctNumber = paymentInfo.getMaskedBankAccountNumber().replace("*", "");
                
                    accountStringBuilder.append(bankAcctNumber);
                }
                
                holder.accountText.setText(accountStringBuilder.toString());

                // Unlike the check above, this one only excludes null, so a blank number still
                // gets a description. When the number is null, the description is cleared so a
                // recycled row does not keep the one from its earlier binding.
                if (paymentInfo.getMaskedBankAccountNumber() != null) {
                    holder.accountText.setContentDescription(paymentInfo.getBankName() + " Ending in "
                                + Utils.insertSpaces(paymentInfo.getMaskedBankAccountNumber().replace("*", "")));
                } else {
                    holder.accountText.setContentDescription(null);
                }
                // Display the method used to complete the payment
                holder.methodText.setText(paymentInfo.getPaymentMethod());
                
                // The dollar sign is added here, so the formatted amount is expected without one.
                final String amount = MakePaymentUtil.formatAmount(paymentInfo.getPaymentAmount());
                holder.amountText.setText("$" + amount);
                
                // Position-stamped tags on each bound view, e.g. "History Account Row: 5".
                holder.detailLayout.setTag("Detail view Position: " + position);
                holder.accountText.setTag("History Account Row: " + position);
                holder.amountText.setTag("History Payment Account Row: " + position);
                holder.methodText.setTag("History Payment Row: " + position);
                break;
            default:
                // Unreachable while getItemViewType returns only 0 or 1.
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
        // Only dateText is filled. The detail fields stay null, so this holder is valid only for
        // header views.
        final HistoryPaymentActivityAdapter.ViewHolder holder = new HistoryPaymentActivityAdapter.ViewHolder();

        holder.dateText = (TalkBackTextView) view.findViewById(R.id.payment_activity_history_list_item_dateTextView);
        return holder;
    }
    /**
     * Configure and create the payment item view holder
     * @param view The view to attach this holder to
     * @return The generated view holder
     */
    private ViewHolder createDetailHolder(final View view) {
        // Fills only the payment-row fields; dateText stays null.
        final HistoryPaymentActivityAdapter.ViewHolder holder = new HistoryPaymentActivityAdapter.ViewHolder();

        holder.accountText = (TextView) view.findViewById(R.id.payment_activity_history_list_item_accountTextView);
        holder.methodText = (TextView) view.findViewById(R.id.payment_activity_history_list_item_methodTextView);
        holder.amountText = (TextView) view.findViewById(R.id.payment_activity_history_list_item_amountTextView);
        holder.detailLayout = (LinearLayout) view.findViewById(R.id.payment_detail_inner_layout);
        return holder;
    }
}
