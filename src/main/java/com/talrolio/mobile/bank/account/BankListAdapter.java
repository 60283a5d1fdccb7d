/*
 * Binds a list of ActivityDetail records to the rows of an account-activity list that has sticky
 * date headers. Each row shows a description and an amount, and can expand in place when tapped.
 * getView inflates a row or reuses one, caching its child views in an ItemViewHolder. It then
 * replays the expansion flags stored on each detail, so a recycled row redraws the item it now
 * shows. The fragment's AccountActivityHeader sets the mode. Posted rows expand to balance, hold,
 * float and check-image content through setUpTransactionDataListener and setUpViewCheck. Other
 * rows toggle a scheduled section through setupScheduledTransactionListener, whose edit and delete
 * buttons open modals or submit service calls.
 */
package com.talrolio.mobile.bank.account;

import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.services.loans.GetEditPaymentServerCall;
import com.talrolio.mobile.bank.services.loans.PostAutoPaymentServerCall;
import com.talrolio.mobile.bank.services.loans.UpdatePaymentPlan;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.SimpleContentModal;
import com.talrolio.mobile.common.ui.modals.SimpleTwoButtonModal;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Custom Adapter for "Account Details" tab screen.
 */
@SuppressLint("SimpleDateFormat")
public class BankListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter,SectionIndexer  {
    /**
     * Rows to display, replaced only through setData. While it is null, getCount reports zero
     * rows, so getView, getHeaderView and getHeaderId are only asked for positions inside a list
     * that has been supplied.
     */
    private List<ActivityDetail> details;

    /** Static Variable for current Account */
    private static Account account;
    private LayoutInflater mInflater;

    /** Inflater for the List */
    private final LayoutInflater inflater;

    /** Resources to access string values */
    private final Resources res;

    /** Fragment holding the List */
    private final BankAccountActivityTable fragment;

    /** BackListCheckImage View */
    private BankCheckImagesListItem listItem;

    /** Context of tab screen from where BankListAdapter is called. */
    private Context context;

    /** String updated for the Current image Layout */
    private String currentImageLayoutState = "";

    /**
     * Key into detail.links. The ReceivedUrl under this key carries the list of HTTP method names
     * allowed for the item, and the code checks it for PUT to show edit buttons and for DELETE to
     * show delete buttons.
     */
    private static final String SELF = "self";

    private static final int DOLLAR_CONVERSION = 100;
    /**
     * fmt parses each row's activityDate in getHeaderView. mnth, yr and dd then take the month
     * abbreviation, the four-digit year and the unpadded day from the parsed date. No Locale is
     * passed to these formatters, so month names follow the device default locale.
     */
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat mnth = new SimpleDateFormat("MMM");
    SimpleDateFormat yr = new SimpleDateFormat("yyyy");
    SimpleDateFormat dd = new SimpleDateFormat("d");
    /**
     * Separate yyyy-MM-dd parser used only by getHeaderId to turn a row's date into a header id.
     */
    SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Scratch fields that getHeaderView overwrites on every call; after a call they hold the
     * values of the last header drawn.
     */
    Date date1 = null;
    String month = null;
    String year = null;
    String day = null;

    /**
     * Constructor.
     *
     * @param context
     *            - Context of the calling tab screen.
     * @param account
     *            - Account which is currently viewed.
     * @param textViewResourceId
     *            - Passing Text view Id for the List
     * @param fragment
     *            - The {@link BankAccountActivityTable} holding the list.
     */
    public BankListAdapter(final Context context, final Account account,
            final int textViewResourceId, final BankAccountActivityTable fragment) {
        // One inflater built from the caller's context serves both the row layout and the header
        // layout.
        inflater = LayoutInflater.from(context);
        res = context.getResources();
        this.fragment = fragment;
        // The account goes into a static field, so every BankListAdapter instance reads whichever
        // account was passed to the most recent constructor. getView uses it for the loan colour,
        // setVisibilityHoldFloats for the checking test, and the check-image items and
        // view-details navigation receive it as well.
        BankListAdapter.account = account;
        this.context = context;
    }

    /**
     * Rebinds a row in a fixed order. The order is: holder setup, replay of activity expansion,
     * replay of scheduled expansion, description and From fields chosen by posted versus scheduled
     * mode, amount text and colour, the click handler, the recurring icon, the check icons, and
     * finally the hold and float texts. Later steps override icon visibility set by earlier ones,
     * so reordering them changes what a row shows.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // The detail is read before any view work, because every later step depends on its type,
        // restriction and expansion flags.
        final ActivityDetail detail = details.get(position);
        final ItemViewHolder holder;

        // A convertView is reused only when its tag is an ItemViewHolder; any other view is
        // replaced by a freshly inflated row. Inflation and holder setup happen only for a
        // non-null detail.
        if ((view == null) || !(view.getTag() instanceof ItemViewHolder)) {
            holder = new ItemViewHolder();
            if(detail!=null){
                view = inflater.inflate(R.layout.bank_table_account_item, null);
                // Resolves every child view once per inflated row, so later rebinds skip the
                // findViewById lookups. It also records the edit button's original width, which
                // the scheduled code restores before it may widen the button.
                initializeHolderItems(view, holder);
                holder.pos = position;
                // The small row icon is shared by several states: recurring, single check,
                // multiple checks and the gray error icon. Later steps in getView decide which
                // drawable and visibility win.
                holder.transactionImage = (ImageView)view.findViewById(R.id.reocurring);
                view.setTag(holder);
            }
        }else{
            // On a reused row the cached holder is taken from the tag, and holder.pos is rewritten
            // further down with the new position.
            holder = (ItemViewHolder) view.getTag();
        }

        /* ----------- Expand the Current View when Active */
        if (detail.isActivityExpanded()) {
            // Expansion state lives on the detail, not the view, so a recycled row redraws the
            // state of the item it now shows. Rows with check images and no restriction or a float
            // restriction rebuild the check area. Rows with images and restriction "none" rebuild the image view.
            // Float rows without images show both sections.
            if (detail.getImageLinks().size() > 0 && (detail.balanceRestriction == null
                    || detail.balanceRestriction.equalsIgnoreCase("float")
                    || detail.balanceRestriction.equalsIgnoreCase("float_with_returns"))) {
                // The layout is hidden first on purpose, because setUpViewCheck builds the check
                // item only when listItem is null and the layout is GONE; otherwise it collapses
                // the row. The third argument is true for the float restrictions and false when
                // the restriction is null.
                holder.viewCheckLayout.setVisibility(View.GONE);
                setUpViewCheck(holder, detail, detail.balanceRestriction != null, false);
            } else if (detail.getImageLinks().size() > 0
                    && detail.balanceRestriction != null
                    && detail.balanceRestriction.equalsIgnoreCase("none")) {

                // Rows with restriction "none" and images get their check item built inline.
                // Unlike setUpViewCheck, no float flags are applied and no retry layout is
                // restored.
                holder.expanLayout.setVisibility(View.VISIBLE);
                holder.viewCheckLayout.removeAllViews();
                holder.viewCheckLayout.setVisibility(View.VISIBLE);

                // listItem is a shared field used as a temporary holder. It is cleared right after
                // the item is added, so that setUpViewCheck's null test still passes on its next
                // call.
                listItem = new BankCheckImagesListItem(
                        DiscoverActivityManager.getActiveActivity(), detail,
                        account);
                // linksState is stored on the detail and records how the check area was last
                // shown. "showingimages" reopens the image layout; any other state keeps the
                // item's default layout.
                currentImageLayoutState = detail.linksState;
                if (currentImageLayoutState.equals("showingimages")) {
                    listItem.showImageLayout();
                } else if (currentImageLayoutState
                        .equals("showingretrybutton")) {
                    // DO NOTHING FOR NOW
                }
                holder.viewCheckLayout.addView(listItem);
                listItem = null;
                detail.setActivityExpanded(true);
            } else if (detail.getImageLinks().size() <= 0
                    && detail.balanceRestriction != null
                    && (detail.balanceRestriction.equalsIgnoreCase("float") || detail.balanceRestriction
                            .equalsIgnoreCase("float_with_returns"))) {
                // Float rows without check images show the check area and the expanded area as
                // they are, without building a new check item.
                holder.viewCheckLayout.setVisibility(View.VISIBLE);
                holder.expanLayout.setVisibility(View.VISIBLE);
            } else {
                holder.viewCheckLayout.setVisibility(View.GONE);
            }
            // The available balance is held in cents and converted for display, with a leading
            // space as a separator from the label.
            final long value = detail.getBalanceValue();
            holder.balance
            .setText(" " + BankStringFormatter.convertCentsToDollars(value));
            detail.setActivityExpanded(true);
            holder.expanLayout.setVisibility(View.VISIBLE);
        } else {
            // Collapsed items hide both areas, so that a recycled row does not keep the expanded
            // content of the item it showed before.
            holder.expanLayout.setVisibility(View.GONE);
            holder.viewCheckLayout.setVisibility(View.GONE);
        }

