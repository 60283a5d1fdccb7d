/*
 * Backs a sticky-header list of scheduled bill payments: each row shows a payee, the paying
 * account and a signed dollar amount, and rows are grouped under headers built from each payment's
 * deliverBy date. Data arrives through setData and is read by position in getView, getHeaderView
 * and getHeaderId. Tapping a row toggles a detail panel and records the state on the PaymentDetail
 * through setExpaned, so getView can rebuild an expanded panel when a row is redrawn or recycled.
 * Edit and delete buttons appear only when the payment's "self" link lists the matching HTTP verb.
 * Delete opens a confirmation modal whose button submits a service call.
 */
package com.talrolio.mobile.bank.paybills;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.BankCheckImagesListItem;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.services.loans.PostAutoPaymentServerCall;
import com.talrolio.mobile.bank.services.loans.UpdatePaymentPlan;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.SimpleContentModal;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class BankReviewPaymentsAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer  {
    /**
     * Created once in the constructor and shared by row and header inflation.
     */
    private final LayoutInflater inflater;
    /**
     * Set only through setData; null until then, which getCount treats as an empty list.
     */
    private List<PaymentDetail> details;
    private String currentImageLayoutState = "";
    /**
     * Divisor that turns the integer amount value, treated as cents, into dollars.
     */
    private static final int DOLLAR_CONVERSION = 100;
    private BankCheckImagesListItem listItem;
    /**
     * Key of the link entry whose allowed methods decide whether edit and delete are offered.
     */
    private final static String SELF = "self";

    /**
     * Parses deliverBy for header text; fm below uses the same pattern for header ids.
     */
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Short month name in the device's default locale, upper-cased later for the header.
     */
    SimpleDateFormat mnth = new SimpleDateFormat("MMM");
    SimpleDateFormat yr = new SimpleDateFormat("yyyy");
    /**
     * Day of month without a leading zero.
     */
    SimpleDateFormat dd = new SimpleDateFormat("d");
    SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Scratch values written on each getHeaderView call and read only inside that call.
     */
    Date date1 = null;
    String month = null;
    String year = null;
    String day = null;


    /**
     * Constructor to create a new adapter for the current activity context
     * 
     * @param context
     * @param textViewResourceId
     * @param root
     */
    public BankReviewPaymentsAdapter(final Context context,
            final int textViewResourceId, final ReviewPaymentsTable root) {
        // Only the context is used; the resource id and table are ignored, and rows come later
        // through setData.
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ItemViewHolder holder = null;
        final PaymentDetail detail = details.get(position);


        // A view is reused only when its tag is this adapter's holder, so views tagged by other
        // adapters or header views are never cast by mistake.
        if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {
            holder = new ItemViewHolder();
            if (detail != null) {
                convertView = inflater.inflate(R.layout.bank_table_account_item, null);
                initializeHolderItems(convertView, holder);

                // The holder also records the position it was bound to; this is refreshed on every
                // bind below.
                holder.pos = position;
                holder.transactionImage = (ImageView) convertView.findViewById(R.id.reocurring);
                convertView.setTag(holder);
            }
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }


        // Expansion lives on the PaymentDetail, not the view, so a recycled view is reopened or
        // closed to match the payment it now shows.
        if(detail.isExpaned()) {

            detail.setExpaned(true);
            setUpScheduledData(holder, detail);

            holder.expandScheduledLayout.setVisibility(View.VISIBLE);

        } else {
            holder.expandScheduledLayout.setVisibility(View.GONE);
        }

        // The nickname is preferred, with the payee's name as fallback when the nickname is null
        // or empty; with no payee the description is left as it was.
        if(detail.payee != null ) {
            String nickname = detail.payee.nickName;
            if(CommonUtils.isNullOrEmpty(nickname)) {
                nickname = detail.payee.name;
            }
            holder.desc.setText(nickname);
        }
        
        // The from fields are shown when paymentAccount is set and hidden otherwise, so a
        // recycled row never keeps a previous payment's account.
        if( detail.paymentAccount != null ) {
            holder.fromField.setVisibility( View.VISIBLE );
            holder.fromFieldValue.setVisibility( View.VISIBLE );
            holder.fromFieldValue.setText( detail.paymentAccount.nickname );
        } else {
            holder.fromField.setVisibility( View.GONE );
            holder.fromFieldValue.setVisibility( View.GONE );
        }
        
        holder.pos = position;
        
        // For example a value of -1234 becomes -12.34, which is shown as "-$12.34".
        final double amount = (double) detail.amount.value / (double) DOLLAR_CONVERSION;
        // The absolute value is formatted and the minus sign added by hand, so negatives always
        // read "-$x.xx" however the currency format would show them.
        if(amount < 0) {
            holder.amount.setText("-" + NumberFormat.getCurrencyInstance(Locale.US).format(amount * -1));
        } else {
            holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
        }       
                
        // A fresh listener is attached on every bind so the click acts on this row's current
        // holder and payment.
        convertView.setOnClickListener(getClickListener(holder.pos, holder, detail));
        convertView.setBackgroundResource(R.drawable.common_table_list_item_selector);
        convertView.setClickable(true);
        // The transaction image and the recurring image panel are hidden for every row here.
        holder.transactionImage.setVisibility(View.GONE);


        holder.expandRecurringImageLayout.setVisibility(View.GONE);
        
        return convertView;
    }
    
    /**
     * Fills the detail panel for a row that getView must show already expanded. It does not
     * toggle, unlike setupScheduledTransactionListener.
     */
    private void setUpScheduledData(final ItemViewHolder holder, final PaymentDetail detail){
        final ReceivedUrl recievedUrl =  detail.links.get(SELF);
        holder.expandScheduledLayout.setVisibility(View.VISIBLE);
        holder.statusNameValue.setText(BankStringFormatter.capitalize(detail.status));
        holder.deliverbyNameField.setVisibility(View.GONE);
        
        // Falls back to the payment id when there is no confirmation number.
        if(CommonUtils.isNullOrEmpty(detail.confirmationNumber)) {
            holder.confirmationNameValue.setText(detail.id);
        } else {
            holder.confirmationNameValue.setText(detail.confirmationNumber);
        }
        
        // Edit is offered only when the self link's method list holds the exact PUT string; the
        // match is case-sensitive, unlike the delete check.
        if(recievedUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())){
            holder.editPaymentButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    final Bundle bundle = new Bundle();
                    // The whole payment goes to the edit screen as a Serializable under the key
                    // "item".
                    bundle.putSerializable("item", detail);
                    BankConductor.navigateToEditPayment(bundle);
                }
            });
            holder.expandlayout.setVisibility(View.VISIBLE);
            holder.editPaymentButton.setText("Edit Payment");
            holder.editPaymentButton.setVisibility(View.VISIBLE);
        }else{
            holder.expandlayout.setVisibility(View.GONE);
            holder.editPaymentButton.setVisibility(View.GONE);
        }
        
        // Runs after the edit branch because both buttons share expandlayout, and a deletable
        // payment turns it visible even when edit hid it.
        showDeleteButonForDetailIfNeeded(detail, holder);
    }

    
    
    /**
     * Looks up every child view once per inflated row so later binds avoid repeated findViewById
     * calls.
     */
    private void initializeHolderItems(final View convertView, final ItemViewHolder holder){
        holder.expanLayout = (LinearLayout) convertView.findViewById(R.id.expand_layout_activity);
        holder.expandScheduledLayout = (RelativeLayout) convertView.findViewById(R.id.expand_layout_scheduled);
        holder.expandRecurringImageLayout = (RelativeLayout) convertView.findViewById(R.id.recurringimagelayout);
        holder.expandlayout = (LinearLayout) convertView.findViewById(R.id.buttonexpandlayout);
        holder.desc = (TextView) convertView.findViewById(R.id.description);
        holder.amount = (TextView) convertView.findViewById(R.id.amount);
        holder.balance = (TextView) convertView.findViewById(R.id.activityavailablebalance);
        holder.statusNameValue = (TextView) convertView.findViewById(R.id.status_field_value);
        holder.deliverbyNameField = (TextView) convertView.findViewById(R.id.deliverby_field);
        holder.confirmationNameValue = (TextView) convertView.findViewById(R.id.confirmation_number_field_value);
        holder.editPaymentButton = (Button) convertView.findViewById(R.id.edit_button_scheduled);
        holder.deletePaymentButton = (Button) convertView.findViewById(R.id.delete_button_scheduled);
        holder.viewCheckLayout = (LinearLayout) convertView.findViewById(R.id.content_table_viewcheck);
        holder.fromField = (TextView) convertView.findViewById(R.id.from_name);
        holder.fromFieldValue = (TextView) convertView.findViewById(R.id.from_name_value);

    }
    
    @Override
    public int getCount() {
        // Returns 0 before setData has been called or after it was given null.
        return details != null?details.size() : 0;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private static class ItemViewHolder {
        private TextView desc;
        private TextView amount;
        private TextView balance;
        private LinearLayout expanLayout;
        private LinearLayout viewCheckLayout;
        private RelativeLayout expandScheduledLayout;
        private RelativeLayout expandRecurringImageLayout;
        private ImageView transactionImage;
        private LinearLayout expandlayout;
        private int pos;
        private TextView statusNameValue;
        private TextView deliverbyNameField;
        private TextView confirmationNameValue;
        private Button editPaymentButton;
        private Button deletePaymentButton;
        private TextView fromField;
        private TextView fromFieldValue;

    }
    
    /**
     * Wraps the toggle in a click listener bound to one row's holder and payment.
     */
    private OnClickListener getClickListener(final int index, final ItemViewHolder holder, final PaymentDetail detail) {
        return new OnClickListener() {

            @Override
            public void onClick(final View v) {
                setupScheduledTransactionListener(index, holder, detail);
            }
        };
    }

    /**
     * Toggles the detail panel using the panel's current visibility as the state, then writes the
     * new state to the payment so later binds agree with it.
     */
    protected void setupScheduledTransactionListener(final int index, final ItemViewHolder holder, final PaymentDetail detail) {
        final ReceivedUrl recievedUrl = detail.links.get(SELF);
        // Opening refills status and confirmation text, since the panel may have been hidden while
        // the view was bound to another payment.
        if (holder.expandScheduledLayout.getVisibility() == View.GONE) {
            holder.expandScheduledLayout.setVisibility(View.VISIBLE);
            holder.statusNameValue.setText(BankStringFormatter.capitalize(detail.status));
            holder.deliverbyNameField.setVisibility(View.GONE);
            if (CommonUtils.isNullOrEmpty(detail.confirmationNumber)) {
                holder.confirmationNameValue.setText(detail.id);
            } else {
                holder.confirmationNameValue.setText(detail.confirmationNumber);
            }
            detail.setExpaned(true);
        } else {
            // On collapse the deliver-by label is made visible again, while its panel is hidden.
            holder.deliverbyNameField.setVisibility(View.VISIBLE);
            holder.expandScheduledLayout.setVisibility(View.GONE);
            detail.setExpaned(false);
        }

        // Button setup runs whether the panel is opening or closing, so buttons are fixed even on
        // a collapsed panel.
        if (recievedUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())) {
            holder.editPaymentButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", detail);
                    BankConductor.navigateToEditPayment(bundle);
                }
            });
            holder.expandlayout.setVisibility(View.VISIBLE);
            holder.editPaymentButton.setText("Edit Payment");
            holder.editPaymentButton.setVisibility(View.VISIBLE);
        } else {
            holder.expandlayout.setVisibility(View.GONE);
            holder.editPaymentButton.setVisibility(View.GONE);
        }
             
        showDeleteButonForDetailIfNeeded(detail, holder);
    }

    /**
     * Shows a yes/close confirmation for cancelling the current account's automatic loan payment.
     * Nothing is shown when the active activity is not the navigation root activity.
     */
    protected void showAutoLoanDeletePaymentModel(final ActivityDetail item) {
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();

        if (currentActivity instanceof BankNavigationRootActivity) {
            final BankNavigationRootActivity navActivity = (BankNavigationRootActivity) currentActivity;
            final SimpleTwoButtonModal deleteModal = new SimpleTwoButtonModal(navActivity);

            deleteModal.setTitle(R.string.bank_autoloan_delete_transaction_title);
            deleteModal.setContent(R.string.bank_autoloan_delete_transaction_text);
            deleteModal.getOkButton().setText(R.string.yes_delete);
            deleteModal.getCancelButton().setText(R.string.close_text);
            // Confirming submits the unenrol call; the close button only dismisses the modal.
            deleteModal.getOkButton().setOnClickListener(getDeleteLoanListener(item));
            deleteModal.getCancelButton().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    deleteModal.dismiss();
                }
            });
            deleteModal.hideNeedHelpFooter();

            navActivity.showCustomAlert(deleteModal);
        }
    }

    /**
     * Builds the confirm action for the auto-loan modal: it clears the modal first, then sends the
     * request.
     */
    private OnClickListener getDeleteLoanListener(final ActivityDetail item) {
        return new OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                DiscoverModalManager.clearActiveModal();
                
                // The request targets the account currently selected on the user singleton, not
                // the given item.
                final Account loanId = BankUser.instance().getCurrentAccount();
                final UpdatePaymentPlan updatePaymentPlan = new UpdatePaymentPlan();
                // The plan is sent with status "unenrolled" and the call marked as a delete.
                updatePaymentPlan.status = "unenrolled";
                
                final PostAutoPaymentServerCall deleteAutoServiceCall = BankServiceCallFactory.deleteAutoPaymentServerCall(
                        updatePaymentPlan, loanId.id, true);
                deleteAutoServiceCall.setDelete(true);
                deleteAutoServiceCall.submit();
            }
        };
    }
    
    /**
     * Turns the delete button on when any verb in the self link's method list equals DELETE,
     * ignoring case. When the payment has no links or no self entry, the buttons are left as they
     * were.
     */
    private void showDeleteButonForDetailIfNeeded(final PaymentDetail detail, final ItemViewHolder holder){
        boolean canDelete = false;
        if (detail.links != null) {
            final ReceivedUrl url = detail.links.get(SELF);
            if (url != null) {
                final List<String> supportedActions = url.method;
                final String delete = XHttpMethodOverrideValues.DELETE.toString();
                for (final String verb : supportedActions) {
                    // The OR keeps canDelete true once any verb has matched, whatever verbs come
                    // after it.
                    canDelete |= verb.equalsIgnoreCase(delete);
                }

                if (canDelete) {
                    // Layouts without a delete button hide the shared button panel instead.
                    if (holder.deletePaymentButton != null) {
                        holder.expandlayout.setVisibility(View.VISIBLE);
                        holder.deletePaymentButton.setText("Delete Payment");
                        holder.deletePaymentButton.setVisibility(View.VISIBLE);
                        // The button only opens a confirmation; the delete call waits until it is
                        // confirmed.
                        holder.deletePaymentButton.setOnClickListener(getDeleteModalListener(detail));
                    } else {
                        holder.expandlayout.setVisibility(View.GONE);
                    }
                } else if (holder.deletePaymentButton != null) {
                    holder.deletePaymentButton.setVisibility(View.GONE);
                }
            }
        }
    }
    

    private OnClickListener getDeleteModalListener(final PaymentDetail detail) {
        return new OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                showDeletePaymentModal(detail);
                
            }
        };
    }
    
    /**
     * Shows a one-button confirmation for deleting this payment, and only while the navigation
     * root activity is active; otherwise the tap does nothing.
     */
    private void showDeletePaymentModal(final PaymentDetail detail) {
        Activity currentActivity = DiscoverActivityManager.getActiveActivity();

        if (currentActivity instanceof BankNavigationRootActivity) {
            BankNavigationRootActivity navActivity = (BankNavigationRootActivity) currentActivity;
            SimpleContentModal deleteModal = new SimpleContentModal(navActivity);

            deleteModal.setTitle(R.string.bank_delete_transaction_title);
            deleteModal.setContent(R.string.bank_delete_transaction_text);
            deleteModal.getButton().setText(R.string.yes_delete);
            deleteModal.getButton().setOnClickListener(getDeletePaymentListener(detail));
            deleteModal.hideNeedHelpFooter();

            navActivity.showCustomAlert(deleteModal);
        }
    }

     
    
    /**
     * Builds the confirm action: it closes the active modal, then submits the delete call built
     * from the payment.
     */
    private OnClickListener getDeletePaymentListener (final PaymentDetail detail) {
        return new OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                DiscoverModalManager.clearActiveModal();
                BankServiceCallFactory.createDeletePaymentServiceCall(detail).submit();
                
            }
        };
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up in this adapter. The list
     * redraws only when notifyDataSetChanged is called, which this method does not do.
     */
    public void setData(final List<PaymentDetail> details) {
        this.details = details;
    }
    
    /**
     * Rows expose no item object or stable id; each view is built straight from the details list.
     */
    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        

        return 0;
    }


    /**
     * No section index is given: every section maps to position 0 and no section labels exist.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Builds the sticky header text from the row's deliverBy string in yyyy-MM-dd form: two
     * spaces, the upper-cased short month, the day without a leading zero, a comma and the year.
     */
    @Override
    public View getHeaderView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header, parent, false);
        }
        final TextView tv = (TextView) convertView.findViewById(R.id.text1);
        try {
            final String date = details.get(position).deliverBy;
             date1 = fmt.parse(date);

             month = mnth.format(date1);
             year = yr.format(date1);
             day = dd.format(date1);

            month = month.toUpperCase();

            tv.setText("  " + month + " "+ day+ ", "+ year);

        } catch (ParseException e) {
            tv.setText("");
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Rows whose deliverBy strings are equal get equal ids and so share one header; the id is the
     * parsed time in milliseconds, cast to int.
     */
    @Override
    public long getHeaderId(final int position) {
        try {

            final String date = details.get(position).deliverBy;
            final String dateNew= details.get(position).deliverBy;



            final Date date1 = fm.parse(date);
            final Date date2 = fm.parse(dateNew);

            final int s = date1.compareTo(date2);

            return (int) date1.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return position;
    }
}
