/*
 * Shows recent card activity as a scrolling list. An ordered list of
 * RecentActivityDataBindingInterface items is mapped to seven row kinds: pending header, pending
 * transaction, posted header, posted date, posted transaction, and the no-pending and no-posted
 * messages. getItemViewType picks the row kind from each item's runtime class, and getView
 * inflates or recycles that kind's layout and binds it through a shared ViewHolder. Tapping a
 * pending row opens the details screen at once. Tapping a posted row first requests transaction
 * details, and GetTransactionResponseHandler opens the details screen on success or passes errors
 * to the card error handler.
 */
package com.talrolio.mobile.card.account.recentactivity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.PendingTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactionsTags;
import com.talrolio.mobile.card.account.recentactivity.beans.TransactionDetailsRequest;
import com.talrolio.mobile.card.account.recentactivity.beans.Details;
import com.talrolio.mobile.card.account.recentactivity.beans.Transactions;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityNoPendingItem;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityNoPostedItem;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPendingHeader;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPendingItem;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedDate;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedHeader;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedItem;
import com.talrolio.mobile.card.account.recentactivity.components.RecentActivityPostedItemTag;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;
import com.talrolio.mobile.card.account.recentactivity.services.RecentActivityServiceClass;
import com.talrolio.mobile.card.account.recentactivity.ui.PostedTransactionDetailsFragment;
import com.talrolio.mobile.card.account.recentactivity.ui.RecentActivityMasterFragment;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The items list drives count, view type and binding alike; every method indexes it directly, so
 * positions must stay within 0 to size-1 of the current list.
 */
public class RecentActivityAdapter extends BaseAdapter {
    /**
     * Stored by reference as passed in, with no copy made here; replaced only through setItems.
     */
    private ArrayList<RecentActivityDataBindingInterface> items;
    /**
     * Account-level flags read on every posted row: whether running balances show, and whether
     * tags may be shown.
     */
    private final Transactions transactions;
    final Context context;
    /**
     * May be null; both click paths check it and do nothing when it is absent.
     */
    final BaseMasterFragment masterFragment;
    /**
     * Holds the master fragment's simple class name, not this adapter's; it is passed to detail
     * screens as the current master fragment key and to each tag chip.
     */
    final String logTag = RecentActivityMasterFragment.class.getSimpleName();
    /**
     * Must match the number of distinct values getItemViewType returns (0 to 6), because the list
     * keeps a separate pool of recycled views for each type.
     */
    private final int viewTypeCount = 7;
    private final LayoutInflater inflater;
    private PostedTransactions selectedPostedTransaction = null;
    /**
     * Overwritten on each posted-row tap, just before details are requested.
     */
    PostedTransactions clickedPostedTransaction = null;


    /**
     * A single holder class serves all seven row kinds. Each create*Holder method fills only the
     * fields its own layout contains, so the remaining fields stay null and must not be read for
     * that row kind.
     */
    public static class ViewHolder {
        //Pending Section holder
        public TextView pendingValue;
        public RelativeLayout pendingValueLayout;

        public TextView pendingDate;
        public TextView pendingName;
        public TextView pendingAmount;
        public RelativeLayout pendingRow;
        public RelativeLayout pendingRowLayout;

        //Posted Section holder
        public TextView postedLabel;
        public TextView postedValue;
        public TextView paymentsAndCreditsValue;
        public RelativeLayout postedValueLayout;
        public View postedLine2;
        public TextView postedTransactionLabel;
        public View postedLine3;
        public TextView paymentsAndCreditsLabel;

        public TextView postedDate;

        public TextView nameTag;
        public TextView amountTag;
        public TextView runningBalanceValue;
        public LinearLayout postedRow;
        public RelativeLayout runningBalanceLayout;
        public RelativeLayout amountTagLayout;
        public LinearLayout taggingLayout;

        public TextView noPendingText;
        public TextView noPostedText;
    }

    public RecentActivityAdapter(final Context context, final ArrayList<RecentActivityDataBindingInterface> items, BaseMasterFragment frag, final Transactions transactions) {
        super();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
        masterFragment = frag;
        this.transactions = transactions;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are simply positions, so after setItems the same id can refer to a different item.
        return position;
    }