        // Scheduled expansion is replayed through setUpScheduledData. That method fills the
        // section without toggling it, unlike the click path in setupScheduledTransactionListener,
        // which toggles.
        if (detail.isScheduledExpaned()) {
            detail.setScheduledExpaned((true));
            setUpScheduledData(holder,detail);
            holder.expandScheduledLayout.setVisibility(View.VISIBLE);
        } else {
            holder.expandScheduledLayout.setVisibility(View.GONE);
        }

        /* ----------- Show, Hide and Set the Item Views */
        holder.desc.setVisibility(View.VISIBLE);
        // Rows that are not posted show a From field. A "payment" type is matched ignoring case,
        // while "transfer" and "deposit" must match exactly. Any other type falls through to the
        // generic branch, which shows fromAccount and description when present and hides them when
        // absent.
        if (!((AccountActivityHeader) fragment.getHeader()).isPosted()) {
            holder.fromField.setVisibility(View.VISIBLE);
            holder.fromFieldValue.setVisibility(View.VISIBLE);

            // Payments use the payee nickname as the description and the payment method nickname
            // as the From value.
            if("payment".equalsIgnoreCase(detail.type)) {
                holder.desc.setText(detail.payee.nickName);
                holder.fromFieldValue.setText(detail.paymentMethod.nickname);
            } else if("transfer".equals(detail.type)){
                // Transfers show the destination account nickname as the description and the
                // source account nickname as the From value.
                holder.desc.setText(detail.toAccount.nickname);
                holder.fromFieldValue.setText(detail.fromAccount.nickname);
            } else if("deposit".equals(detail.type)){
                // Deposits have no source account to show, so both From views become INVISIBLE.
                // INVISIBLE keeps their space in the layout.
                holder.desc.setText(detail.description);
                holder.fromFieldValue.setVisibility(View.INVISIBLE);
                holder.fromField.setVisibility(View.INVISIBLE);
            } else {
                if(detail != null && detail.fromAccount != null) {
                    holder.fromFieldValue.setText(detail.fromAccount.nickname);
                }else{
                    holder.fromFieldValue.setVisibility(View.INVISIBLE);
                    holder.fromField.setVisibility(View.INVISIBLE);
                }

                if(detail != null && detail.description != null) {
                    holder.desc.setText(detail.description);
                }else{
                    holder.desc.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            // Posted rows with a restriction other than "none" show fund-availability details.
            // "float_with_returns" shows the check-return message in place of the available-on
            // date. Other restrictions, such as "float" or "hold", show the date formatted from
            // allFundsAvailableDate.
            if(detail.balanceRestriction!=null && !detail.balanceRestriction.equalsIgnoreCase("none")){
                if(detail.balanceRestriction.equalsIgnoreCase("float_with_returns")){
                    holder.checkReturnMessage.setVisibility(View.VISIBLE);
                    holder.availOnLabel.setVisibility(View.GONE);
                    holder.availOnValue.setVisibility(View.GONE);
                }else{
                    holder.checkReturnMessage.setVisibility(View.GONE);
                    holder.availOnLabel.setVisibility(View.VISIBLE);
                    holder.availOnValue.setVisibility(View.VISIBLE);
                    setAvailableOn(holder,detail);
                }
                // View Details navigates with this row's detail and the shared static account. The
                // listener is rebuilt on every bind, so a recycled row never keeps a previous
                // item's detail.
                holder.viewDetailsButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        BankConductor.navigateToViewDetails(detail,account);
                    }
                });

                holder.viewCheckButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                    }
                });

            }else{
                // With no restriction or with "none", all availability views are hidden, so a
                // recycled row drops content left from a restricted item.
                holder.checkReturnMessage.setVisibility(View.GONE);
                holder.availOnLabel.setVisibility(View.GONE);
                holder.availOnValue.setVisibility(View.GONE);
            }

            // Posted rows never show the From field; their description comes straight from
            // detail.description.
            holder.fromFieldValue.setVisibility(View.GONE);
            holder.fromField.setVisibility(View.GONE);
            holder.desc.setText(detail.description);
        }

        // amount.value is in cents and is divided by 100 as a double; for example, -1234 becomes
        // -12.34.
        double amount = (double) ((double) detail.amount.value / 100);
        holder.pos = position;
        // Zero formats as "$0.00" with no sign.
        if (amount == 0) {
            holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
        } else if (amount < 0) {
            // Negative amounts format the absolute value and prefix "-", so -12.34 shows as
            // "-$12.34" whatever pattern the currency format uses for negatives.
            holder.amount.setText("-"
                    + NumberFormat.getCurrencyInstance(Locale.US).format((-1)
                            * amount));
        } else {
            holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
        }

        // The colour is chosen in order. Loan accounts use the title colour for every row.
        // Otherwise, posted rows with a positive amount are green, for example 5000 cents shows as
        // green "$50.00". Everything else is black.
        if (account.type.equalsIgnoreCase("loan")) {
            holder.amount.setTextColor(res.getColor(R.color.title));
        } else if (((AccountActivityHeader) fragment.getHeader()).isPosted()&& amount > 0) {
            holder.amount.setTextColor(res.getColor(R.color.green_acceptance));
        }else {
            holder.amount.setTextColor(res.getColor(R.color.black));
        }

        // A posted "loan_payment" with a zero amount hides the amount and cannot be clicked. The
        // else branch restores visibility and a listener, because a recycled view may still carry
        // the null listener and the clickable=false setting.
        if (("loan_payment".equalsIgnoreCase(detail.type))
                && (amount == 0)
                && ((AccountActivityHeader) fragment.getHeader()).isPosted()) {
            holder.amount.setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setClickable(false);
        }else {
            holder.amount.setVisibility(View.VISIBLE);
            // The listener captures this bind's position, holder and detail. It is replaced on
            // every bind, so a click always acts on the item the row shows now.
            view.setOnClickListener(getClickListener(holder.pos,holder, detail));
            view.setClickable(true);
        }

        view.setBackgroundResource(R.drawable.common_table_list_item_selector);

        // The recurring icon appears for transfers whose frequency is not "one_time_transfer", and
        // for "loan_payment" rows whose frequency starts with "Automatic". The small row icon
        // stays hidden while the scheduled section is open, because that section has its own
        // recurring image layout.
        if(((detail.frequency!=null) && (detail.type!=null) && ((detail.type.equalsIgnoreCase("transfer") && (!detail.frequency.equals("one_time_transfer"))))) || 
                ((("loan_payment".equalsIgnoreCase(detail.type))) && (detail.frequency!=null) && (detail.frequency.startsWith("Automatic")))){
            if(!detail.isScheduledExpaned()) {
                holder.transactionImage.setVisibility(View.VISIBLE);
            }
            holder.expandRecurringImageLayout.setVisibility(View.VISIBLE);
            holder.transactionImage.setBackgroundResource(R.drawable.recurring_icon);

        }else{
            holder.transactionImage.setVisibility(View.GONE);
            holder.expandRecurringImageLayout.setVisibility(View.GONE);
        }

        // This runs after the recurring block, so for items with no frequency the check icons
        // decide the row icon last.
        setSingleOrMultipleCheck(holder,detail);

        // Hold and float static texts are shown only for an expanded row. A collapsed row hides
        // both, so a recycled row does not keep another item's texts.
        if(detail.balanceRestriction!=null) {
            if( detail.isActivityExpanded()){
                setVisibilityHoldFloats(holder, detail);
            }else{
                setIndividualVisiblity(holder,detail,View.GONE,View.GONE,View.GONE);
            }
        }
        return view;
    }

    /**
     * Chooses the row icon and the expanded icon for items that have check image links and no
     * frequency. One link gives the single-check icon and the "view check" label. More than one
     * link gives the multiple-checks icon and the plural label. Zero links hides both icons.
     */
    private void setSingleOrMultipleCheck(ItemViewHolder holder, ActivityDetail detail) {
        if (detail.getImageLinks() != null && detail.frequency==null) {
            if (detail.getImageLinks().size() == 1) {
                holder.transactionImage.setBackgroundResource(R.drawable.single_check);
                holder.checkExpandedImage.setBackgroundResource(R.drawable.single_check);
                holder.viewCheckButton.setText(context.getResources().getString(R.string.view_check));
                // checkExpandOrCollapse then decides which of the two icons is visible, based on
                // the detail's activity-expanded flag.
                checkExpandOrCollapse(holder,detail);
            } else if (detail.getImageLinks().size() > 1) {
                holder.transactionImage.setBackgroundResource(R.drawable.multiple_checks);
                holder.checkExpandedImage.setBackgroundResource(R.drawable.multiple_checks);
                holder.viewCheckButton.setText(context.getResources().getString(R.string.view_checks));
                holder.transactionImage.setVisibility(View.VISIBLE);
                checkExpandOrCollapse(holder,detail);
            }else{
                holder.transactionImage.setVisibility(View.GONE);
                holder.checkExpandedImage.setVisibility(View.GONE);
            }
        }

        // This runs after the count branch, so "float_with_returns" always ends with the gray
        // error icon. For example, such an item with two images first gets the multiple-checks
        // icon, which is then replaced.
        if(detail.balanceRestriction!=null && detail.balanceRestriction.equalsIgnoreCase("float_with_returns")){
            holder.transactionImage.setBackgroundResource(R.drawable.error_icon_gray);
            holder.checkExpandedImage.setBackgroundResource(R.drawable.error_icon_gray);
            checkExpandOrCollapse(holder,detail);
        }
    }

    /**
     * A collapsed row shows the small row icon, and an expanded row shows the larger icon inside
     * its expanded area; exactly one of the two is visible.
     */
    private void checkExpandOrCollapse(ItemViewHolder holder, ActivityDetail detail) {
        if(!detail.isActivityExpanded()){
            holder.transactionImage.setVisibility(View.VISIBLE);
            holder.checkExpandedImage.setVisibility(View.GONE);
        }else{
            holder.transactionImage.setVisibility(View.GONE);
            holder.checkExpandedImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the restriction to the two hold texts. The float variants hide both texts. "hold" shows
     * the first text, and shows the second as well unless the shared account's type is "checking".
     * Any other value hides both. balanceRestriction must be non-null, and every caller checks
     * this first.
     */
    public void setVisibilityHoldFloats(ItemViewHolder holder,ActivityDetail detail){
        if(detail.balanceRestriction.equalsIgnoreCase("float") || detail.balanceRestriction.equalsIgnoreCase("float_with_returns")){
            setIndividualVisiblity(holder, detail, View.GONE, View.GONE,View.VISIBLE);
        }else if(detail.balanceRestriction.equalsIgnoreCase("hold")){
            if(account.type.equalsIgnoreCase("checking")){
                setIndividualVisiblity(holder, detail, View.VISIBLE,View.GONE,View.GONE);
            }else{
                setIndividualVisiblity(holder, detail, View.VISIBLE,View.VISIBLE,View.GONE);
            }
        }else{
            setIndividualVisiblity(holder, detail, View.GONE, View.GONE,View.GONE);
        }

    }

    /**
     * Applies the first two visibility arguments to the two hold text views in order.
     */
    public void setIndividualVisiblity(ItemViewHolder holder,ActivityDetail detail,int holdStatic1,int holdStatic2,int buttonLayout){
        holder.holdStaticContent1.setVisibility(holdStatic1);
        holder.holdStaticContent2.setVisibility(holdStatic2);
    }

    /**
     * Non-toggling counterpart of setupScheduledTransactionListener, used when getView replays an
     * open scheduled section. It requires detail.links to hold a SELF entry, because
     * recievedUrl.method is read without a null check. For "loan_payment" items, frequency must be
     * non-null for the startsWith tests.
     */
    private void setUpScheduledData(ItemViewHolder holder, ActivityDetail detail) {
        String sendDate=BankStringFormatter.formatDate(detail.sendDate);
        String deliverDate=BankStringFormatter.formatDate(detail.deliverBy);
        // These are the button's own layout params, so widening them to -1 (MATCH_PARENT) changes
        // that view; the width saved when the row was inflated is restored first.
        final LayoutParams lp= holder.editPaymentButton.getLayoutParams();
        lp.width = holder.editButtonWidth;
        holder.editPaymentButton.setLayoutParams(lp);
        // These two views are hidden by the loan branches of setupScheduledTransactionListener, so
        // every rebind shows them again before the branches set their text.
        holder.frequency.setVisibility(View.VISIBLE);
        holder.confirmationNameValue.setVisibility(View.VISIBLE);
        // The active activity is cast to NavigationRootActivity and captured by the transfer
        // delete listeners, which show their modal on it.
        final NavigationRootActivity activity = (NavigationRootActivity) DiscoverActivityManager.getActiveActivity();
        // A case-insensitive match; a null frequency counts as recurring here.
        final boolean isOneTime = "one_time_transfer".equalsIgnoreCase(
                detail.frequency);

        // The branches below check method with List.contains against the PUT and DELETE names,
        // which needs an exact match. The show-delete helpers instead loop through the list and
        // compare ignoring case.
        final ReceivedUrl recievedUrl = detail.links.get(SELF);

        //Scheduled Payment
        //FrequencyName + StartTime
        // PaymentSetup
        if( "payment".equalsIgnoreCase(detail.type)){
            holder.expandScheduledLayout.setVisibility(View.VISIBLE);
            holder.statusNameValue.setText(BankStringFormatter.capitalize(detail.status));
            holder.deliverbyNameField.setVisibility(View.GONE);

            // The confirmation field falls back to the item's id when the confirmation number is
            // null or empty.
            if(CommonUtils.isNullOrEmpty(detail.confirmationNumber)){
                holder.confirmationNameValue.setText(detail.id);
            } else{
                holder.confirmationNameValue.setText(detail.confirmationNumber);
            }

            // Editing is offered only when the server allows PUT. The edit screen receives the
            // detail converted to a PaymentDetail under the key "item".
            if( recievedUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())){
                holder.editPaymentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putSerializable("item",detail.toPaymentDetail());
                        BankConductor.navigateToEditPayment(args);
                    }
                });
                holder.expandlayout.setVisibility(View.VISIBLE);
                holder.editPaymentButton.setText("Edit Payment");
            } else{
                holder.expandlayout.setVisibility(View.GONE);
            }
            // This can still turn the button row VISIBLE and wire "Delete Payment" when DELETE is
            // allowed, even if PUT was absent and the row was hidden just above.
            showDeleteButonForDetailIfNeeded(detail, holder);
            
            //Scheduled Transfer
            //sentOn + Frequency
            //deliverBy+duration
        } else if( "transfer".equalsIgnoreCase(detail.type)){
            holder.expandScheduledLayout.setVisibility(View.VISIBLE);
            // For transfers, the status field holds the send date and the confirmation field holds
            // the formatted frequency; the labels are renamed to match.
            holder.statusNameValue.setText(sendDate);
            holder.sendOnDate.setText("Send On :");
            holder.deliverbyNameValue.setText(deliverDate);
            holder.confirmationNameValue.setText(TransferDetail.getFormattedFrequency(context, detail.frequency));
            holder.frequency.setText("Frequency:");

            // Only recurring transfers get a duration, formatted from durationType.
            if(!isOneTime){
                holder.duration.setText(TransferDetail.getFormattedDuration(context, detail.durationType));
                holder.durationfield.setVisibility(View.VISIBLE);
                holder.duration.setVisibility(View.VISIBLE);
            }
            // When DELETE is allowed, a one-time transfer widens the edit button to -1
            // (MATCH_PARENT), relabels it "Delete Transfer" and hides the second button. A
            // recurring transfer shows two buttons, "Delete Next" and "Delete Series".
            if( recievedUrl.method.contains(XHttpMethodOverrideValues.DELETE.toString())){
                if(holder.deletePaymentButton != null){
                    holder.expandlayout.setVisibility(View.VISIBLE);
                    if(isOneTime) {
                        lp.width = -1;
                        holder.editPaymentButton.setLayoutParams(lp);
                        holder.editPaymentButton.setText("Delete Transfer");
                        holder.deletePaymentButton.setVisibility(View.GONE);
                    } else {
                        holder.deletePaymentButton.setVisibility(View.VISIBLE);
                        holder.deletePaymentButton.setText("Delete Series");
                        holder.editPaymentButton.setText("Delete Next");
                    }
                } else{
                    holder.expandlayout.setVisibility(View.GONE);
                }
                // Delete Series asks for confirmation of DELETE_ALL_TRANSFERS, which also selects
                // the plural title in showDeleteTransactionModal.
                holder.deletePaymentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteTransactionModal(activity,detail,TransferDeletionType.DELETE_ALL_TRANSFERS,R.string.bank_delete_transfer_series_text);
                    }
                });

                // On transfers the edit button is a delete action: DELETE_ONE_TIME_TRANSFER for
                // one-time transfers, otherwise DELETE_NEXT_TRANSFER for the next occurrence.
                holder.editPaymentButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if(isOneTime) {
                            showDeleteTransactionModal(activity,detail,TransferDeletionType.DELETE_ONE_TIME_TRANSFER,R.string.bank_delete_transfer_text);
                        } else {
                            showDeleteTransactionModal(activity,detail,TransferDeletionType.DELETE_NEXT_TRANSFER,R.string.bank_delete_transfer_text);
                        }
                    }
                });
            } else {
                holder.expandlayout.setVisibility(View.GONE);
            }

            //Automatic Payment
            //frequencyName + Payment Method
            //Full Payment / Minimum Payment
            //PaymentSetup
        } else if( ("loan_payment".equalsIgnoreCase(detail.type)) && detail.frequency.startsWith("Automatic")){

            // Automatic loan payments reuse the transfer labels differently. The deliver-by field
            // shows "Frequency: " with the formatted frequency, and the confirmation label shows
            // "Payment Method: " with the description as its value.
            holder.expandScheduledLayout.setVisibility(View.VISIBLE);
            holder.transactionImage.setVisibility(View.GONE);
            holder.statusNameValue.setText(BankStringFormatter.capitalize(detail.status));
            holder.deliverbyNameField.setText("Frequency: ");
            holder.deliverbyNameValue.setText(TransferDetail.getFormattedFrequency(context, detail.frequency));
            holder.frequency.setText("Payment Method: ");
            holder.confirmationNameValue.setText(detail.description);
            if( recievedUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())){
                holder.editPaymentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loan Payment Process service call
                        final Account account = BankUser.instance().getCurrentAccount();
                        // The auto-payment call uses the account id of BankUser's current account,
                        // not the adapter's static account.
                        BankServiceCallFactory.createAutoPaymentCall(account.id).submit();
                    }
                });
                holder.expandlayout.setVisibility(View.VISIBLE);
                holder.editPaymentButton.setText("Edit Payment");
            }
            // The loan variant wires its delete button to the auto-payment unenroll modal instead
            // of the payment delete modal.
            showloanDeleteButonForDetailIfNeeded(detail, holder);

            // One Time Payment
            // frequencyName + Payment Method
            // Full Payment / Minimum Payment
            // PaymentSetup
        }else if(( ("loan_payment".equalsIgnoreCase(detail.type) && detail.frequency.startsWith("One Time")))){

            // One-time loan payments show the same fields as automatic ones. Their edit button
            // requests the edit-payment data for this detail's id, and deletion uses the general
            // payment flow.
            holder.expandScheduledLayout.setVisibility(View.VISIBLE);
            holder.statusNameValue.setText(BankStringFormatter.capitalize(detail.status));
            holder.deliverbyNameField.setText("Frequency: ");
            holder.deliverbyNameValue.setText(TransferDetail.getFormattedFrequency(context, detail.frequency));
            holder.frequency.setText("Payment Method: ");
            holder.confirmationNameValue.setText(detail.description);
            if( recievedUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())){
                holder.editPaymentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loan Payment Process service call
                        final Account account = BankUser.instance().getCurrentAccount();
                        final GetEditPaymentServerCall getEditPaymentServerCall = BankServiceCallFactory
                                .createEditPaymentServiceCall(account.id, detail.id);
                        getEditPaymentServerCall.submit();

                    }
                });
                holder.expandlayout.setVisibility(View.VISIBLE);
                holder.editPaymentButton.setText("Edit Payment");
            }
            showDeleteButonForDetailIfNeeded(detail, holder);
        }

    }

    /**
     * Method to Perform set up view checks
     * 
     * @param holder
     * @param detail
     * @param floatsWithCheck
     * @param floatsWoCheck
     */
    private void setUpViewCheck(final ItemViewHolder holder,
            final ActivityDetail detail, final boolean floatsWithCheck,
            final boolean floatsWoCheck) {
        // Toggles the check-image area. A fresh BankCheckImagesListItem is built only when no
        // temporary item is pending and the area is GONE. Otherwise the area is hidden and the
        // detail's activity expansion is cleared. Callers that want a rebuild hide the area first,
        // as getView does.
        if (listItem == null && holder.viewCheckLayout.getVisibility() == View.GONE) {
            holder.viewCheckLayout.removeAllViews();
            holder.viewCheckLayout.setVisibility(View.VISIBLE);
            listItem = new BankCheckImagesListItem(
                    DiscoverActivityManager.getActiveActivity(), detail,
                    account);
            // floatsWithCheck marks a float restriction with images and floatsWoCheck one without
            // images; the check button is adjusted only when one of them is set. Both flags are
            // then stored on the item.
            if (floatsWithCheck || floatsWoCheck) {
                listItem.setCheckButtonVisibility(floatsWithCheck,
                        floatsWoCheck);
            }
            listItem.setFloatsWithCheck(floatsWithCheck);
            listItem.setFloatsWoCheck(floatsWoCheck);
            // Restores the last image state. "showingretrybutton" reopens the retry layout,
            // passing true when either float flag is set.
            currentImageLayoutState = detail.linksState;
            if (currentImageLayoutState.equals("showingimages")) {
                listItem.showImageLayout();
            } else if (currentImageLayoutState.equals("showingretrybutton")) {
                if (!floatsWithCheck && !floatsWoCheck) {
                    listItem.showRetryLayout(false);
                } else {
                    listItem.showRetryLayout(true);
                }
            }
            holder.viewCheckLayout.addView(listItem);
            // Clearing the temporary keeps the next call's null test true, while the item itself
            // stays inside viewCheckLayout.
            listItem = null;
            detail.setActivityExpanded(true);
        } else {
            holder.viewCheckLayout.setVisibility(View.GONE);
            detail.setActivityExpanded(false);
        }
    }

    /**
     * 
     * Initializing the Holder variables
     * 
     * @param view
     * @param holder
     */
    private void initializeHolderItems(final View view, final ItemViewHolder holder) {
        // Resolves every cached child view of a freshly inflated row once, so later rebinds read
        // them from the holder.
        holder.expanLayout = (LinearLayout) view.findViewById(R.id.expand_layout_activity);
        holder.expandScheduledLayout = (RelativeLayout) view.findViewById(R.id.expand_layout_scheduled);
        holder.expandRecurringImageLayout=(RelativeLayout)view.findViewById(R.id.recurringimagelayout);
        holder.expandlayout = (LinearLayout) view.findViewById(R.id.buttonexpandlayout);
        holder.desc = (TextView) view.findViewById(R.id.description);
        holder.amount = (TextView) view.findViewById(R.id.amount);
        holder.balance = (TextView) view.findViewById(R.id.activityavailablebalance);
        holder.statusNameValue = (TextView) view.findViewById(R.id.status_field_value);
        holder.deliverbyNameValue = (TextView) view.findViewById(R.id.deliverby_field_value);
        holder.deliverbyNameField = (TextView) view.findViewById(R.id.deliverby_field);
        holder.confirmationNameValue = (TextView) view.findViewById(R.id.confirmation_number_field_value);
        holder.editPaymentButton = (Button) view.findViewById(R.id.edit_button_scheduled);
        // The edit button's width from the inflated layout is saved before any code changes it.
        // Both scheduled methods reset the button to this width before the one-time transfer
        // branch widens it to -1.
        holder.editButtonWidth = holder.editPaymentButton.getLayoutParams().width;
        holder.deletePaymentButton = (Button) view.findViewById(R.id.delete_button_scheduled);
        holder.sendOnDate=(TextView)view.findViewById(R.id.status_field);
        holder.frequency=(TextView)view.findViewById(R.id.confirmation_number_field);
        holder.duration=(TextView)view.findViewById(R.id.duration_field_value);
        holder.durationfield=(TextView)view.findViewById(R.id.duration_field);
        holder.viewCheckLayout = (LinearLayout) view.findViewById(R.id.content_table_viewcheck);
        holder.fromField=(TextView)view.findViewById(R.id.from_name);
        holder.fromFieldValue=(TextView)view.findViewById(R.id.from_name_value);
        holder.availOnLabel=(TextView)view.findViewById(R.id.available_on);
        holder.availOnValue=(TextView)view.findViewById(R.id.available_on_value);
        holder.checkReturnMessage=(TextView)view.findViewById(R.id.check_return_message);
        holder.checkExpandedImage=(ImageView)view.findViewById(R.id.expanded_check_icon);
        holder.holdStaticContent1=(TextView)view.findViewById(R.id.hold_static_text1);
        holder.holdStaticContent2=(TextView)view.findViewById(R.id.hold_static_text2);
        holder.activityButtonLayout=(LinearLayout)view.findViewById(R.id.activitybuttonlayout);
        holder.viewDetailsButton=(Button)view.findViewById(R.id.view_details);
        holder.viewCheckButton=(Button)view.findViewById(R.id.view_check);
    }

    /**
     * Get the number of list item.
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows nothing until setData supplies rows.
        return (details != null) ? details.size() : 0;
    }

    /**
     * Returns null for every position; the adapter's own methods read rows straight from details.
     */
    @Override
    public Object getItem(final int position) {
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(final int position) {
        return 0;
    }

    // holder class to strore objects
    private static class ItemViewHolder {

        /**
         * Position from the last bind, passed to the click listener when it is created.
         */
        private int pos;
        private TextView amount;
        private TextView desc;
        private TextView balance;
        private LinearLayout expanLayout;
        private LinearLayout expandlayout;
        private LinearLayout viewCheckLayout;
        private TextView statusNameValue;
        private TextView deliverbyNameField;
        private TextView deliverbyNameValue;
        private TextView confirmationNameValue;
        private TextView frequency;
        private TextView duration;
        private TextView durationfield;
        private Button editPaymentButton;
        /**
         * Layout width read at inflation, as a pixel size or a special value such as -1 or -2, and
         * restored before each scheduled setup.
         */
        private int editButtonWidth;
        private TextView sendOnDate;
        private RelativeLayout expandScheduledLayout;
        private Button deletePaymentButton;
        private TextView fromField;
        private TextView fromFieldValue;
        private Button viewDetailsButton;
        private TextView availOnValue;
        private TextView availOnLabel;
        private Button viewCheckButton;
        private TextView checkReturnMessage;
        private ImageView checkExpandedImage;
        private TextView holdStaticContent1;
        private TextView holdStaticContent2;
        private RelativeLayout expandRecurringImageLayout;
        private ImageView transactionImage;
        private LinearLayout activityButtonLayout;
    }

    /**
     * Click method on item click
     */
    private View.OnClickListener getClickListener(final int index, final ItemViewHolder holder,
            final ActivityDetail detail) {

        // Posted versus scheduled mode is read from the header when the click happens, not when
        // the row was bound. Posted rows toggle the transaction details; other rows toggle the
        // scheduled section.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((AccountActivityHeader) 
                        fragment.getHeader()).isPosted()) {
                    setUpTransactionDataListener(holder, detail);
                } else {
                    setupScheduledTransactionListener(index,holder,detail);
                }
            }
        };

    }

    /**
     * Toggles the scheduled section of a non-posted row based on its current visibility, and
     * stores the result with setScheduledExpaned so getView can replay it. Buttons are set up on
     * every click in both directions. The same preconditions as setUpScheduledData apply: a SELF
     * link must exist, and loan payments need a frequency.
     */
    protected void setupScheduledTransactionListener(int index, final ItemViewHolder holder, final ActivityDetail detail) {
        String sendDate=BankStringFormatter.formatDate(detail.sendDate);
        String deliverDate=BankStringFormatter.formatDate(detail.deliverBy);
        final LayoutParams lp= holder.editPaymentButton.getLayoutParams();
        lp.width = holder.editButtonWidth;
        holder.editPaymentButton.setLayoutParams(lp);
        holder.frequency.setVisibility(View.VISIBLE);
        holder.confirmationNameValue.setVisibility(View.VISIBLE);
        final NavigationRootActivity activity = (NavigationRootActivity) DiscoverActivityManager.getActiveActivity();
        final boolean isOneTime = "one_time_transfer".equalsIgnoreCase(
                detail.frequency);

        final ReceivedUrl recievedUrl = detail.links.get(SELF);

        //Scheduled Payment
        //FrequencyName + StartTime
        // PaymentSetup
        if( "payment".equalsIgnoreCase(detail.type)){
            if(holder.expandScheduledLayout.getVisibility()==View.GONE){
                holder.expandScheduledLayout.setVisibility(View.VISIBLE);
                holder.statusNameValue.setText(BankStringFormatter.capitalize(detail.status));
                holder.deliverbyNameField.setVisibility(View.GONE);

                if(CommonUtils.isNullOrEmpty(detail.confirmationNumber)){
                    holder.confirmationNameValue.setText(detail.id);
                } else{
                    holder.confirmationNameValue.setText(detail.confirmationNumber);
                }
                detail.setScheduledExpaned(true);									
            } else{
                // Collapsing shows the deliver-by label again, because the payment expansion hides
                // it.
                holder.deliverbyNameField.setVisibility(View.VISIBLE);
                holder.expandScheduledLayout.setVisibility(View.GONE);
                detail.setScheduledExpaned(false);
            }

            if( recievedUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())){
                holder.editPaymentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putSerializable("item",detail.toPaymentDetail());
                        BankConductor.navigateToEditPayment(args);
                    }
                });
                holder.expandlayout.setVisibility(View.VISIBLE);
                holder.editPaymentButton.setText("Edit Payment");
            } else{
                holder.expandlayout.setVisibility(View.GONE);
            }
            showDeleteButonForDetailIfNeeded(detail, holder);

            //Scheduled Transfer
            //sentOn + Frequency
            //deliverBy+duration
        } else if( "transfer".equalsIgnoreCase(detail.type)){
            if(holder.expandScheduledLayout.getVisibility()==View.GONE){
                holder.expandScheduledLayout.setVisibility(View.VISIBLE);
                // While a transfer is expanded, the row icon is hidden and the recurring image
                // layout inside the section is shown only for recurring transfers.
                holder.transactionImage.setVisibility(View.GONE);
                holder.statusNameValue.setText(sendDate);
                holder.deliverbyNameField.setVisibility(View.GONE);
                holder.sendOnDate.setText("Sent On :");
                holder.confirmationNameValue.setText(TransferDetail.getFormattedFrequency(context, detail.frequency));
                holder.frequency.setText("Frequency:");
                if(!isOneTime){
                    holder.duration.setText(TransferDetail.getFormattedDuration(context, detail.durationType));
                    holder.duration.setVisibility(View.VISIBLE);
                    holder.durationfield.setVisibility(View.VISIBLE);
                    holder.expandRecurringImageLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.duration.setVisibility(View.GONE);
                    holder.expandRecurringImageLayout.setVisibility(View.GONE);
                }
                detail.setScheduledExpaned(true);									
            } else{
                // On collapse, recurring transfers get back the row icon hidden on expand; the
                // duration views are hidden again.
                if(!isOneTime){
                    holder.transactionImage.setVisibility(View.VISIBLE);
                }
                holder.deliverbyNameField.setVisibility(View.VISIBLE);
                holder.expandScheduledLayout.setVisibility(View.GONE);
                holder.duration.setVisibility(View.GONE);
                holder.durationfield.setVisibility(View.GONE);
                detail.setScheduledExpaned(false);
            }
            // When DELETE is allowed, transfer buttons get the same one-time and recurring labels
            // and deletion types as in setUpScheduledData.
            if( recievedUrl.method.contains(XHttpMethodOverrideValues.DELETE.toString())){
                if(holder.deletePaymentButton != null){
                    holder.expandlayout.setVisibility(View.VISIBLE);
                    if(isOneTime) {
                        lp.width = -1;
                        holder.editPaymentButton.setLayoutParams(lp);
                        holder.editPaymentButton.setText("Delete Transfer");
                        holder.deletePaymentButton.setVisibility(View.GONE);
                    } else {
                        holder.deletePaymentButton.setVisibility(View.VISIBLE);
                        holder.deletePaymentButton.setText("Delete Series");
                        holder.editPaymentButton.setText("Delete Next");
                    }
                } else{
                    holder.expandlayout.setVisibility(View.GONE);
                }
                holder.deletePaymentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteTransactionModal(activity,detail,TransferDeletionType.DELETE_ALL_TRANSFERS,R.string.bank_delete_transfer_series_text);
                    }
                });

                holder.editPaymentButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if(isOneTime) {
                            showDeleteTransactionModal(activity,detail,TransferDeletionType.DELETE_ONE_TIME_TRANSFER,R.string.bank_delete_transfer_text);
                        } else {
                            showDeleteTransactionModal(activity,detail,TransferDeletionType.DELETE_NEXT_TRANSFER,R.string.bank_delete_transfer_text);
                        }
                    }
                });
            } else {
                holder.expandlayout.setVisibility(View.GONE);
            }

            //Automatic Payment
            //frequencyName + Payment Method
            //Full Payment / Minimum Payment
            //PaymentSetup
        } else if( ("loan_payment".equalsIgnoreCase(detail.type)) && detail.frequency.startsWith("Automatic")){

            if(holder.expandScheduledLayout.getVisibility()==View.GONE){
                holder.transactionImage.setVisibility(View.GONE);
                holder.expandScheduledLayout.setVisibility(View.VISIBLE);
                holder.statusNameValue.setText(BankStringFormatter.capitalize(detail.status));
                holder.deliverbyNameField.setText("Frequency: ");
                holder.deliverbyNameValue.setText(TransferDetail.getFormattedFrequency(context, detail.frequency));
                holder.frequency.setText("Payment Method: ");
                holder.confirmationNameValue.setText(detail.description);
                // After their text is set, the payment method label and value are hidden for loan
                // payments. setUpScheduledData shows them again when the row is rebound.
                holder.frequency.setVisibility(View.GONE);
                holder.confirmationNameValue.setVisibility(View.GONE);
                detail.setScheduledExpaned(true);
            } else{
                // Collapsing an automatic loan payment shows the recurring row icon again.
                holder.transactionImage.setVisibility(View.VISIBLE);
                holder.expandScheduledLayout.setVisibility(View.GONE);
                detail.setScheduledExpaned(false);
            }
            if( recievedUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())){
                holder.editPaymentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loan Payment Process service call
                        final Account account = BankUser.instance().getCurrentAccount();
                        BankServiceCallFactory.createAutoPaymentCall(account.id).submit();
                    }
                });
                holder.expandlayout.setVisibility(View.VISIBLE);
                holder.editPaymentButton.setText("Edit Payment");
            }
            showloanDeleteButonForDetailIfNeeded(detail, holder);

            // One Time Payment
            // frequencyName + Payment Method
            // Full Payment / Minimum Payment
            // PaymentSetup
        }else if(( ("loan_payment".equalsIgnoreCase(detail.type) && detail.frequency.startsWith("One Time")))){

            if(holder.expandScheduledLayout.getVisibility()==View.GONE){
                holder.expandScheduledLayout.setVisibility(View.VISIBLE);
                holder.statusNameValue.setText(BankStringFormatter.capitalize(detail.status));
                holder.deliverbyNameField.setText("Frequency: ");
                holder.deliverbyNameValue.setText(TransferDetail.getFormattedFrequency(context, detail.frequency));
                holder.frequency.setText("Payment Method: ");
                holder.confirmationNameValue.setText(detail.description);
                holder.frequency.setVisibility(View.GONE);
                holder.confirmationNameValue.setVisibility(View.GONE);
                detail.setScheduledExpaned(true);
            } else{
                // One-time loan payments only hide the section on collapse; no row icon is
                // restored.
                holder.expandScheduledLayout.setVisibility(View.GONE);
                detail.setScheduledExpaned(false);
            }


            if( recievedUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())){
                holder.editPaymentButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loan Payment Process service call
                        final Account account = BankUser.instance().getCurrentAccount();
                        final GetEditPaymentServerCall getEditPaymentServerCall = BankServiceCallFactory
                                .createEditPaymentServiceCall(account.id, detail.id);
                        getEditPaymentServerCall.submit();
                    }
                });

                holder.expandlayout.setVisibility(View.VISIBLE);
                holder.editPaymentButton.setText("Edit Payment");
            }

            showDeleteButonForDetailIfNeeded(detail, holder);
        }

    }

    /**
     * Show the delete button for auto payment if needed
     * 
     * @param item
     *            - the payment to attempt to delete.
     */
    private void showloanDeleteButonForDetailIfNeeded(final ActivityDetail item, final ItemViewHolder holder) {
        // Shows the auto-loan delete button only when the SELF link lists DELETE, compared
        // ignoring case. When links or the SELF entry are missing, or DELETE is not listed, the
        // button row keeps whatever visibility the caller set.
        if (item.links != null) {
            final ReceivedUrl url = item.links.get(SELF);
            if (url != null) {
                // Only show the delete button if the user is allowed to delete.
                final List<?> supportedActions = url.method;
                boolean canDelete = false;
                final String delete = XHttpMethodOverrideValues.DELETE.toString();
                for (final Object verb : supportedActions) {
                    // The OR keeps canDelete true once any verb matches; for example, the list
                    // [GET, delete] gives true.
                    canDelete |= verb.toString().equalsIgnoreCase(delete);
                }

                if (canDelete) {
                    if (holder.deletePaymentButton != null) {
                        holder.expandlayout.setVisibility(View.VISIBLE);
                        holder.deletePaymentButton.setText("Delete Payment");
                        // The delete button opens the auto-loan unenroll confirmation rather than
                        // the payment delete modal.
                        holder.deletePaymentButton
                        .setOnClickListener(getAutoLoanDeleteModalListener(item));
                    } else {
                        holder.expandlayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Get the listener for the delete button
     * 
     * @param item
     *            - the payment to delete.
     * @return - the listener that goes with the delete button.
     */
    private OnClickListener getAutoLoanDeleteModalListener(final ActivityDetail item) {
        // Wraps the item so that the button click opens its unenroll confirmation.
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                showAutoLoanDeletePaymentModel(item);
            }
        };
    }

    /**
     * AUTOLOAN PAYMENT
     * 
     * Show a model to allow the user to delete an auto payment.
     * 
     * @param item
     *            - the payment to delete.
     */
    protected void showAutoLoanDeletePaymentModel(final ActivityDetail item) {
        // The modal needs a BankNavigationRootActivity to host it; with any other active activity
        // nothing is shown.
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();

        if (currentActivity instanceof BankNavigationRootActivity) {
            final BankNavigationRootActivity navActivity = (BankNavigationRootActivity) currentActivity;
            final SimpleTwoButtonModal deleteModal = new SimpleTwoButtonModal(navActivity);
            deleteModal.setTitle(R.string.bank_autoloan_delete_transaction_title);
            deleteModal.setContent(R.string.bank_autoloan_delete_transaction_text);
            deleteModal.getOkButton().setText(R.string.yes_delete);
            deleteModal.getCancelButton().setText(R.string.close_text);
            // Confirming runs the unenroll request, and Close only dismisses the modal.
            deleteModal.getOkButton().setOnClickListener(getDeleteLoanListener(item));
            deleteModal.getCancelButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    deleteModal.dismiss();
                }
            });
            // hide need help footer
            deleteModal.hideNeedHelpFooter();
            navActivity.showCustomAlert(deleteModal);
        }
    }

    /**
     * get listener for the delete button in the modal.
     * 
     * @param item
     *            - the payment to delete.
     * @return - the listener that goes with the delete payment button.
     */
    private OnClickListener getDeleteLoanListener(final ActivityDetail item) {

        // The active modal is cleared first. The listener then posts an UpdatePaymentPlan with
        // status "unenrolled" for BankUser's current account, marks the call as a delete and
        // submits it. The item argument is not read.
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clear out the dialog.
                DiscoverModalManager.clearActiveModal();
                // Loan Payment Delete service call
                final Account currentAccount = BankUser.instance().getCurrentAccount();
                final UpdatePaymentPlan updatePaymentPlan = new UpdatePaymentPlan();
                updatePaymentPlan.status = "unenrolled";
                final PostAutoPaymentServerCall deleteAutoServiceCall = BankServiceCallFactory
                        .deleteAutoPaymentServerCall(updatePaymentPlan, currentAccount.id, true);
                deleteAutoServiceCall.setDelete(true);
                deleteAutoServiceCall.submit();
            }
        };
    }

    /**
     * Show a model to allow the user to delete a transfer.
     *
     * @param item
     */
    private void showDeleteTransactionModal(final NavigationRootActivity activity, final ActivityDetail item,final TransferDeletionType deleteType,final int textBody){
        // The plural title is used only for deleting a whole series; single-transfer deletions use
        // the singular title.
        final int title = (deleteType==TransferDeletionType.DELETE_ALL_TRANSFERS)?
                R.string.bank_delete_transfers_title : R.string.bank_delete_transfer_title;

        final SimpleContentModal modal = new SimpleContentModal(activity, title, textBody, R.string.bank_yes_delete);
        modal.hideNeedHelpFooter();
        // Confirming dismisses the modal before navigating, passing the deletion type so the
        // confirmation screen knows the scope.
        modal.getBottom().getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                modal.dismiss();
                BankConductor.navigateToDeleteTransferConfirmation(item, deleteType, true);
            }
        });
        activity.showCustomAlert(modal);
    }

    /**
     * Show the delete button for the detail if needed
     * 
     * @param item
     *            - the payment to attempt to delete.
     */
    private void showDeleteButonForDetailIfNeeded(final ActivityDetail item, final ItemViewHolder holder) {
        // Same permission scan as the loan variant, but it wires the general payment delete modal.
        // The button row is changed only when DELETE is listed.
        if (item.links != null) {
            final ReceivedUrl url = item.links.get(SELF);
            if (url != null) {
                // Only show the delete button if the user is allowed to delete.
                final List<?> supportedActions = url.method;
                boolean canDelete = false;
                final String delete = XHttpMethodOverrideValues.DELETE.toString();
                for (final Object verb : supportedActions) {
                    canDelete |= verb.toString().equalsIgnoreCase(delete);
                }

                if (canDelete) {
                    if (holder.deletePaymentButton != null) {
                        holder.expandlayout.setVisibility(View.VISIBLE);
                        holder.deletePaymentButton.setText("Delete Payment");
                        holder.deletePaymentButton.setOnClickListener(getDeleteModalListener(item));
                    } else {
                        holder.expandlayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Get the listener for the delete button
     * 
     * @param item
     *            - the payment to delete.
     * @return - the listener that goes with the delete button.
     */
    private OnClickListener getDeleteModalListener(final ActivityDetail item) {
        // Wraps the item so that the button click opens the payment delete confirmation.
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                showDeletePaymentModal(item);
            }
        };
    }

    /**
     * Show a model to allow the user to delete a payment.
     * 
     * @param item
     *            - the payment to delete.
     */
    private void showDeletePaymentModal(final ActivityDetail item) {
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();

        // As with the auto-loan modal, nothing is shown unless the active activity is a
        // BankNavigationRootActivity.
        if (currentActivity instanceof BankNavigationRootActivity) {
            final BankNavigationRootActivity navActivity = (BankNavigationRootActivity) currentActivity;
            final SimpleContentModal deleteModal = new SimpleContentModal(navActivity);
            deleteModal.setTitle(R.string.bank_delete_transaction_title);
            deleteModal.setContent(R.string.bank_delete_transaction_text);
            deleteModal.getButton().setText(R.string.yes_delete);
            deleteModal.getButton().setOnClickListener(getDeletePaymentListener(item));
            // hide need help footer
            deleteModal.hideNeedHelpFooter();
            navActivity.showCustomAlert(deleteModal);
        }
    }

    /**
     * Perform the actual deletion that occurs when the delete button is pressed
     * in the modal.
     * 
     * @param item
     * @return
     */
    private OnClickListener getDeletePaymentListener(final ActivityDetail item) {

        // The active modal is cleared first, then a delete-payment call for the item converted to
        // a PaymentDetail is submitted.
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clear out the dialog.
                DiscoverModalManager.clearActiveModal();
                // Start up the delete service.
                final PaymentDetail paymentDetail = item.toPaymentDetail();
                BankServiceCallFactory.createDeletePaymentServiceCall(paymentDetail).submit();
            }
        };
    }

    /**
     * On click of List item, expand the View
     * @param holder
     * @param detail
     */
    protected void setUpTransactionDataListener(final ItemViewHolder holder,
            final ActivityDetail detail) {
        // Toggles a posted row by the current visibility of the expanded area. Each expand logs a
        // bank page event with the pending-activity context. Types "Automatic", "loan_payment" and
        // "Online" are matched exactly and do not open the activity area.
        if (holder.expanLayout.getVisibility() == View.GONE) {
            // Analytics tagging
            final HashMap<String, Object> extras = new HashMap<String, Object>();
            extras.put(DiscoverActivityManager.getActiveActivity().getResources()
                    .getString(R.string.context_Property_1), DiscoverActivityManager.getActiveActivity()
                    .getResources().getString(R.string.accountsummary_pendingactivity));
            TrackingHelper.trackBankPage(null, extras);

            if (detail.type.equals("Automatic") ||
                    detail.type.equals("loan_payment") || detail.type.equals("Online")) {
                //do nothing
            }
            else {
                holder.expanLayout.setVisibility(View.VISIBLE);

                final long value = detail.getBalanceValue();
                holder.balance.setText(" " + BankStringFormatter.convertCentsToDollars(value));

                // The hold and float texts are set only when a restriction exists, because
                // setVisibilityHoldFloats reads it without a null check.
                if(detail.balanceRestriction!=null){
                    setVisibilityHoldFloats(holder, detail);
                }
                // The flag is set before setSingleOrMultipleCheck, so the icon swap sees the row
                // as expanded and shows the larger icon.
                detail.setActivityExpanded(true);
                setSingleOrMultipleCheck(holder, detail);
            }
        } else {
            // On collapse the flag is cleared first, so setSingleOrMultipleCheck brings back the
            // small row icon.
            holder.expanLayout.setVisibility(View.GONE);
            detail.setActivityExpanded(false);
            setSingleOrMultipleCheck(holder, detail);
        }

        // Chooses how the check area toggles. Images with a null or "none" restriction get no
        // float flags. Images with a float restriction get floatsWithCheck, and a float
        // restriction without images gets floatsWoCheck. setUpViewCheck toggles on the area's own
        // visibility, so an open area closes here and clears the activity flag.
        if (detail.getImageLinks().size() > 0 && detail.balanceRestriction == null) {
            setUpViewCheck(holder, detail, false, false);
        } else if (detail.getImageLinks().size() > 0
                && detail.balanceRestriction != null
                && detail.balanceRestriction.equalsIgnoreCase("none")) {
            setUpViewCheck(holder, detail, false, false);
        } else if (detail.getImageLinks().size() > 0
                && detail.balanceRestriction != null
                && (detail.balanceRestriction.equalsIgnoreCase("float") || detail.balanceRestriction
                        .equalsIgnoreCase("float_with_returns"))) {
            setUpViewCheck(holder, detail, true, false);
        } else if (detail.getImageLinks().size() <= 0
                && detail.balanceRestriction != null
                && (detail.balanceRestriction.equalsIgnoreCase("float") || detail.balanceRestriction
                        .equalsIgnoreCase("float_with_returns"))) {
            setUpViewCheck(holder, detail, false, true);
        } else {
            holder.viewCheckLayout.setVisibility(View.GONE);
        }
    }
   
    /**
     * Converts yyyy-MM-dd to MM/dd/yy; for example, "2013-08-31" becomes "08/31/13". When parsing
     * fails, the input string is returned unchanged.
     */
    private String convertDate(String date) {  
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
       Date convertedDate;
        try {
            convertedDate = originalFormat.parse(date);
            date = targetFormat.format(convertedDate);
        } catch (ParseException e) {
        }  
        return date;  
    }

    /**
     * Get formatted date as MMM dd, yyyy from 2013-08-31
     * 
     * @param numericMonthAndDate {@link String} in 2013-08-31 format
     * @return formatted date {@link String} as MMM dd, yyyy
     */
    public static String getFormattedMonthDate(String numericMonthAndDate) {
        // Reads fixed character positions, so the input must start with yyyy-MM-dd. Tracing
        // "2013-08-31": "08" becomes 8, getMonths()[7] is the default-locale name for August, and
        // its first three letters give "Aug 31, 2013". The day keeps its leading zero, so
        // "2013-08-05" gives "Aug 05, 2013". Input that is too short or not numeric throws.
        String numericMonth = numericMonthAndDate.substring(5, 7);
        String numericDate = numericMonthAndDate.substring(8, 10);
        String numericYear = numericMonthAndDate.substring(0, 4);

        int iMonthNo = Integer.parseInt(numericMonth);
        String sMonthName = new DateFormatSymbols().getMonths()[iMonthNo - 1].substring(0, 3);

        return sMonthName + " " + numericDate + ", " + numericYear;
    }

    /**
     * Sets the activity details shown by the list.
     * 
     * @param data
     */
    public void setData(final List<ActivityDetail> data) {
        // Stores the caller's list reference as it is and does not notify observers; the caller
        // must refresh the list.
        details = data;
    }

    /**
     * Section indexing is minimal: every section maps to position 0, every position maps to
     * section 0, and getSections returns null.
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
     * For set the header of list
     */
    @Override
    public View getHeaderView(final int position, View convertView, final ViewGroup parent) {
        // Reuses convertView when one is given. The row's activityDate is formatted as two spaces,
        // the uppercased month abbreviation, the unpadded day, a comma and the year; for example,
        // "2013-08-05" gives "  AUG 5, 2013". If parsing fails, the stack trace is printed and the
        // TextView keeps its earlier text.
        final ActivityDetail detail = details.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header, parent, false);
        }
        final TextView tv = (TextView) convertView.findViewById(R.id.text1);
        try{
            final String date= details.get(position).activityDate;

            date1 = fmt.parse(date);
            month = mnth.format(date1);
            year=yr.format(date1);
            day=dd.format(date1);
            month = month.toUpperCase();
            tv.setText("  " + month + " "+ day + ", "+ year);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Remember that these have to be static, postion=1 should always return the
     * same Id that is.
     */
    @Override
    public long getHeaderId(final int position) {
        // Rows whose activityDate parses to the same day get the same id, so they share one sticky
        // header. The id is the epoch milliseconds cast to int. Two rows with equal dates still
        // produce equal ids. If parsing fails, the position becomes the id, which gives that row a
        // header of its own.
        long l = 0 ;
        try{
            final String date= details.get(position).activityDate;
            final String dateNew= details.get(position).activityDate;

            final Date date1 = fm.parse(date);
            final Date date2 = fm.parse(dateNew);
            //Date to long conversion
            final int result=date1.compareTo(date2);
            l = (int)date1.getTime();
        } catch ( final Exception e) {
            e.printStackTrace();
            l = position;
        }
        return l;
    }

    /**
     * Shows the available-funds date. The first ten characters of allFundsAvailableDate are taken,
     * for example "2013-08-31T00:00" becomes "2013-08-31", and then formatted to "Aug 31, 2013". A
     * null date shows empty text. If the value is shorter than ten characters, the substring
     * throws and the text stays empty. If only the formatting throws, the raw ten characters are
     * shown.
     */
    public void setAvailableOn(ItemViewHolder holder, ActivityDetail detail){
        String allFundsAvailableDate = "";
        
        try {
            if (detail.allFundsAvailableDate != null) {
                allFundsAvailableDate = detail.allFundsAvailableDate.substring(0, 10);
                allFundsAvailableDate = getFormattedMonthDate(allFundsAvailableDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.availOnValue.setText(allFundsAvailableDate);
    }
}
