/*
 * Shows a list of payments as RecyclerView rows, with an optional extra row after the last payment
 * that holds the pull-to-load-more footer. Each tap on a row goes through toggleExpansion, which
 * first collapses whichever row was expanded before and then expands or collapses the tapped one.
 * notifyItemChanged then rebinds that row from the detail's expanded flag. The expanded row is
 * tracked in static fields, so that record is shared by every instance of the adapter. Scrolling
 * and item-animator changes use the RecyclerView captured in onAttachedToRecyclerView, so they
 * need the adapter to be attached first.
 */
package com.talrolio.mobile.bank.paybills.uni;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.ui.recyclerviewstickyheader.StickyHeadersItemDecorator;
import com.talrolio.mobile.bank.ui.table.PullToLoadMoreFooter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RecyclerReviewPaymentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Detail and holder of the row that is currently expanded, or null when none is. showExpanded
     * sets them, and toggleExpansion clears them before it expands another row. Because they are
     * static, all adapter instances share them.
     */
    private static PaymentDetail expandedDetail = null;
    private static MyViewHolder expandedHolder = null;

    private List<PaymentDetail> payments;
    RecyclerView recyclerView;
    /**
     * When true, getItemCount adds one row after the payments for the footer.
     */
    private boolean footerShown = false;
    /**
     * Set when the footer row's view is created, and null until then.
     */
    private PullToLoadMoreFooter footer = null;

    public void setPayments(List<PaymentDetail> payments) {
        this.payments = payments;
    }

    public List<PaymentDetail> getPayments() {
        return payments;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    public PullToLoadMoreFooter getFooter() {
        return footer;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Holds the views of a payment row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView descriptionView;
        public TextView amountView;
        public TextView fromLabelView;
        public TextView fromNameView;
        public LinearLayout containerLayout;
        public RelativeLayout scheduledExpandLayout;
        public RelativeLayout buttonExpandLayout;
        public TextView statusView;
        public TextView confirmationView;
        public Button editButton;
        public Button deleteButton;
        View billPaySpaceView;
        View collapseSpaceView;
        /**
         * Adapter position last bound to this holder. It is used for scrolling and for
         * notifyItemChanged after a tap.
         */
        int position;

        public MyViewHolder(View v, int viewType) {
            super(v);

            descriptionView = (TextView) v.findViewById(R.id.payment_description);
            amountView = (TextView) v.findViewById(R.id.amount_label);
            fromLabelView = (TextView) v.findViewById(R.id.from_label);
            fromNameView = (TextView) v.findViewById(R.id.from_name_value);
            containerLayout = (LinearLayout) v.findViewById(R.id.lltesting);
            scheduledExpandLayout = (RelativeLayout) v.findViewById(R.id.expand_layout_scheduled);
            buttonExpandLayout = (RelativeLayout)v.findViewById(R.id.buttonexpandlayout);
            statusView = (TextView) v.findViewById(R.id.status_field_value);
            confirmationView = (TextView) v.findViewById(R.id.confirmation_number_field_value);
            editButton = (Button) v.findViewById(R.id.edit_button_scheduled);
            deleteButton = (Button) v.findViewById(R.id.delete_button_scheduled);
            billPaySpaceView = v.findViewById(R.id.bill_pay_space_view);
            collapseSpaceView = v.findViewById(R.id.collapse_space_view);
        }
    }


    /**
     * Type 1 is the footer row, at the index equal to the number of payments. Every other position
     * is a payment row of type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 1;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaymentHolder(parent, viewType);
    }

    public MyViewHolder createPaymentHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;



        // Type 0 inflates a payment row. Type 1 inflates the footer layout and keeps its footer
        // view for getFooter. Both are wrapped in MyViewHolder.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bank_review_payments_adapter, parent, false);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_footer, parent, false);
            footer = (PullToLoadMoreFooter) v.findViewById(R.id.non_sticky_footer);
        }
        MyViewHolder vh = new MyViewHolder(v, viewType);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPayment((MyViewHolder) holder, position);
    }

    /**
     * With 3 payments, the footer sits at position 3.
     */
    private boolean isFooterPosition(final int position) {
        return position == payments.size();
    }

    public void bindPayment(final MyViewHolder holder, final int position) {

        // Only bind the holder if it is not a footer
        if (!isFooterPosition(position)) {
            final PaymentDetail detail = payments.get(position);

            holder.position = position; //for scrolling

            // Shows the payee's nickname, or its name when the nickname is null or empty. When
            // payee is null, the text is left as the recycled view had it.
            if (detail.payee != null) {
                String paymentName = detail.payee.nickName;

                if (CommonUtils.isNullOrEmpty(detail.payee.nickName)) {
                    paymentName = detail.payee.name;
                }
                holder.descriptionView.setText(paymentName);
            }

            // The from label and value are shown together only when the paying account has a
            // nickname. Otherwise both are hidden and the text is cleared, so a recycled row shows
            // no old value.
            if (detail.paymentAccount != null && detail.paymentAccount.nickname != null) {
                holder.fromLabelView.setVisibility(View.VISIBLE);
                holder.fromNameView.setVisibility(View.VISIBLE);
                holder.fromNameView.setText(" " + detail.paymentAccount.nickname);
            } else {
                holder.fromLabelView.setVisibility(View.GONE);
                holder.fromNameView.setVisibility(View.GONE);
                holder.fromNameView.setText("");
            }

            // The stored value is divided by 100, so 12345 becomes 123.45 and formats as $123.45.
            double amount = detail.amount.value / 100.00;

            // A negative amount formats its absolute value with a leading minus, so -500 becomes
            // -5.0 and shows as -$5.00.
            if (amount < 0) {
                holder.amountView.setText("-" + NumberFormat.getCurrencyInstance(Locale.US).format(amount * (-1)));
            } else {
                holder.amountView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
            }

            // The detail's expanded flag decides the state, not the holder, so a recycled holder
            // is redrawn to match the payment it now shows.
            if (detail.isExpaned()) {
                showExpanded(detail, holder);
            } else {
                showCollapsed(detail, holder);
            }

            // The listener is reset on every bind so that it captures this holder and this detail.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleExpansion(holder, detail);
                }
            });

            if(!detail.isExpaned()){ // Need to add the double tap to read more in the content description only for collapsed state

                String contentDescription = String.valueOf(holder.descriptionView.getText())+
                        holder.amountView.getText()+"From"+holder.fromNameView.getText()+"double tap to read more";

                holder.itemView.setContentDescription(contentDescription);
            }

            // Below Lollipop, the row gets a selector drawable as its pressed-state background.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                holder.itemView.setBackgroundResource(R.drawable.common_table_list_item_selector);
            }
            holder.itemView.setClickable(true);
        }

    }

    /**
     * Handles a tap on a row. It first collapses the previously expanded row, then expands the
     * tapped row unless that row was the one just collapsed.
     */
    protected void toggleExpansion(final MyViewHolder holder, final PaymentDetail detail) {

        if (expandedDetail != null && expandedHolder != null) {
            showCollapsed(expandedDetail, expandedHolder);
            // If the tapped row is the one already expanded, showCollapsed has just cleared its
            // flag. toggleExpanded is called so that the check below sees the row as expanded and
            // takes the collapse path, leaving it closed.
            if (expandedDetail == detail && expandedHolder == holder) {
                detail.toggleExpanded();
            }

            expandedDetail = null;
            expandedHolder = null;
        }

        // The sticky header decorator reads this flag while the row changes height. The delayed
        // runnable below clears it.
        StickyHeadersItemDecorator.isItemExpanding = true;

        if (isLastPosition(holder.position)) {
            // last item: disable the item animations while it expands
            recyclerView.setItemAnimator(null);
        }
        if (!detail.isExpaned()) {
            showExpanded(detail, holder);
        } else {
            showCollapsed(detail, holder);
        }

        // After 400 ms the flag is cleared, and a DefaultItemAnimator is put back if the last-row
        // branch removed it.
        holder.itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                StickyHeadersItemDecorator.isItemExpanding = false;
                // Restore the item animator if it was removed
                if (recyclerView.getItemAnimator() == null) {
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                }
            }
        }, 400);

        // Rebinds the row so that bindPayment redraws it from the detail's updated flag.
        notifyItemChanged(holder.position);
    }

    /**
     * True for the last payment row, not the footer. With 5 payments that is position 4.
     */
    private boolean isLastPosition(int position) {
        return position == payments.size() - 1;
    }

    /**
     * Fills in and shows the expanded section: status, confirmation number, and edit and delete
     * buttons according to the methods listed in the detail's self link. It records this row as
     * the expanded one and sets the detail's flag. After 400 ms it scrolls the row into view.
     */
    private void showExpanded(final PaymentDetail detail, final MyViewHolder holder) {

        ReceivedUrl self = detail.links.get("self");

        holder.statusView.setText(" " + BankStringFormatter.capitalize(detail.status));

        // An empty confirmation number falls back to the payment id.
        if (CommonUtils.isNullOrEmpty(detail.confirmationNumber)) {
            holder.confirmationView.setText(" " + detail.id);
        } else {
            holder.confirmationView.setText(" " + detail.confirmationNumber);
        }

        // Edit is offered only when the self link lists PUT. This check is exact list membership,
        // while the DELETE check in showDeleteButton ignores case.
        if (self.method.contains(XHttpMethodOverrideValues.PUT.toString())) {
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Bundle data = new Bundle();
                    data.putSerializable("item", detail);

                    // Updates the drawer's selection keys before navigating, keeping the previous
                    // key. The detail is passed under the key item.
                    BankDrawerLHNHelper.previousKey = BankDrawerLHNHelper.selectedKey;
                    BankDrawerLHNHelper.selectedKey = "billpay_manage";

                    BankConductor.navigateToEditPayment(data);
                }
            });

            holder.buttonExpandLayout.setVisibility(View.VISIBLE);
            holder.billPaySpaceView.setVisibility(View.GONE);
            holder.editButton.setText("EDIT");
            holder.editButton.setVisibility(View.VISIBLE);

        } else {
            holder.buttonExpandLayout.setVisibility(View.GONE);
            holder.billPaySpaceView.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.GONE);
        }

        // Runs after the edit branch so that, when DELETE is allowed, it can show the button row
        // even if the edit branch hid it.
        showDeleteButton(detail, holder);

        // Recorded so that the next tap on any row can collapse this one first.
        expandedDetail = detail;
        expandedHolder = holder;
        detail.setExpaned(true);

        holder.scheduledExpandLayout.setVisibility(View.VISIBLE);
        holder.collapseSpaceView.setVisibility(View.GONE);

        // Accessibility text for the expanded state, split between the summary container and the
        // expanded section. Unlike the collapsed text, it leaves out the read-more hint.
        String contentDescription = String.valueOf(holder.descriptionView.getText()) + holder.amountView.getText()+
                "From" + holder.fromNameView.getText();

        String scheduledLayoutDescription = "status" + holder.statusView.getText() +
                "confirmation Number" + holder.confirmationView.getText();

        holder.containerLayout.setContentDescription(contentDescription);

        holder.scheduledExpandLayout.setContentDescription(scheduledLayoutDescription);

        // The last row scrolls through scrollToBottom, which may bring the footer into view, while
        // other rows scroll to their own position. Both wait 400 ms, the same delay used to clear
        // isItemExpanding.
        if (isLastPosition(holder.position)) {
            holder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            }, 400);
        } else {
            holder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // scroll to this view
                    recyclerView.smoothScrollToPosition(holder.position);
                }
            }, 400);
        }
    }

    /**
     * True when the last visible position comes before the last adapter item, so something such as
     * the footer is still below. With 5 payments plus the footer there are 6 items, and a last
     * visible position of 4 gives 4 < 5, which is true. It is false when the layout manager or
     * adapter is null. The cast expects a LinearLayoutManager.
     */
    public boolean canLoadMore() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        boolean enabled =layoutManager != null && adapter != null &&  layoutManager.findLastVisibleItemPosition() < (adapter.getItemCount()-1);
        return enabled;
    }

    /**
     * Scrolls to the footer position when canLoadMore() holds,
     * otherwise to the last payment.
     */
    public void scrollToBottom() {
        if (canLoadMore()) {
            // payments.size() is the footer's position.
            recyclerView.smoothScrollToPosition(payments.size());
        } else {
            recyclerView.smoothScrollToPosition(payments.size()-1);
        }
    }

    /**
     * Hides the expanded section and the button row and clears the detail's flag. It does not
     * clear expandedDetail or expandedHolder; toggleExpansion resets those.
     */
    private void showCollapsed(PaymentDetail detail, MyViewHolder holder) {
        holder.scheduledExpandLayout.setVisibility(View.GONE);
        holder.collapseSpaceView.setVisibility(View.VISIBLE);
        String collapsedLayoutDescription = String.valueOf(holder.descriptionView.getText())+
                holder.amountView.getText()+"From"+holder.fromNameView.getText()
                +"double tap to read more";

        holder.containerLayout.setContentDescription(collapsedLayoutDescription);

        holder.buttonExpandLayout.setVisibility(View.GONE);
        holder.billPaySpaceView.setVisibility(View.VISIBLE);
        detail.setExpaned(false);
    }
    /**
     * Nothing changes when links or the self entry is null. When DELETE is not listed, only the
     * delete button is hidden and the layout stays as showExpanded left it.
     */
    private void showDeleteButton(final PaymentDetail detail, MyViewHolder holder) {


        if (detail.links != null) {

            ReceivedUrl self = detail.links.get("self");

            if (self != null) {
                boolean showDeleteButton = false;
                // The self link's methods are read as a list of strings.
                List<String> methods = (List<String>) self.method;

                String deleteMethod = XHttpMethodOverrideValues.DELETE.toString();

                // Check whether any of the allowed methods is DELETE
                for (final Iterator<String> iterator = methods.iterator(); iterator.hasNext();) {

                    final String rawSelfMethod = iterator.next();

                    // The OR keeps the result true once any method matches DELETE ignoring case,
                    // so [GET, delete] yields true.
                    showDeleteButton |= rawSelfMethod.equalsIgnoreCase(deleteMethod);
                }

                if (showDeleteButton) {
                    // Without a delete button view, the button row is hidden and the spacer is
                    // shown instead.
                    if (holder.deleteButton != null) {
                        holder.buttonExpandLayout.setVisibility(View.VISIBLE);
                        holder.billPaySpaceView.setVisibility(View.GONE);
                        holder.deleteButton.setText("DELETE");
                        holder.deleteButton.setVisibility(View.VISIBLE);
                        holder.deleteButton.setOnClickListener(deleteClickListener(detail));
                    } else {
                        holder.buttonExpandLayout.setVisibility(View.GONE);
                        holder.billPaySpaceView.setVisibility(View.VISIBLE);
                    }
                } else if (holder.deleteButton != null) {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Each bind creates a new listener tied to its own detail.
     */
    private View.OnClickListener deleteClickListener(final PaymentDetail detail) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDelete(detail);
            }

        };
    }

    /**
     * Shows a yes/cancel dialog on the active activity and deletes the payment through
     * BankConductor only on yes. Nothing is shown when the active activity is not a
     * BankDrawerActivity.
     */
    private void confirmDelete(final PaymentDetail detail) {

        final Activity activity = DiscoverActivityManager.getActiveActivity();
        if (activity instanceof BankDrawerActivity) {
            final BankDrawerActivity rootActivity = ((BankDrawerActivity) activity);

            // Touching outside does not dismiss the dialog, though it stays cancelable otherwise.
            // Cancel has no listener and only closes the dialog.
            new DiscoverAlertDialog()
            .setTitle(rootActivity.getString(R.string.bank_delete_transaction_title))
            .setMessage(rootActivity.getString(R.string.bank_delete_transaction_text))
            .setCanceledOnTouchOutside2(false)
            .setPositiveButton(rootActivity.getString(R.string.yes_delete),
                    new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (detail != null)
                        BankConductor.deletePayment(detail);
                }
            })
            .setNegativeButton(rootActivity.getString(R.string.cancel_text),null).setCancelable2(true)
            .showFrom(rootActivity);

        }
    }

    // Number of payments, plus one for the footer when it is shown
    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows even when footerShown is true. For example, 3 payments
        // with the footer give 4 rows.
        if((payments != null) && (payments.size() != 0)){

            if (isFooterShown()) {
                return payments.size() + 1;
            }

            return payments.size();
        }

        return 0;
    }


    /**
     * The id is the hash of the payment's deliverBy value. The footer position reuses the last
     * payment's id.
     */
    @Override
    public long getItemId(final int position) {
        return isFooterPosition(position) ? payments.get(position - 1).deliverBy.hashCode()
                : payments.get(position).deliverBy.hashCode();
    }
}