    //Maps each item to the view type used for its row.
    @Override
    public int getItemViewType(final int position) {
        // The classes are tested in this order. An item of any other class falls back to 0 and is
        // bound by the pending-header branch, which casts it to RecentActivityPendingHeader.
        if (items.get(position) instanceof RecentActivityPendingHeader) {
            return 0;
        } else if (items.get(position) instanceof RecentActivityPendingItem) {
            return 1;
        } else if (items.get(position) instanceof RecentActivityPostedHeader) {
            return 2;
        } else if (items.get(position) instanceof RecentActivityPostedDate) {
            return 3;
        } else if (items.get(position) instanceof RecentActivityPostedItem) {
            return 4;
        } else if (items.get(position) instanceof RecentActivityNoPendingItem) {
            return 5;
        } else if (items.get(position) instanceof RecentActivityNoPostedItem) {
            return 6;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        RecentActivityDataBindingInterface item = items.get(position);

        // A recycled view passed in always comes from the same view type, because the list pools
        // views by getItemViewType. That is why each branch can read the tag as a holder built for
        // its own layout.
        switch (getItemViewType(position)) {
            case 0:
                //Pending Header
                if (view == null) {
                    view = inflater.inflate(R.layout.recent_activity_landing_pending_header, parent, false);
                    holder = createPendingHeaderHolder(view);
                    view.setTag(holder);
                }
                // The holder is read back in both the fresh and the recycled case, so the binding
                // below runs the same way for either.
                holder = (ViewHolder) view.getTag();
                holder.pendingValueLayout.setTag(item);
                // A null header hides the whole value layout. Otherwise the text is set and
                // visibility is restored, since a recycled row may have been hidden by an earlier
                // item.
                if (((RecentActivityPendingHeader) item).getHeader() != null) {
                    String value = ((RecentActivityPendingHeader) item).getHeader();
                    holder.pendingValue.setText(value);
                    holder.pendingValueLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.pendingValueLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                //Pending Item
                if (view == null) {
                    view = inflater.inflate(R.layout.recent_activity_landing_pending_element, parent, false);
                    holder = createPendingItemHolder(view);
                    view.setTag(holder);
                }
                holder = (ViewHolder) view.getTag();

                // Declared final so the click listener below captures this row's transaction. A
                // new listener replaces the old one on each bind, so a recycled row never opens a
                // previous item.
                final PendingTransactions pendingTransactions = ((RecentActivityPendingItem) item).getTransaction();
                // The date passes through Utils.formatDate, while the description and amount
                // strings are shown exactly as supplied.
                holder.pendingDate.setText(Utils.formatDate(pendingTransactions.gettxnDate()));
                holder.pendingName.setText(pendingTransactions.getTxnDesc());
                holder.pendingAmount.setText(pendingTransactions.gettxnAmt());
                // Moves the row to the top of its parent's z-order, so it is drawn over
                // overlapping siblings and receives their touches first.
                holder.pendingRow.bringToFront();
                holder.pendingRowLayout.setTag(item);

                holder.pendingRow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        if (masterFragment != null) {
                            // Pending details open without any network call. The transaction
                            // itself travels in the Bundle as a Serializable under
                            // PENDING_TRANS_DETAILS, and this path passes false where the posted
                            // path in onSuccess passes true.
                            PostedTransactionDetailsFragment frag = new PostedTransactionDetailsFragment(false);
                            final Bundle args = new Bundle();
                            args.putSerializable("PENDING_TRANS_DETAILS", pendingTransactions);
                            args.putString(Constants.currentMasterFragmentKey, logTag);
                            frag.setArguments(args);
                            masterFragment.showFragment(frag);
                            // Runs only after showFragment and only when masterFragment is
                            // non-null; onSuccess removes the same key.
                            CardShareDataStore.getInstance(context).removeValue("RecentActivityServiceCalledCache");

                        }
                    }
                });
                break;
            case 2:
                //PostedHeader
                if (view == null) {
                    view = inflater.inflate(R.layout.recent_activity_landing_posted_header, parent, false);
                    holder = createPostedHeaderHolder(view);
                    view.setTag(holder);
                }
                holder = (ViewHolder) view.getTag();
                // The label is set for every posted header, even when the totals below end up
                // hidden.
                holder.postedLabel.setText(((RecentActivityPostedHeader) item).getLabel());
                // Both totals must be non-null. If either is null, the whole value layout is
                // hidden and the color and visibility rules below are skipped.
                if (((RecentActivityPostedHeader) item).getPostedTotal() != null && ((RecentActivityPostedHeader) item).getPaymentsAndCreditsTotal() != null) {

                    holder.postedValue.setText(((RecentActivityPostedHeader) item).getPostedTotal());
                    holder.paymentsAndCreditsValue.setText(((RecentActivityPostedHeader) item).getPaymentsAndCreditsTotal());
                    holder.postedValueLayout.setTag(item);
                    // These tags are descriptive strings built from the item and the position, for
                    // example "<item> Posted Title: 5" for position 5; no code in this class reads
                    // them back.
                    holder.postedLabel.setTag(item + " Posted Title: " + position);
                    holder.postedValueLayout.setVisibility(View.VISIBLE);

                    // Any '-' in the payments-and-credits string counts as negative. Such a value
                    // gets a distinct color and a content description prefixed with "minus", so
                    // accessibility services speak the sign. Otherwise the color and description
                    // are reset, which clears styling left over from a recycled row.
                    if (((RecentActivityPostedHeader) item).getPaymentsAndCreditsTotal().contains("-")) {
                        holder.paymentsAndCreditsValue.setTextColor(Color.parseColor("#0c8200"));
                        holder.paymentsAndCreditsValue.setContentDescription("minus " + ((RecentActivityPostedHeader) item).getPaymentsAndCreditsTotal());
                    } else {
                        holder.paymentsAndCreditsValue.setTextColor(Color.parseColor("#293033"));
                        holder.paymentsAndCreditsValue.setContentDescription(null);
                    }
                    // A total is hidden, along with its divider and label, only when it reads
                    // exactly 0.00 or $0.00, ignoring case. For example, "$0.00" hides the posted
                    // group, while "0" or "$0" still shows it, because only those two spellings
                    // match.
                    if (!((RecentActivityPostedHeader) item).getPostedTotal().equalsIgnoreCase("0.00") && !((RecentActivityPostedHeader) item).getPostedTotal().equalsIgnoreCase("$0.00")) {
                        holder.postedValue.setVisibility(View.VISIBLE);
                        holder.postedLine2.setVisibility(View.VISIBLE);
                        holder.postedTransactionLabel.setVisibility(View.VISIBLE);
                    } else {
                        holder.postedValue.setVisibility(View.GONE);
                        holder.postedLine2.setVisibility(View.GONE);
                        holder.postedTransactionLabel.setVisibility(View.GONE);
                    }
                    // The same zero test applies to payments and credits. A value like "-$12.50"
                    // stays visible and, from the check above, is colored as negative.
                    if (!((RecentActivityPostedHeader) item).getPaymentsAndCreditsTotal().equalsIgnoreCase("0.00") && !((RecentActivityPostedHeader) item).getPaymentsAndCreditsTotal().equalsIgnoreCase("$0.00")) {
                        holder.paymentsAndCreditsValue.setVisibility(View.VISIBLE);
                        holder.postedLine3.setVisibility(View.VISIBLE);
                        holder.paymentsAndCreditsLabel.setVisibility(View.VISIBLE);
                    } else {
                        holder.paymentsAndCreditsValue.setVisibility(View.GONE);
                        holder.postedLine3.setVisibility(View.GONE);
                        holder.paymentsAndCreditsLabel.setVisibility(View.GONE);
                    }

                } else {
                    holder.postedValueLayout.setVisibility(View.GONE);
                }

                break;
            case 3:
                //PostedDate
                if (view == null) {
                    view = inflater.inflate(R.layout.recent_activity_landing_posted_element_date, parent, false);
                    holder = createPostedDateHolder(view);
                    view.setTag(holder);
                }
                holder = (ViewHolder) view.getTag();

                // The posted date is formatted as a group header and upper-cased before display.
                holder.postedDate.setTag(item + " Date Item: " + position);
                holder.postedDate.setText(Utils.formatGroupHeaderDate(((RecentActivityPostedDate) item).getDate()).toUpperCase());
                break;
            case 4:
                //ListItem
                if (view == null) {
                    view = inflater.inflate(R.layout.recent_activity_landing_posted_element, parent, false);
                    holder = createPostedItemHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                    // Only this row kind clears a recycled view. Its tag chips are added with
                    // addView on each bind, so without removeAllViews a reused row would keep the
                    // previous item's chips and then add more.
                    holder.taggingLayout.removeAllViews();
                    holder.taggingLayout.setVisibility(View.GONE);
                }

                final PostedTransactions postedTransaction = ((RecentActivityPostedItem) item).getTransaction();

                holder.nameTag.setText(postedTransaction.getTxnDesc());
                holder.amountTag.setText(postedTransaction.gettxnAmt());
                // A '-' anywhere in the amount selects the negative styling. For example,
                // "-$25.00" gets the distinct color and the description "minus -$25.00", while
                // "$25.00" resets both so a recycled row loses any earlier styling.
                if (postedTransaction.gettxnAmt().contains("-")) {
                    holder.amountTag.setTextColor(Color.parseColor("#0c8200"));
                    holder.amountTag.setContentDescription("minus " + postedTransaction.gettxnAmt());
                } else {
                    holder.amountTag.setTextColor(Color.parseColor("#3d484d"));
                    holder.amountTag.setContentDescription(null);
                }

                holder.runningBalanceLayout.setTag(item + " Balance Layout: " + position);
                holder.taggingLayout.setTag(item + " Tagging Layout: " + position);
                holder.amountTagLayout.setTag(item + " Amount Layout: " + position);

                holder.postedRow.bringToFront();
                // A fresh listener on each bind captures this row's transaction. A tap records it
                // in clickedPostedTransaction and requests details for that single transaction.
                holder.postedRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickedPostedTransaction = postedTransaction;
                        ArrayList<TransactionDetailsRequest> requestList = new ArrayList<TransactionDetailsRequest>();
                        // Each tap sends one request, built from the tapped transaction's
                        // statement date, transaction id and supplementary-data flag.
                        requestList.add(new TransactionDetailsRequest(postedTransaction.getStmtDate(), postedTransaction.getTransId(), postedTransaction.getIsSupplementDataAvail()));
                        fetchTransactionDetails(requestList, postedTransaction);
                    }
                });

                // The running balance shows only when the account enables it and this transaction
                // carries a value. The else branch hides it again for recycled rows.
                if (transactions.isShowRunningBalance() && postedTransaction.getRunningBalanceAmt() != null) {
                    holder.runningBalanceLayout.setVisibility(View.VISIBLE);
                    holder.runningBalanceValue.setText(postedTransaction.getRunningBalanceAmt());
                } else {
                    holder.runningBalanceLayout.setVisibility(View.GONE);
                }

                // Tags show only when tagging is enabled, tag retrieval did not fail, and the
                // transaction has at least one tag.
                if ((!transactions.isTaggingDisabled() && !transactions.isErrorRetrievingTags())
                        && (postedTransaction.getTags() != null && postedTransaction.getTags().size() > 0)) {
                    holder.taggingLayout.setVisibility(View.VISIBLE);
                    // Phones show at most two tag chips and other devices at most three. Reaching
                    // the limit index adds one ellipsis view and stops the loop. For example, four
                    // tags on a phone give chips for tags 0 and 1, then "..."; exactly two tags on
                    // a phone give two chips and no ellipsis, because index 2 is never reached.
                    for (int i = 0; i < postedTransaction.getTags().size(); i++) {
                        if (com.talrolio.mobile.common.Utils.isPhone(context)) {
                            if (i == 2) {
                                holder.taggingLayout.addView(createEllipsisView());
                                break;
                            }
                        } else if (!com.talrolio.mobile.common.Utils.isPhone(context)) {
                            if (i == 3) {
                                holder.taggingLayout.addView(createEllipsisView());
                                break;
                            }
                        }
                        final PostedTransactionsTags postedTransactionsTags = postedTransaction.getTags().get(i);
                        // A new chip view is created for every tag on every bind; the
                        // removeAllViews calls keep these chips from piling up in recycled rows.
                        final RecentActivityPostedItemTag postedItemTags = new RecentActivityPostedItemTag(context);
                        postedItemTags.bindTags(postedTransactionsTags, logTag);
                        holder.taggingLayout.addView(postedItemTags);
                    }
                } else {
                    // Clears any chips and hides the layout whenever tags must not show for this
                    // row.
                    holder.taggingLayout.removeAllViews();
                    holder.taggingLayout.setVisibility(View.GONE);
                }

                break;
            case 5:
                //No Pending Item
                if (view == null) {
                    view = inflater.inflate(R.layout.recent_activity_landing_pending_no_element, parent, false);
                    holder = createNoPendingHolder(view);
                    view.setTag(holder);
                }
                // The message comes from the item and is set again on every bind.
                final String noPendingText = ((RecentActivityNoPendingItem) item).getMessage();
                holder = (ViewHolder) view.getTag();
                holder.noPendingText.setText(noPendingText);
                holder.noPendingText.setTag(item + " No Pending Item Text");
                break;

            case 6:
                //No Posted Item

                if (view == null) {
                    view = inflater.inflate(R.layout.recent_activity_landing_posted_no_element, parent, false);
                    holder = createNoPostedHolder(view);
                    view.setTag(holder);
                }

                holder = (ViewHolder) view.getTag();
                // The row shows the text from its layout; only a descriptive tag is set on each
                // bind.
                holder.noPostedText.setTag(item + " No Posted Item Text ");
                break;

            // Not reached, because getItemViewType only returns 0 to 6.
            default:
                break;
        }

        return view;
    }

    /**
     * Looks up only the two views the pending header binds; findViewById runs once per inflated
     * row, not on every bind.
     */
    private ViewHolder createPendingHeaderHolder(final View v) {
        final ViewHolder vh = new ViewHolder();

        vh.pendingValue = (TextView) v.findViewById(R.id.recent_activity_pending_transaction_value);
        vh.pendingValueLayout = (RelativeLayout) v.findViewById(R.id.pendingTransactionValueLayout);
        return vh;
    }

    /**
     * Collects the date, name and amount texts plus the clickable row used by the pending-item
     * branch.
     */
    private ViewHolder createPendingItemHolder(final View v) {
        final ViewHolder vh = new ViewHolder();

        vh.pendingDate = (TextView) v.findViewById(R.id.pendingItemDate);
        vh.pendingName = (TextView) v.findViewById(R.id.pendingItemName);
        vh.pendingAmount = (TextView) v.findViewById(R.id.pendingItemAmount);
        vh.pendingRow = (RelativeLayout) v.findViewById(R.id.pendingItemRow);
        vh.pendingRowLayout = (RelativeLayout) v.findViewById(R.id.pendingItemRow_layout);
        return vh;
    }

    /**
     * Collects the totals, their labels and the dividers whose visibility the posted-header branch
     * toggles as one group per total.
     */
    private ViewHolder createPostedHeaderHolder(final View v) {
        final ViewHolder vh = new ViewHolder();
        vh.postedValue = (TextView) v.findViewById(R.id.recent_activity_posted_transaction_value);
        vh.paymentsAndCreditsValue = (TextView) v.findViewById(R.id.recent_activity_payments_and_credits_value);
        vh.postedValueLayout = (RelativeLayout) v.findViewById(R.id.postedTransactionValueLayout);

        vh.postedLabel = (TextView) v.findViewById(R.id.recent_activity_posted_label);
        vh.postedLine2 = v.findViewById(R.id.recent_activity_line2);
        vh.postedTransactionLabel = (TextView) v.findViewById(R.id.recent_activity_posted_transaction_label);

        vh.postedLine3 = v.findViewById(R.id.recent_activity_line3);
        vh.paymentsAndCreditsLabel = (TextView) v.findViewById(R.id.recent_activity_payments_and_credits_label);

        return vh;
    }

    private ViewHolder createPostedDateHolder(final View v) {
        final ViewHolder vh = new ViewHolder();
        vh.postedDate = (TextView) v.findViewById(R.id.postedItemdDate);
        return vh;
    }

    /**
     * Collects the posted row's text views, the click target, and the layouts for the running
     * balance and tags.
     */
    private ViewHolder createPostedItemHolder(final View v) {

        final ViewHolder vh = new ViewHolder();
        vh.nameTag = (TextView) v.findViewById(R.id.recent_activity_list_name_tag);
        vh.amountTag = (TextView) v.findViewById(R.id.recent_activity_list_amount_tag);
        vh.runningBalanceValue = (TextView) v.findViewById(R.id.recent_activity_posted_running_balance_value);
        vh.postedRow = (LinearLayout) v.findViewById(R.id.postedItemRow);
        vh.amountTagLayout = (RelativeLayout) v.findViewById(R.id.list_amount_tag_layout);
        vh.runningBalanceLayout = (RelativeLayout) v.findViewById(R.id.runningBalanceLayout);
        vh.taggingLayout = (LinearLayout) v.findViewById(R.id.taggingLayout);
        return vh;
    }

    private ViewHolder createNoPendingHolder(final View v) {
        final ViewHolder vh = new ViewHolder();
        vh.noPendingText = (TextView) v.findViewById(R.id.noPendingItem);
        return vh;
    }

    private ViewHolder createNoPostedHolder(final View v) {
        final ViewHolder vh = new ViewHolder();
        vh.noPostedText = (TextView) v.findViewById(R.id.noPostedItem);
        return vh;
    }

    /**
     * Backs getItem; a position outside the current list throws IndexOutOfBoundsException.
     */
    public RecentActivityDataBindingInterface getItemAt(final int position) {
        return items.get(position);
    }

    /**
     * Sends the details request through a new service instance. The handler keeps the tapped
     * transaction so the details screen receives both the response and the row's own data. A
     * JSONException is only printed, and the tap then has no visible result.
     */
    final void fetchTransactionDetails(final ArrayList<TransactionDetailsRequest> requestList, PostedTransactions postedTransaction) {
        final RecentActivityServiceClass rasc = new RecentActivityServiceClass(context);
        try {
            final GetTransactionResponseHandler transactionResponseHandler = new GetTransactionResponseHandler(this, postedTransaction);
            rasc.fetchTransactionDetails(transactionResponseHandler, requestList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callback for the details request. It reaches the adapter's context, master fragment and log
     * tag only through the explicit adapter field, since the class is static.
     */
    static class GetTransactionResponseHandler implements CardEventListener {
        final RecentActivityAdapter adapter;
        PostedTransactions postedTransaction;


        public GetTransactionResponseHandler(final RecentActivityAdapter master, PostedTransactions postedTransaction) {
            super();
            adapter = master;
            this.postedTransaction = postedTransaction;
        }


        @Override
        public void OnError(final Object errorObject) {
            // Only ErrorBean errors are handled; any other error object is ignored.
            if (errorObject instanceof ErrorBean) {
                final ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
                final String errorCodeAsString = errorUtil.buildErrorCode((ErrorBean) errorObject);
                errorUtil.getErrorMessage(adapter.context, errorCodeAsString);
                // Strong-auth outcomes go to RecentActivityErrorResponseHandler, while both retry
                // and cancel simply hide the spinner.
                final CardErrorHandlerImpl handleError = new CardErrorHandlerImpl(new RecentActivityErrorResponseHandler(this),
                    new CardErrorCallbackListener() {

                        @Override
                        public void onRetry() {
                            Utils.hideSpinner();
                        }

                        @Override
                        public void onCancel() {
                            Utils.hideSpinner();
                        }
                    });
                handleError.handleError(adapter.context, (ErrorBean) errorObject);
            }
        }

        @Override
        public void onSuccess(final Object successObject) {
            // A null result does nothing. A non-null result must be a Details, or the cast throws
            // ClassCastException.
            if (successObject != null) {
                Details details = (Details) successObject;
                if (adapter.masterFragment != null) {
                    // The Bundle carries the fetched details under DETAILS and the tapped
                    // transaction under POSTED_TRANS_DETAILS.
                    PostedTransactionDetailsFragment frag = new PostedTransactionDetailsFragment(true);
                    final Bundle args = new Bundle();
                    args.putSerializable("DETAILS", details);
                    args.putSerializable("POSTED_TRANS_DETAILS", postedTransaction);
                    args.putString(Constants.currentMasterFragmentKey, adapter.logTag);
                    frag.setArguments(args);
                    adapter.masterFragment.showFragment(frag);
                    CardShareDataStore.getInstance(adapter.context).removeValue("RecentActivityServiceCalledCache");

                }

            }
        }

        /**
         * Both overrides only delegate to StrongAuthDefaultResponseHandler; neither of them uses
         * the stored handler.
         */
        static class RecentActivityErrorResponseHandler extends StrongAuthDefaultResponseHandler {
            final GetTransactionResponseHandler handler;

            RecentActivityErrorResponseHandler(final GetTransactionResponseHandler handler) {
                super();
                this.handler = handler;
            }

            @Override
            public void onStrongAuthSuccess(final Object response) {
                super.onStrongAuthSuccess(response);
            }

            @Override
            public void onStrongAuthSkipped(final Object response) {
                super.onStrongAuthSkipped(response);
            }

        }

    }

	/**
	 * Builds the single-line "..." marker appended when a posted row has more tags than the device
	 * limit; its color comes from the gray color resource.
	 */
	private TextView createEllipsisView() {
		TextView ellipsisView = new TextView(context);
		ellipsisView.setText("...");
		ellipsisView.setTextColor(context.getResources().getColor(R.color.gray));
		ellipsisView.setSingleLine();
		return ellipsisView;
	}

    /**
     * A null list is ignored and the current rows remain. A non-null list replaces them by
     * reference, and notifyDataSetChanged makes the list query getCount and getView again.
     */
    public void setItems(ArrayList<RecentActivityDataBindingInterface> items) {

        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }


}
