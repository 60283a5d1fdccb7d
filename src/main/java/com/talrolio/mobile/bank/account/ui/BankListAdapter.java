/*
 * Binds account activity rows (ActivityDetail items) to row views for a sticky-header list, and
 * lets rows expand to show more detail and actions. getView reads the activity table's header to
 * choose posted or scheduled rendering. It resets a reused row's views, restores the expansion
 * flags stored on each ActivityDetail, and then fills in text, the amount and icons. A row click
 * goes to toggleActivityRow or toggleScheduledRow, which collapse the last expanded row held in
 * adapter fields, expand or collapse the clicked row and call notifyDataSetChanged so getView
 * redraws from the stored flags. Expanded scheduled rows wire edit, delete and verify buttons that
 * open confirmation modals and submit service calls, while header views and ids group rows by
 * activity date under a shared Pending header.
 */
package com.talrolio.mobile.bank.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.helper.TransferDeletionType;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import android.os.Bundle;

/**
 * The date format fields are shared, mutable SimpleDateFormat instances built with the default
 * locale, which is what this lint suppression covers. Rows come from items, which setItems must
 * supply before the list can show anything.
 */
@SuppressLint("SimpleDateFormat")
public class BankListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    /**
     * The rows shown, null until setItems and set back to null by clearItems. getView,
     * getHeaderView and getHeaderId index straight into it with the list position, so positions
     * must stay below its size.
     */
    private List<ActivityDetail> items;
    /**
     * Supplies the table header that tells getView whether posted or scheduled activity is on
     * screen. getView and the zero loan payment check read it without a null check, so it must be
     * set whenever rows are bound.
     */
    BankAccountActivityTable activityTable;
    /**
     * Parses yyyy-MM-dd strings from activityDate and transactionDate into Dates for the header
     * titles and the expanded transaction date line.
     */
    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These formatters split a parsed date into parts: the month abbreviation, the four-digit
     * year, the unpadded day used in headers and the two-digit day used in the expanded row.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    SimpleDateFormat dayFormat = new SimpleDateFormat("d");
    SimpleDateFormat paddedDayFormat = new SimpleDateFormat("dd");
    /**
     * Uses the same pattern as isoDateFormat but only getHeaderId parses with it.
     */
    SimpleDateFormat sortDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    /**
     * Scratch fields reused by getHeaderView and bindDetails for the last parsed date and its
     * parts. If a parse in bindDetails fails, the previous currentDate is formatted in its place.
     */
    Date currentDate = null;
    String monthLabel = null;
    String yearLabel = null;
    String dayLabel = null;
    private final LayoutInflater inflater;
    private final Resources resources;
    /**
     * The posted-activity row expanded last, paired with the holder it was shown in.
     * expandActivity sets both, and toggleActivityRow collapses and clears them before it handles
     * a new click.
     */
    private ActivityDetail expandedDetail;
    private ItemViewHolder expandedHolder;
    /**
     * The same pairing for scheduled rows, set by expandScheduled and consumed by
     * toggleScheduledRow.
     */
    private ActivityDetail scheduledDetail;
    private ItemViewHolder scheduledHolder;
    /**
     * The account whose activity is listed. Its type picks the hold texts in updateHoldVisibility,
     * and it is passed to each check images item.
     */
    private Account account;
    int lastPosition = -1;

    /**
     * State for the one-time auto-expansion of a pending row in scheduled mode. Only getView reads
     * and writes these fields, and once pendingHandled is true neither field changes until a
     * posted row is bound again.
     */
    private int pendingCount = 0;
    /**
     * Copied from the row in addCheckImages. Its value decides whether check images load, the
     * retry error state shows, or the item is added with neither.
     */
    private String linksState = "";
    boolean pendingHandled = false;
    /**
     * Holds a check images view only while addCheckImages builds it and is set back to null at the
     * end, so every expansion builds a fresh item.
     */
    private BankCheckImagesListItem checkImagesItem;

    /**
     * Keeps the inflater, resources, table, account and context for later binding. items is still
     * null afterwards, so getCount reports zero until setItems is called.
     */
    public BankListAdapter(final Context context, final Account account, final int minAmount,
            final BankAccountActivityTable table) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        activityTable = table;
        this.account = account;
        this.context = context;

    }

    /**
     * Drops the table reference. getView reads activityTable without a null check, so no row may
     * be bound after this call.
     */
    public void clearActivityTable() {
        activityTable = null;
    }

    /**
     * Converts a yyyy-MM-dd date into a "MMM dd, yyyy" display string
     */
    public static String formatDisplayDate(String displayDate) {
        // Fixed offsets assume exactly yyyy-MM-dd at the start: year at 0 to 4, month at 5 to 7
        // and day at 8 to 10. A shorter string throws StringIndexOutOfBoundsException.
        String month = displayDate.substring(5, 7);
        String day = displayDate.substring(8, 10);
        String year = displayDate.substring(0, 4);
        // Worked case: month text 03 parses to 3, which selects index 2, the third month name of
        // the default locale, cut to its first three letters. A month outside 01 to 12 throws,
        // either from the array index or from cutting the empty thirteenth entry.
        int monthIndex = Integer.parseInt(month);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        month = months[monthIndex - 1].substring(0, 3);
        // The day is copied as text, so it keeps its leading zero, giving a label such as the
        // month abbreviation followed by 05, a comma and the year.
        return "" + month + " " + day + ", " + year;
    }

    /**
     * Builds or recycles one row view. A recycled view is recognised by its ItemViewHolder tag and
     * reset to default visibilities, while a new view is inflated and its views are looked up
     * once. The expansion state comes from flags on the ActivityDetail, so a row scrolled away and
     * back redraws as it was. Posted and scheduled modes fill different fields, and the shared
     * tail sets the amount, its colour, click handling and check icons.
     */
    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        final ActivityDetail detail = items.get(position);
        ItemViewHolder holder;
        View retView = view;

        // Only a view tagged by this adapter is reused. Any other view, including null, is
        // replaced by a fresh inflate, so resetRowVisibility runs before every rebind of a reused
        // row.
        if ((retView != null) && (retView.getTag() instanceof ItemViewHolder)) {
            holder = (ItemViewHolder) retView.getTag();
            resetRowVisibility(holder);
        }
        else {
            holder = new ItemViewHolder();
            if (detail != null) {
                // Inflated without a parent, so the root's own layout parameters are not applied
                // and the list gives the row its default ones.
                retView = inflater.inflate(R.layout.bank_table_account_item, null);
                bindViews(retView, holder);
                holder.position = position;
                retView.setTag(holder);
            }
        }

        // Restore the activity expansion state of the row
        if (detail.isActivityExpanded()) {
            expandActivity(detail, holder);
        }
        else {
            collapseActivity(detail, holder);
        }

        // Show delivery details if any were expanded
        if (detail.isScheduledExpaned()) {
            expandScheduled(detail, holder);
        }
        else {
            collapseScheduled(detail, holder);
        }

        // Determine whether posted or scheduled activity is being shown
        final AccountActivityHeader header = (AccountActivityHeader) activityTable.getTableHeader();
        // Posted rows show an available-on line only for a balance restriction other than none.
        // float_with_returns shows only the check return message, and any other restriction shows
        // the available-on label with the formatted all-funds date.
        if (header.isPostedActivity()) {
            holder.verifyText.setVisibility(View.GONE);
            if (detail.balanceRestriction != null && !detail.balanceRestriction.equalsIgnoreCase("none")) {
                if (detail.balanceRestriction.equalsIgnoreCase("float_with_returns")) {
                    setAvailableOnVisibility(holder, View.VISIBLE, View.GONE, View.GONE);
                }
                else {
                    setAvailableOnVisibility(holder, View.GONE, View.VISIBLE, View.VISIBLE);
                    bindAvailableOnDate(holder, detail);
                }
            }
            else {
                setAvailableOnVisibility(holder, View.GONE, View.GONE, View.GONE);
            }
            // Updated the loan payments to show the payment method on collapsed view
            if ("loan_payment".equalsIgnoreCase(detail.type)) {
                holder.fromName.setVisibility(View.VISIBLE);
                // A missing fromAccount or nickname hides only the value and leaves the from label
                // visible.
                if ((detail.fromAccount != null) && (detail.fromAccount.nickname != null)) {
                    // nick name
                    holder.fromNameValue.setVisibility(View.VISIBLE);
                    holder.fromNameValue.setText(detail.fromAccount.nickname);
                }
                else {
                    holder.fromNameValue.setVisibility(View.GONE);
                }
            }
            else {
                holder.fromNameValue.setVisibility(View.GONE);
                holder.fromName.setVisibility(View.GONE);
            }
            // bindDetails runs after the row's expansion flag has been restored above, and that
            // flag decides whether the location address is shown.
            bindDetails(holder, detail, true);

            // Non-pending transactions with a location show the location name and the balance
            if (!detail.status.equalsIgnoreCase("pending") && (detail.location != null)) {
                // These settings replace the multi-line description that bindDetails set. A
                // posted, non-pending row with a location ends up single-line, truncated at the
                // end, with a 40 pixel right margin.
                holder.description.setSingleLine(true);
                holder.description.setEllipsize(TextUtils.TruncateAt.END);
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = 40;
                holder.description.setLayoutParams(params);
                if (detail.location != null) {
                    holder.description.setText(detail.location.name);
                }
                // Balance views appear only when a formatted balance exists. Otherwise they keep
                // the GONE state from resetRowVisibility or the layout.
                if (detail.balance != null) {
                    if (detail.balance.formatted != null) {
                        holder.posBalance.setVisibility(View.VISIBLE);
                        holder.posBalance.setText("Balance: ");
                        holder.posBalanceValue.setVisibility(View.VISIBLE);
                        holder.posBalanceValue.setText(detail.balance.formatted);
                    }
                }
            }
            else {
                // Pending or location-less rows show the raw description. For a pending row with a
                // location, this replaces the location name that bindDetails set.
                holder.description.setText(detail.description);
                holder.posBalance.setVisibility(View.GONE);
                holder.posBalanceValue.setVisibility(View.GONE);
            }

            // Binding any posted row resets the pending tracking, so the next scheduled-mode pass
            // starts its one-time auto-expansion over.
            pendingCount = 0;
            pendingHandled = false;
        }
        else {
            // The page is rendering scheduled activity
            holder.fromName.setVisibility(View.VISIBLE);
            holder.fromNameValue.setVisibility(View.VISIBLE);

            // Pending scheduled rows name the destination account in the description and show
            // fixed pending text where the source name would be.
            if (items.get(position).status.equalsIgnoreCase("pending")) {
                holder.fromName.setVisibility(View.GONE);
                if (detail.toAccount != null) {
                    holder.description.setText(detail.toAccount.nickname);
                }
                holder.fromNameValue.setText(R.string.bank_pending_transfer_text);

                // In scheduled mode, the first pending row bound since the last posted row
                // (pendingCount 0) is expanded once. After that, pending rows keep their own
                // expansion flag.
                if (!pendingHandled) {
                    if (pendingCount == 0) {
                        expandScheduled(detail, holder);
                    }
                    else {
                        collapseScheduled(detail, holder);
                    }
                    pendingHandled = true;
                    pendingCount++;
                }
            }
            else if ("payment".equalsIgnoreCase(detail.type)) {
                // Payments read payee and paymentMethod without null checks, so a scheduled
                // payment row needs both.
                holder.description.setText(detail.payee.nickName);
                holder.fromNameValue.setText(detail.paymentMethod.nickname);
            }
            else if ("transfer".equals(detail.type)) {
                // Matched case-sensitively here, while payment and loan types are matched ignoring
                // case. Both toAccount and fromAccount must be present.
                holder.description.setText(detail.toAccount.nickname);
                holder.fromNameValue.setText(detail.fromAccount.nickname);
            }
            else if ("deposit".equals(detail.type)) {
                // INVISIBLE keeps the space of the from-name line in the layout, unlike GONE, so
                // deposit rows keep that line's room while showing nothing there.
                holder.description.setText(detail.description);
                holder.fromNameValue.setVisibility(View.INVISIBLE);
                holder.fromName.setVisibility(View.INVISIBLE);
            }
            else {
                // Any other type shows the source nickname and description when a fromAccount
                // exists.
                if (detail.fromAccount != null) {
                    holder.fromNameValue.setText(detail.fromAccount.nickname);
                    holder.description.setText(detail.description);
                }
                else {
                    // If there is no from account nickname, simply hide the
                    // following fields
                    holder.fromNameValue.setVisibility(View.GONE);
                    holder.description.setVisibility(View.GONE);
                }
            }
        }

        // For each row parse the amount
        final double amount = (detail.amount.value / 100d);
        // Refreshes the position of a recycled holder so the click listener made below captures
        // this row's index.
        holder.position = position;

        // Format the amount, prefixing negative amounts with a minus sign
        if (amount == 0) {
            holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
            holder.amount.setContentDescription(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
        }
        else if (amount < 0) {
            holder.amount.setText("-" + NumberFormat.getCurrencyInstance(Locale.US).format(-1 * amount));
            holder.amount.setContentDescription(
                "minus" + NumberFormat.getCurrencyInstance(Locale.US).format(-1 * amount));
        }
        else {
            holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
            holder.amount.setContentDescription(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
        }

        // Set the colour of the amount text according to the amount
        if (amount >= 0) {
            holder.amount.setTextColor(resources.getColor(R.color.green_acceptance));
        }
        else {
            holder.amount.setTextColor(resources.getColor(R.color.sub_copy));
        }

        // Posted loan payments of zero show no amount and lose their click listener, so they can
        // never expand. Every other row gets a clickable listener.
        if ("loan_payment".equalsIgnoreCase(detail.type)
            && amount == 0
            && ((AccountActivityHeader) activityTable.getTableHeader()).isPostedActivity()) {
            holder.amount.setVisibility(View.GONE);
            retView.setOnClickListener(null);
            retView.setClickable(false);
        }
        else {
            // Display the amount and set a click listener
            holder.amount.setVisibility(View.VISIBLE);
            // A new listener is made on each bind because the detail and holder it captures change
            // when the view is recycled.
            retView.setOnClickListener(createRowClickListener(holder.position, holder, detail));
            retView.setClickable(true);
        }

        retView.setBackgroundResource(R.drawable.common_table_list_item_selector);

        // Icons are bound last because they depend on the activity expansion flag restored at the
        // top of this method.
        bindCheckIcons(holder, detail);

        return retView;

    }

    /**
     * This method is used to reset the visibility of views in the view holder This should be called at
     * the beginning of setting the object values in getView
     * 
     * @param holder
     */
    private void resetRowVisibility(final ItemViewHolder holder) {
        // These defaults are the starting point for both modes. The activity expand layout starts
        // VISIBLE and the scheduled one GONE, and the expand and collapse calls in getView then
        // set each to its final state.
        holder.recurringIcon.setVisibility(View.GONE);
        holder.activityExpandLayout.setVisibility(View.VISIBLE);
        holder.scheduledExpandLayout.setVisibility(View.GONE);
        holder.recurringImageLayout.setVisibility(View.VISIBLE);
        holder.buttonExpandLayout.setVisibility(View.GONE);
        holder.description.setVisibility(View.VISIBLE);
        holder.amount.setVisibility(View.VISIBLE);
        holder.from.setVisibility(View.GONE);
        holder.availableBalance.setVisibility(View.GONE);
        holder.statusValue.setVisibility(View.VISIBLE);
        holder.deliverByValue.setVisibility(View.VISIBLE);
        holder.deliverByField.setVisibility(View.VISIBLE);
        holder.confirmationNumberValue.setVisibility(View.VISIBLE);
        holder.editButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        // The delete-series and verify buttons start hidden because expandScheduled shows them
        // only for the pending and one-time transfer cases. Edit and delete start visible and are
        // hidden case by case.
        holder.deleteSeriesButton.setVisibility(View.GONE);
        holder.verifyButton.setVisibility(View.GONE);
        holder.statusField.setVisibility(View.VISIBLE);
        holder.confirmationNumberField.setVisibility(View.VISIBLE);
        holder.durationValue.setVisibility(View.GONE);
        holder.durationField.setVisibility(View.GONE);
        holder.checkImagesLayout.setVisibility(View.GONE);
        holder.fromName.setVisibility(View.GONE);
        holder.fromNameValue.setVisibility(View.GONE);
        holder.availableOn.setVisibility(View.GONE);
        holder.availableOnValue.setVisibility(View.GONE);
        holder.checkReturnMessage.setVisibility(View.GONE);
        holder.expandedCheckIcon.setVisibility(View.GONE);
        holder.holdStaticText1.setVisibility(View.GONE);
        holder.holdStaticText2.setVisibility(View.GONE);
        holder.transactionType.setVisibility(View.GONE);
        holder.transactionDate.setVisibility(View.GONE);
        holder.locationDetails.setVisibility(View.GONE);
        holder.cardNumber.setVisibility(View.GONE);
        holder.referenceNumber.setVisibility(View.GONE);
        holder.verifyText.setVisibility(View.GONE);
        holder.posTransactionLayout.setVisibility(View.GONE);
        holder.fromPos.setVisibility(View.VISIBLE);
        holder.fromLabel.setVisibility(View.GONE);
        holder.posBalance.setVisibility(View.GONE);
        holder.posBalanceValue.setVisibility(View.GONE);
        holder.posDescription.setVisibility(View.GONE);
    }

    /**
     * This method is used to set the visibility of availableon values
     * 
     * @param holder
     * @param checkReturn
     * @param availableOn
     * @param dateAvailableOn
     */
    private void setAvailableOnVisibility(final ItemViewHolder holder, final int checkReturn,
            final int availableOn, final int dateAvailableOn) {
        // Each argument is a View visibility constant passed straight through. getView uses only
        // three combinations, so the check return message and the available-on pair are never
        // shown together there.
        holder.checkReturnMessage.setVisibility(checkReturn);
        holder.availableOn.setVisibility(availableOn);
        holder.availableOnValue.setVisibility(dateAvailableOn);

    }

    /**
     * This method is used to bind the check icon values such as images and error icons
     * 
     * @param holder
     * @param detail
     */
    private void bindCheckIcons(final ItemViewHolder holder, final ActivityDetail detail) {
        // Images count only for rows without a frequency. One image link gives the single-check
        // icon, more links give the multiple-checks icon, and an empty list hides both icons.
        if (detail.getImageLinks() != null && detail.frequency == null) {
            if (detail.getImageLinks().size() == 1) {
                holder.recurringIcon.setBackgroundResource(R.drawable.single_check);
                holder.expandedCheckIcon.setBackgroundResource(R.drawable.single_check);
                holder.expandedCheckIcon.setContentDescription("Checks");
                updateIconForExpansion(holder, detail);
            }
            else if (detail.getImageLinks().size() > 1) {
                holder.recurringIcon.setBackgroundResource(R.drawable.multiple_checks);
                holder.expandedCheckIcon.setBackgroundResource(R.drawable.multiple_checks);
                holder.expandedCheckIcon.setContentDescription("Checks");
                updateIconForExpansion(holder, detail);
            }
            else {
                setIconVisibility(holder, View.GONE, View.GONE);
            }
        }
        // Checked after the image block, so a float_with_returns row shows the gray error icon
        // even if the block above set a check icon. updateIconForExpansion then picks which of the
        // two icon views is visible.
        if ((detail.balanceRestriction != null)
            && detail.balanceRestriction.equalsIgnoreCase("float_with_returns")) {
            holder.recurringIcon.setBackgroundResource(R.drawable.error_icon_gray);
            holder.expandedCheckIcon.setBackgroundResource(R.drawable.error_icon_gray);
            updateIconForExpansion(holder, detail);
        }
    }

    /**
     * This method is used to set the visibility of check icons based on the parameters
     * 
     * @param holder
     * @param recurringIconVisibility
     * @param expandedIconVisibility
     */
    private void setIconVisibility(final ItemViewHolder holder, final int recurringIconVisibility,
            final int expandedIconVisibility) {
        holder.recurringIcon.setVisibility(recurringIconVisibility);
        holder.expandedCheckIcon.setVisibility(expandedIconVisibility);

    }

    /**
     * Shows the collapsed or the expanded check icon depending on the row state
     */
    private void updateIconForExpansion(final ItemViewHolder holder, final ActivityDetail detail) {
        // A collapsed row shows the icon in the summary part, and an expanded row shows the one
        // inside the expanded area, so exactly one of the pair is visible.
        if (!detail.isActivityExpanded()) {
            setIconVisibility(holder, View.VISIBLE, View.GONE);
        }
        else {
            setIconVisibility(holder, View.GONE, View.VISIBLE);
        }

    }

    /**
     * This method is used to update the hold values visibility
     * 
     * @param holder
     * @param detail
     */
    public void updateHoldVisibility(final ItemViewHolder holder, final ActivityDetail detail) {
        // equalsIgnoreCase is called on balanceRestriction directly, so it must be non-null; in
        // this class the only caller is expandActivity, after its null check. A hold shows only
        // the first hold text for checking accounts and both texts for any other account type.
        if (detail.balanceRestriction.equalsIgnoreCase("hold")) {
            if (account.type.equalsIgnoreCase("checking")) {
                setHoldTextVisibility(holder, View.VISIBLE, View.GONE);
            }
            else {
                setHoldTextVisibility(holder, View.VISIBLE, View.VISIBLE);
            }
        }
        else {
            setHoldTextVisibility(holder, View.GONE, View.GONE);
        }
    }

    /**
     * @param holder
     * @param statictext1
     * @param statictext2
     */
    public void setHoldTextVisibility(final ItemViewHolder holder, final int statictext1, final int statictext2) {
        holder.holdStaticText1.setVisibility(statictext1);
        holder.holdStaticText2.setVisibility(statictext2);
    }

    /**
     * This method is used to make sure that check images are fetched properly when expanded
     * 
     * @param holder
     * @param detail
     * @param floatsWithCheck
     * @param floatsWoCheck
     */
    private void addCheckImages(final ItemViewHolder holder, final ActivityDetail detail, final boolean floatsWithCheck,
            final boolean floatsWoCheck) {
        // The container is emptied before the new item is added, so re-expanding a recycled row
        // does not stack old check views.
        if (checkImagesItem == null) {
            holder.checkImagesLayout.removeAllViews();
            holder.checkImagesLayout.setVisibility(View.VISIBLE);
            // The item is built with the active activity rather than the adapter's context.
            checkImagesItem = new BankCheckImagesListItem(DiscoverActivityManager.getActiveActivity(),
                    detail, account);
            // Float messages are set up only when a flag is set, but both flags are passed on
            // every time, so the item always knows which float case the row is in.
            if (floatsWithCheck || floatsWoCheck) {
                checkImagesItem.initFloatMessages(floatsWithCheck, floatsWoCheck);
            }
            checkImagesItem.setFloatsWithCheck(floatsWithCheck);
            checkImagesItem.setFloatsWoCheck(floatsWoCheck);
            // A linksState other than the two values handled below adds the item without loading
            // images and without showing the error state.
            linksState = detail.linksState;

            // This if block handles the error states of check images loading and retry mechanism
            if (linksState.equals("showingimages")) {
                checkImagesItem.loadCheckImages();
            }
            else if (linksState.equals("showingretrybutton")) {
                // The error state variant depends on whether the row has a float restriction at
                // all.
                if (floatsWithCheck || floatsWoCheck) {
                    checkImagesItem.showErrorState(true);
                }
                else {
                    checkImagesItem.showErrorState(false);
                }
            }
            holder.checkImagesLayout.addView(checkImagesItem);
            // Cleared after adding so the next expansion builds a new item. The view itself now
            // belongs to checkImagesLayout.
            checkImagesItem = null;
            // Sets the flag before expandActivity goes on to bindDetails, so for rows with check
            // images bindDetails already sees the row as expanded.
            detail.setActivityExpanded(true);
        }
    }

    /**
     * This method is bind views
     * 
     * @param retView
     * @param holder
     */
    private void bindViews(final View retView, final ItemViewHolder holder) {
        // Looks up every view once per inflated row. Every view field of the holder is assigned
        // here, and resetRowVisibility uses them all without null checks.
        holder.recurringIcon = (ImageView) retView.findViewById(R.id.reocurring);
        holder.activityExpandLayout = (LinearLayout) retView.findViewById(R.id.expand_layout_activity);
        holder.scheduledExpandLayout = (RelativeLayout) retView.findViewById(R.id.expand_layout_scheduled);
        holder.recurringImageLayout = (RelativeLayout) retView.findViewById(R.id.recurringimagelayout);
        holder.buttonExpandLayout = (LinearLayout) retView.findViewById(R.id.buttonexpandlayout);
        holder.description = (TextView) retView.findViewById(R.id.description);
        holder.amount = (TextView) retView.findViewById(R.id.amount);
        holder.from = (TextView) retView.findViewById(R.id.from);
        holder.availableBalance = (TextView) retView.findViewById(R.id.activityavailablebalance);
        holder.statusValue = (TextView) retView.findViewById(R.id.status_field_value);
        holder.deliverByValue = (TextView) retView.findViewById(R.id.deliverby_field_value);
        holder.deliverByField = (TextView) retView.findViewById(R.id.deliverby_field);
        holder.confirmationNumberValue = (TextView) retView.findViewById(R.id.confirmation_number_field_value);
        holder.editButton = (Button) retView.findViewById(R.id.edit_button_scheduled);
        holder.deleteButton = (Button) retView.findViewById(R.id.delete_button_scheduled);
        holder.deleteSeriesButton = (Button) retView.findViewById(R.id.delete_series_button_scheduled);
        holder.verifyButton = (Button) retView.findViewById(R.id.verify_button_scheduled);
        holder.statusField = (TextView) retView.findViewById(R.id.status_field);
        holder.confirmationNumberField = (TextView) retView.findViewById(R.id.confirmation_number_field);
        holder.durationValue = (TextView) retView.findViewById(R.id.duration_field_value);
        holder.durationField = (TextView) retView.findViewById(R.id.duration_field);
        holder.checkImagesLayout = (LinearLayout) retView.findViewById(R.id.content_table_viewcheck);
        holder.fromName = (TextView) retView.findViewById(R.id.from_name);
        holder.fromNameValue = (TextView) retView.findViewById(R.id.from_name_value);
        holder.availableOn = (TextView) retView.findViewById(R.id.available_on);
        holder.availableOnValue = (TextView) retView.findViewById(R.id.available_on_value);
        holder.checkReturnMessage = (TextView) retView.findViewById(R.id.check_return_message);
        holder.expandedCheckIcon = (ImageView) retView.findViewById(R.id.expanded_check_icon);
        holder.holdStaticText1 = (TextView) retView.findViewById(R.id.hold_static_text1);
        holder.holdStaticText2 = (TextView) retView.findViewById(R.id.hold_static_text2);
        holder.transactionType = (TextView) retView.findViewById(R.id.transaction_type);
        holder.transactionDate = (TextView) retView.findViewById(R.id.transaction_date);
        holder.locationDetails = (TextView) retView.findViewById(R.id.lcoation_details);
        holder.cardNumber = (TextView) retView.findViewById(R.id.card_no);
        holder.referenceNumber = (TextView) retView.findViewById(R.id.reference_number);
        holder.verifyText = (TextView) retView.findViewById(R.id.verify_text);
        holder.posTransactionLayout = (RelativeLayout) retView.findViewById(R.id.expand_pos_trans);
        holder.fromPos = (TextView) retView.findViewById(R.id.from_pos);
        holder.fromLabel = (TextView) retView.findViewById(R.id.from_label);
        holder.posBalance = (TextView) retView.findViewById(R.id.pos_balance);
        holder.posBalanceValue = (TextView) retView.findViewById(R.id.pos_balance_value);
        holder.posDescription = (TextView) retView.findViewById(R.id.pos_description);

    }

    /**
     * Returns null rather than the row, so rows must be read through items and not through the
     * list's item lookup.
     */
    @Override
    public Object getItem(final int position) {
        return null;
    }

    /**
     * Every row reports id 0, so the adapter offers no per-row ids.
     */
    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * Zero while items is null, so the list is empty before setItems and after clearItems.
     */
    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * The listener keeps the index, holder and detail from the bind that made it.
     * detail.isScheduled picks the toggle, not the page mode.
     */
    private View.OnClickListener createRowClickListener(final int index, final ItemViewHolder holder,
            final ActivityDetail detail) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (detail.isScheduled()) {
                    toggleScheduledRow(index, holder, detail);
                }
                else {
                    toggleActivityRow(holder, detail, index);
                }
            }
        };
    }

    /**
     * Collapses the scheduled row expanded last, then expands or collapses the clicked row
     * according to its flag, and redraws the list.
     */
    protected void toggleScheduledRow(final int index, final ItemViewHolder holder, final ActivityDetail detail) {
        // Hide the expansion of the old row
        if ((scheduledDetail != null) && (scheduledHolder != null)) {
            collapseScheduled(scheduledDetail, scheduledHolder);
            // Only a click on the same detail in the same holder reaches toggleScheduledExpanded.
            // The flag it leaves then decides whether the branch below expands the row or
            // collapses it again. If the same detail now sits in another holder, its flag is false
            // after the collapse and the row is expanded anew.
            if (scheduledDetail == detail && scheduledHolder == holder) {
                detail.toggleScheduledExpanded();
            }
            scheduledDetail = null;
            scheduledHolder = null;
        }

        if (!detail.isScheduledExpaned()) {
            expandScheduled(detail, holder);
        }

        // Otherwise collapse the selected row
        else {
            collapseScheduled(detail, holder);
        }

        // The list calls getView again for visible rows, which rebuilds each one from its stored
        // flags, so the direct view changes above are applied again from those flags.
        super.notifyDataSetChanged();
    }

    private void collapseScheduled(final ActivityDetail detail, final ItemViewHolder holder) {

        // Shows the recurring icon only for recurring non-pending rows, meaning a transfer whose
        // frequency is not one_time_transfer or a loan payment whose frequency starts with
        // Automatic. Other rows with a frequency, and rows without one, hide both the icon and its
        // layout.
        String frequency = detail.frequency;

        if (frequency != null) {
            // Icon is also set only for recurring payments
            if (("transfer".equalsIgnoreCase(detail.type) && !"one_time_transfer"
                .equalsIgnoreCase(detail.frequency))
                || ("loan_payment".equalsIgnoreCase(detail.type) && frequency
                    .startsWith("Automatic"))) {

                if (detail.status.equalsIgnoreCase("pending")) {
                    holder.recurringIcon.setVisibility(View.GONE);
                }
                else {
                    holder.recurringIcon.setVisibility(View.VISIBLE);
                    // set image background
                    holder.recurringIcon.setBackgroundResource(R.drawable.recurring_icon);
                }
            }
            else {
                holder.recurringIcon.setVisibility(View.GONE);
                holder.recurringImageLayout.setVisibility(View.GONE);
            }
        }
        else {
            holder.recurringIcon.setVisibility(View.GONE);
            holder.recurringImageLayout.setVisibility(View.GONE);
        }

        // getView calls this method for every row that is not expanded in scheduled mode, in
        // posted and scheduled pages alike, so a collapsed pending row sends this page view each
        // time it is bound as well as when it is clicked shut.
        if (detail.status.equalsIgnoreCase("pending")) {
            // Hide the pending transaction details and report the collapse
            holder.posTransactionLayout.setVisibility(View.GONE);
            holder.fromLabel.setVisibility(View.GONE);
            holder.fromName.setVisibility(View.GONE);
            holder.recurringIcon.setVisibility(View.GONE);
            holder.recurringImageLayout.setVisibility(View.GONE);
            final HashMap<String, Object> contextData = new HashMap<String, Object>();
            // Both the analytics key and its value are string resources read from the active
            // activity.
            contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(
                R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources()
                .getString(R.string.bank_analytics_review_transfer_cpt));
            TrackingHelper.trackPageView(null, contextData);
        }

        holder.scheduledExpandLayout.setVisibility(View.GONE);
        holder.buttonExpandLayout.setVisibility(View.GONE);
        // getView uses this flag on the next bind to restore the row as collapsed.
        detail.setScheduledExpaned(false);

    }

    private void expandScheduled(final ActivityDetail detail, final ItemViewHolder holder) {
        // Starts as VISIBLE and is switched to GONE near the end for deposits and pending rows. It
        // only affects the scheduled detail layout.
        int visibility = View.VISIBLE;
        // Fetched once, so the transfer delete listeners below keep the activity that was active
        // when the row was bound.
        final DiscoverBaseActivity baseActivity = (DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity();
        boolean oneTimeTransferFrequency = false;
        final ReceivedUrl selfUrl;
        oneTimeTransferFrequency = "one_time_transfer".equalsIgnoreCase(detail.frequency);
        // links is read without a null check, so it must be present. selfUrl may be null, but only
        // the transfer branch tests it. The payment and loan branches read selfUrl.method
        // directly, so those rows need a self link.
        selfUrl = detail.links.get("self");
        holder.verifyButton.setVisibility(View.GONE);
        // Pending rows whose source account has a nickname and an ending take this branch whatever
        // their type. They show the source as the nickname with the ending in brackets, such as
        // Savings (0042), the verify button when a verify link exists, and the delete-series
        // button. fromAccount must be non-null for a pending row.
        if (detail.status.equalsIgnoreCase("pending") && detail.fromAccount.nickname != null
            && detail.fromAccount.accountNumber.ending != null) {
            holder.scheduledExpandLayout.setVisibility(View.VISIBLE);
            holder.buttonExpandLayout.setVisibility(View.VISIBLE);
            holder.posTransactionLayout.setVisibility(View.VISIBLE);
            holder.fromLabel.setVisibility(View.VISIBLE);
            holder.fromPos.setText(detail.fromAccount.nickname + " (" + detail.fromAccount.accountNumber.ending + ")");
            holder.recurringIcon.setVisibility(View.GONE);
            if (detail.links.containsKey("transfers:account:verify")) {
                bindVerifyButton(holder, detail);
            }
            final HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(
                R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources()
                .getString(R.string.bank_analytics_review_transfer_ept));
            TrackingHelper.trackPageView(null, contextData);
            holder.deleteSeriesButton.setVisibility(View.VISIBLE);
        }
        else if ("payment".equalsIgnoreCase(detail.type)) {
            // Payments show status and confirmation number with the delivery fields hidden. A null
            // or empty confirmation number is replaced by the row id.
            holder.statusField.setText("Status: ");
            holder.confirmationNumberField.setText("Confirmation Number: ");

            holder.statusValue.setText(BankStringFormatter.capitalize(detail.status));

            holder.deliverByValue.setVisibility(View.GONE);
            holder.deliverByField.setVisibility(View.GONE);
            if (CommonUtils.isNullOrEmpty(detail.confirmationNumber)) {
                holder.confirmationNumberValue.setText(detail.id);
            }
            else {
                holder.confirmationNumberValue.setText(detail.confirmationNumber);
            }

            // method is a collection of allowed HTTP method names. When it contains PUT, the edit
            // button opens the edit payment screen with this row's payment detail.
            if (selfUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())) {
                holder.editButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        BankConductor.navigateToEditPayment(editPaymentArguments(detail));
                    }
                });
                holder.buttonExpandLayout.setVisibility(View.VISIBLE);
                holder.editButton.setText("Edit Payment");

            }
            else {
                // Without PUT the whole button row is hidden, but bindDeletePaymentButton below
                // shows it again if the self link allows DELETE.
                holder.buttonExpandLayout.setVisibility(View.GONE);
            }

            bindDeletePaymentButton(detail, holder);

        }
        else if ("transfer".equalsIgnoreCase(detail.type)) {
            holder.recurringIcon.setVisibility(View.GONE);

            // Deliver-by and sent-on lines are hidden first and shown only when getDate returns
            // something other than null or the text null. The status pair is reused for the
            // sent-on date.
            holder.deliverByField.setVisibility(View.GONE);
            holder.statusField.setVisibility(View.GONE);
            // check for delier by date
            if ((detail.getDate(detail.deliverBy) != null) && !detail.getDate(detail.deliverBy)
                .equalsIgnoreCase("null")) {
                holder.deliverByField.setVisibility(View.VISIBLE);
                holder.deliverByValue.setText(detail.getDate(detail.deliverBy));
            }

            // check for sent date
            if ((detail.getDate(detail.sendDate) != null) && !detail.getDate(detail.sendDate)
                .equalsIgnoreCase("null")) {

                holder.statusValue.setText(detail.getDate(detail.sendDate));
                holder.statusField.setVisibility(View.VISIBLE);
                holder.statusField.setText("Sent On : ");
            }

            // The confirmation-number pair is reused for the formatted frequency. The duration
            // pair and the recurring image layout appear only for recurring transfers.
            holder.confirmationNumberValue.setText(TransferDetail.getFormattedFrequency(context, detail.frequency));
            holder.confirmationNumberField.setText("Frequency: ");
            if (!oneTimeTransferFrequency) {

                holder.durationValue.setText(TransferDetail.getFormattedDuration(context, detail.durationType));
                holder.durationValue.setVisibility(View.VISIBLE);
                holder.durationField.setVisibility(View.VISIBLE);
                holder.recurringImageLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.recurringImageLayout.setVisibility(View.GONE);
            }

            // Deletion needs a self link that allows DELETE. One-time transfers get one button,
            // the series button relabelled as delete transfer. Recurring ones get delete series on
            // deleteButton and delete next on editButton. Listeners are set on all three buttons
            // even when some are hidden.
            if (selfUrl != null && selfUrl.method.contains(XHttpMethodOverrideValues.DELETE.toString())
                && (holder.deleteButton != null || holder.deleteSeriesButton != null)) {
                holder.buttonExpandLayout.setVisibility(View.VISIBLE);

                if (oneTimeTransferFrequency) {
                    holder.deleteSeriesButton.setVisibility(View.VISIBLE);
                    holder.deleteSeriesButton.setText(
                        context.getResources().getString(R.string.delete_transfer_buttontext));
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.editButton.setVisibility(View.GONE);
                }
                else {
                    holder.deleteSeriesButton.setVisibility(View.GONE);
                    holder.editButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setText(context.getResources().getString(R.string.delete_series_buttontext));
                    holder.editButton.setText(context.getResources().getString(R.string.delete_next_buttontext));
                }

                // Delete series transfer
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // Each listener passes its own deletion type and message resource.
                        // showTransferDeleteDialog picks the plural title only for
                        // DELETE_ALL_TRANSFERS.
                        showTransferDeleteDialog(baseActivity, detail, TransferDeletionType.DELETE_ALL_TRANSFERS,
                            R.string.bank_delete_transfers_alert_msg);

                    }
                });

                // Delete this transfer
                holder.deleteSeriesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        showTransferDeleteDialog(baseActivity, detail, TransferDeletionType.DELETE_ONE_TIME_TRANSFER,
                            R.string.bank_delete_transfer_alert_msg);

                    }
                });

                // Delete next transfer
                holder.editButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        showTransferDeleteDialog(baseActivity, detail, TransferDeletionType.DELETE_NEXT_TRANSFER,
                            R.string.bank_delete_next_transfer_alert_msg);

                    }
                });
            }
            else {
                holder.buttonExpandLayout.setVisibility(View.GONE);
            }
        }
        else if ("loan_payment".equalsIgnoreCase(detail.type) && detail.frequency
            .startsWith("Automatic")) {
            // Automatic Payment

            holder.recurringIcon.setVisibility(View.GONE);
            holder.statusValue.setText(BankStringFormatter.capitalize(detail.status));
            holder.deliverByField.setText("Frequency: ");
            holder.deliverByValue.setText(TransferDetail.getFormattedFrequency(context, detail.frequency));
            holder.confirmationNumberField.setText("Payment Method: ");
            holder.confirmationNumberValue.setText(detail.description);

            // With PUT, editing goes to loan account selection. Without it only the edit button is
            // hidden, and bindDeleteButton decides the delete button from the DELETE permission.
            if (selfUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())) {
                holder.editButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        BankConductor.navigateToLoanAccountSelection();
                    }
                });
                holder.buttonExpandLayout.setVisibility(View.VISIBLE);
                holder.editButton.setText("Edit Payment");
            }
            else {
                holder.editButton.setVisibility(View.GONE);
            }

            bindDeleteButton(detail, holder);

            // One Time Payment
        }
        else if ("loan_payment".equalsIgnoreCase(detail.type) && detail.frequency
            .startsWith("One Time")) {
            holder.recurringIcon.setVisibility(View.GONE);
            holder.recurringImageLayout.setVisibility(View.GONE);
            holder.statusValue.setText(BankStringFormatter.capitalize(detail.status));
            holder.deliverByField.setText("Frequency: ");
            holder.deliverByValue.setText(TransferDetail.getFormattedFrequency(context, detail.frequency));
            holder.confirmationNumberField.setText("Payment Method: ");
            holder.confirmationNumberValue.setText(detail.description);

            if (selfUrl.method.contains(XHttpMethodOverrideValues.PUT.toString())) {
                holder.editButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // if available through edit transfer springboard payment
                        // else web payment
                        final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager
                            .getActiveActivity();
                        // The edit payment screen opens only when the self URL path contains the
                        // springboard credit card payments segment. Any other URL goes to loan
                        // account selection.
                        if (selfUrl.url.contains("/springboard/credit-card/payments/")) {
                            BankConductor.navigateToEditPayment(editPaymentArguments(detail));
                        }
                        else {
                            BankConductor.navigateToLoanAccountSelection();
                        }
                    }
                });
                holder.buttonExpandLayout.setVisibility(View.VISIBLE);
                holder.editButton.setText("Edit Payment");

            }
            else {
                holder.editButton.setVisibility(View.GONE);
            }

            bindDeletePaymentButton(detail, holder);
        }
        // hide the scheduled details for deposits and pending transactions
        if (detail.type.equalsIgnoreCase("deposit") || detail.status.equalsIgnoreCase("pending")) {
            visibility = View.GONE;
        }
        // This overrides the VISIBLE set by the pending branch above, so an expanded pending row
        // shows only its button row and source-account block.
        holder.scheduledExpandLayout.setVisibility(visibility);
        // Store the detail, which is currently expanded
        scheduledDetail = detail;
        scheduledHolder = holder;
        // The flag is set even when the detail layout ends up hidden, so toggleScheduledRow and
        // getView treat the row as expanded.
        detail.setScheduledExpaned(true);
        final String frequency = detail.frequency;

        // Repeats the recurring-icon rule of collapseScheduled because several branches above hid
        // the icon without checking the row's frequency.
        if (frequency != null) {
            // Icon is also set only for recurring payments
            if (("transfer".equalsIgnoreCase(detail.type) && !"one_time_transfer"
                .equalsIgnoreCase(detail.frequency))
                || ("loan_payment".equalsIgnoreCase(detail.type) && frequency
                    .startsWith("Automatic"))) {
                if (detail.status.equalsIgnoreCase("pending")) {
                    holder.recurringIcon.setVisibility(View.GONE);
                }
                else {
                    holder.recurringIcon.setVisibility(View.VISIBLE);
                    // set image background
                    holder.recurringIcon.setBackgroundResource(R.drawable.recurring_icon);
                }
            }
            else {
                holder.recurringIcon.setVisibility(View.GONE);
                holder.recurringImageLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the delete button of an automatic loan payment when its self link allows deletion
     */
    private void bindDeleteButton(final ActivityDetail detail, final ItemViewHolder holder) {
        boolean canBeDeleted = false;
        if (detail.links != null) {
            final ReceivedUrl selfUrl = detail.links.get("self");

            if (selfUrl != null) {
                // Every allowed method name is compared ignoring case, while the contains checks
                // in expandScheduled match DELETE and PUT exactly.
                for (final Object url : selfUrl.method) {
                    if (url.toString().equalsIgnoreCase(XHttpMethodOverrideValues.DELETE.toString())) {
                        canBeDeleted = true;
                    }
                }

                // Without DELETE only the delete button is hidden. A null links map or a missing
                // self link leaves the buttons as the caller set them.
                if (canBeDeleted) {
                    holder.buttonExpandLayout.setVisibility(View.VISIBLE);

                    if (holder.deleteButton != null) {
                        holder.deleteButton.setText("Delete Payment");
                        holder.deleteButton.setOnClickListener(createDeleteListener(detail));
                    }
                }
                else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The listener captures this row's detail and opens the automatic loan deletion modal.
     */
    private View.OnClickListener createDeleteListener(final ActivityDetail detail) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showAutoloanDeleteDialog(detail);
            }
        };
    }

    /**
     * Shows nothing unless the active activity is a BankDrawerActivity. The close button only
     * dismisses the modal, and the confirm button's listener shows the activity's loading layer.
     */
    protected void showAutoloanDeleteDialog(final ActivityDetail detail) {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        if (activity instanceof BankDrawerActivity) {
            final BankDrawerActivity bankActivity = (BankDrawerActivity) activity;
            final BankCustomTwoButtonModal loanAutopaymentDeletionModal = new BankCustomTwoButtonModal(bankActivity);
            loanAutopaymentDeletionModal.setTitle(R.string.bank_autoloan_delete_transaction_title);
            loanAutopaymentDeletionModal.setContent(R.string.bank_autoloan_delete_transaction_text);
            loanAutopaymentDeletionModal.getOkButton().setText(R.string.yes_delete);
            loanAutopaymentDeletionModal.getCancelButton().setText(R.string.close_text);
            // The buttons and their listeners are configured before prepareLayout and before the
            // modal is handed to the activity.
            loanAutopaymentDeletionModal.getOkButton().setOnClickListener(createDeleteConfirmListener(detail));
            loanAutopaymentDeletionModal.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    loanAutopaymentDeletionModal.dismiss();
                }
            });
            loanAutopaymentDeletionModal.prepareLayout();
            bankActivity.showCustomAlert(loanAutopaymentDeletionModal);
        }
    }

    private View.OnClickListener createDeleteConfirmListener(final ActivityDetail detail) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final DiscoverBaseActivity baseActivity = (DiscoverBaseActivity) DiscoverActivityManager
                    .getActiveActivity();
                baseActivity.showLoadingLayer();
            }
        };
    }

    /**
     * Builds a one-button confirmation modal with the plural title for DELETE_ALL_TRANSFERS and
     * the singular title for every other type. On confirm it dismisses the modal, shows the
     * loading layer on whichever activity is active at that moment, and submits a delete-transfer
     * call for the detail and type.
     */
    private void showTransferDeleteDialog(final DiscoverBaseActivity baseActivity, final ActivityDetail detail,
            final TransferDeletionType transferType, final int messageRes) {
        final int titleRes = transferType == TransferDeletionType.DELETE_ALL_TRANSFERS ? R.string.bank_delete_transfers_title
            : R.string.bank_delete_transfer_title;
        final BankSimpleContentModal modal = new BankSimpleContentModal(baseActivity, titleRes, messageRes,
            R.string.bank_yes_delete);

        modal.prepareLayout();

        modal.getBottomView().getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                modal.dismiss();
                final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager
                    .getActiveActivity();
                activity.showLoadingLayer();
                switch (transferType) {
                    case DELETE_ALL_TRANSFERS:
                        BankServiceCallFactory.deleteTransferCall(detail, TransferDeletionType.DELETE_ALL_TRANSFERS, true).submit();
                        break;

                    default:
                        BankServiceCallFactory.deleteTransferCall(detail, transferType, true).submit();
                        break;
                }
            }
        });

        baseActivity.showCustomAlert(modal);
    }

    /**
     * Uses the same DELETE test as bindDeleteButton, but the listener opens the payment deletion
     * dialog, and when deleteButton is missing the whole button row is hidden.
     */
    private void bindDeletePaymentButton(final ActivityDetail detail, final ItemViewHolder holder) {
        boolean canBeDeleted = false;

        if (detail.links != null) {
            final ReceivedUrl selfUrl = detail.links.get("self");

            if (selfUrl != null) {

                for (final Object url : selfUrl.method) {
                    if (url.toString().equalsIgnoreCase(XHttpMethodOverrideValues.DELETE.toString())) {
                        canBeDeleted = true;
                    }
                }

                if (canBeDeleted) {
                    holder.buttonExpandLayout.setVisibility(View.VISIBLE);

                    if (holder.deleteButton != null) {
                        holder.deleteButton.setText("Delete Payment");
                        holder.deleteButton.setOnClickListener(createDeletePaymentListener(detail));
                    }
                    else {
                        holder.buttonExpandLayout.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private View.OnClickListener createDeletePaymentListener(final ActivityDetail detail) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showDeleteTransactionDialog(detail);
            }
        };
    }

    final void showDeleteTransactionDialog(final ActivityDetail detail) {
        // Only a BankDrawerActivity shows the modal. Confirming shows the loading layer and asks
        // BankConductor to delete the row's payment, converted with toPaymentDetail.
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        if (activity instanceof BankDrawerActivity) {
            final BankDrawerActivity bankActivity = (BankDrawerActivity) activity;
            final BankSimpleContentModal deletionModal = new BankSimpleContentModal(bankActivity);
            deletionModal.setTitle(R.string.bank_delete_transaction_title);
            deletionModal.setContent(R.string.bank_delete_transaction_text);
            deletionModal.getButton().setText(R.string.yes_delete);
            deletionModal.getButton().setOnClickListener(createDeleteTransactionListener(detail));
            deletionModal.prepareLayout();
            bankActivity.showCustomAlert(deletionModal);
        }
    }

    /**
     * The cast requires the activity that is active at click time to be a BankDrawerActivity.
     */
    private View.OnClickListener createDeleteTransactionListener(final ActivityDetail detail) {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).showLoadingLayer();
                BankConductor.deletePayment(detail.toPaymentDetail());

            }
        };
    }

    protected void toggleActivityRow(final ItemViewHolder holder, final ActivityDetail detail, final int index) {
        // Hide the expansion of the old row
        if ((expandedDetail != null) && (expandedHolder != null)) {
            collapseActivity(expandedDetail, expandedHolder);
            // As in toggleScheduledRow, only the same detail in the same holder reaches the
            // toggle, and the flag it leaves decides whether the clicked row expands or collapses
            // below.
            if (expandedDetail == detail && expandedHolder == holder) {
                detail.toggleActivityExpanded();
            }
            expandedDetail = null;
            expandedHolder = null;
        }

        // Each expansion triggered by a click sends an analytics page view. Collapses do not.
        if (!detail.isActivityExpanded()) {
            final HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(
                R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources()
                .getString(R.string.accountsummary_pendingactivity));
            TrackingHelper.trackPageView(null, contextData);
            expandActivity(detail, holder);
        }

        // Otherwise collapse the selected row
        else {
            collapseActivity(detail, holder);
        }

        // The redraw rebuilds visible rows from their flags, including the previous row collapsed
        // above.
        super.notifyDataSetChanged();
    }

    private void expandActivity(final ActivityDetail detail, final ItemViewHolder holder) {
        // Hold texts are updated only when a restriction exists. Otherwise they keep the GONE
        // state from resetRowVisibility or the layout.
        if (detail.balanceRestriction != null) {
            updateHoldVisibility(holder, detail);
        }
        // When the row has neither check images nor a float restriction, addCheckImages does not
        // run, so bindDetails below still sees the flag as false. The redraw after
        // notifyDataSetChanged binds the row again with the flag true.
        bindCheckImagesState(detail, holder);
        holder.activityExpandLayout.setVisibility(View.VISIBLE);
        // Store the detail, which is currently expanded
        expandedDetail = detail;
        expandedHolder = holder;

        // Fill in the details of the expanded row
        bindDetails(holder, detail, false);
        detail.setActivityExpanded(true);

    }

    private void collapseActivity(final ActivityDetail detail, final ItemViewHolder holder) {
        // The check images container is hidden separately. Its child views stay until the next
        // addCheckImages empties it.
        holder.activityExpandLayout.setVisibility(View.GONE);
        holder.checkImagesLayout.setVisibility(View.GONE);
        detail.setActivityExpanded(false);
    }

    /**
     * Adds the check images of the row depending on its images and balance restriction
     */
    private void bindCheckImagesState(final ActivityDetail detail, final ItemViewHolder holder) {
        // If in case of check images and no balanceRestriction or check images none balanceRestriction
        if ((detail.getImageLinks().size() > 0 && detail.balanceRestriction == null)
            || (detail.getImageLinks().size() > 0 && detail.balanceRestriction != null && detail.balanceRestriction
                .equalsIgnoreCase("none"))) {
            // getImageLinks is read without a null check here, so it must return a list, possibly
            // empty.
            addCheckImages(holder, detail, false, false);
        }

        // check images balance restriction of float or float with returns
        else if ((detail.getImageLinks().size() > 0 && detail.balanceRestriction != null)
            && (detail.balanceRestriction.equalsIgnoreCase("float") || detail.balanceRestriction
                .equalsIgnoreCase("float_with_returns"))) {
            addCheckImages(holder, detail, true, false);
        }

        // float restrictions without check images
        else if ((detail.getImageLinks().size() <= 0 && detail.balanceRestriction != null)
            && (detail.balanceRestriction.equalsIgnoreCase("float") || detail.balanceRestriction
                .equalsIgnoreCase("float_with_returns"))) {
            addCheckImages(holder, detail, false, true);
        }
        else {
            // Any other case, such as a hold restriction or no images without a restriction, hides
            // the container and adds nothing.
            holder.checkImagesLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the caller's list itself rather than a copy, so clearItems later empties that same
     * list for the caller too.
     */
    public void setItems(final List<ActivityDetail> items) {
        this.items = items;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    /**
     * The SectionIndexer methods return fixed values: every position and group maps to 0 and
     * getSections returns null, so no section index is offered.
     */
    @Override
    public int getPositionForSection(final int groupNumber) {
        return 0;
    }

    @Override
    public int getSectionForPosition(final int positionNumber) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getHeaderView(int position, View view, final ViewGroup parent) {
        // A supplied view is reused as it is. A new one is inflated against the parent for its
        // layout parameters but not attached.
        if (view == null) {
            view = inflater.inflate(R.layout.header, parent, false);

        }

        final TextView headerTitle = (TextView) view.findViewById(R.id.text1);
        try {

            // Pending rows share the fixed Pending title. Dated rows show the upper-cased month
            // abbreviation, unpadded day and year after two spaces, and rows with no date get an
            // empty title.
            final String transDate = items.get(position).activityDate;
            if (items.get(position).status.equalsIgnoreCase("pending")) {
                headerTitle.setText("Pending");
            }
            else if (transDate != null) {
                currentDate = isoDateFormat.parse(transDate);
                monthLabel = monthFormat.format(currentDate);
                yearLabel = yearFormat.format(currentDate);
                dayLabel = dayFormat.format(currentDate);
                monthLabel = monthLabel.toUpperCase();
                headerTitle.setText("  " + monthLabel + " " + dayLabel + ", " + yearLabel);
            }
            else {
                headerTitle.setText("");
            }

        }
        catch (final ParseException e) {
            // A parse failure leaves the title as the recycled view last showed it.
            e.printStackTrace();
        }

        return view;

    }

    @Override
    public long getHeaderId(final int position) {
        // Starts as the row position, which is the id kept when any step below throws, for example
        // when a non-pending row's date is null or cannot be parsed.
        long id = position;
        int customId = 0;
        try {

            // Matched case-sensitively, unlike the Pending title check in getHeaderView. All
            // pending rows share id -1, and a dated row gets its parsed date's epoch milliseconds
            // narrowed to int, so rows with the same activity date get equal ids.
            if (items.get(position).status.equals("pending")) {
                id = -1;
            }
            else {
                final String transDate = items.get(position).activityDate;
                final String prevTransDate = items.get(position).activityDate;
                final Date transactionDate = sortDateFormat.parse(transDate);
                final Date prevTransactionDate = sortDateFormat.parse(prevTransDate);
                customId = transactionDate.compareTo(prevTransactionDate);
                customId = (int) transactionDate.getTime();
                id = customId;
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void bindAvailableOnDate(final ItemViewHolder holder, final ActivityDetail detail) {
        // Only the first ten characters, the yyyy-MM-dd part, go through formatDisplayDate. A null
        // date or a string shorter than ten characters leaves the text empty. If formatting
        // throws, the raw ten characters are shown instead.
        String displayDate = "";
        try {
            if (detail.allFundsAvailableDate != null) {
                displayDate = detail.allFundsAvailableDate.substring(0, 10);

                displayDate = formatDisplayDate(displayDate);
            }

        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        holder.availableOnValue.setText(displayDate);
    }

    /**
     * This method is used to set the details of a row
     * 
     * @param holder
     * @param detail
     */
    public void bindDetails(final ItemViewHolder holder, final ActivityDetail detail, final boolean isLoan) {

        // Pending rows hide the from line and the available balance. Other rows take the
        // description only when a balance exists.
        if (detail.status.equalsIgnoreCase("pending")) {
            holder.from.setVisibility(View.GONE);
            holder.availableBalance.setVisibility(View.GONE);
        }
        else {
            if (detail.balance != null) {
                holder.description.setText(detail.description);
            }
        }

        // A location name replaces the description, multi-line and with a 40 pixel right margin.
        // getView switches it to single line again for posted, non-pending rows.
        if ((detail.location != null) && (detail.location.name != null)) {
            holder.description.setText(detail.location.name);
            holder.description.setSingleLine(false);
            holder.description.setEllipsize(TextUtils.TruncateAt.END);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = 40;
            holder.description.setLayoutParams(params);
        }

        // The address is shown for an expanded row with a non-empty formatted address, or for a
        // collapsed pending row that has an address.
        if ((detail.location != null) && (detail.location.address != null)
            && (((detail.location.address.formatted != null) && !detail.location.address.formatted.equals("")
            && detail.isActivityExpanded()) || (!detail.isActivityExpanded() && detail.status
                .equalsIgnoreCase("pending")))) {
            holder.locationDetails.setText("" + detail.location.address.formatted);
            holder.locationDetails.setVisibility(View.VISIBLE);
        }
        else {
            holder.locationDetails.setVisibility(View.GONE);
        }

        // Uses the two-digit day, unlike the header's unpadded day, after the transaction date
        // label. If parsing fails, the previous currentDate is formatted instead.
        if ((detail.transactionDate != null)) {
            holder.transactionDate.setVisibility(View.VISIBLE);
            String transDate = detail.transactionDate;
            try {
                currentDate = isoDateFormat.parse(transDate);
            }
            catch (final ParseException e) {
                e.printStackTrace();
            }
            monthLabel = monthFormat.format(currentDate);
            dayLabel = paddedDayFormat.format(currentDate);
            yearLabel = yearFormat.format(currentDate);
            holder.transactionDate.setText(resources.getString(R.string.transaction_date) + " " + monthLabel + " "
                + dayLabel + ", " + yearLabel);
        }
        else {
            holder.transactionDate.setVisibility(View.GONE);
        }

        // Shows the description as a transaction type only for non-pending rows with a location,
        // because for those rows the location name has taken the description's place.
        if (detail.location != null && detail.description != null && !detail.description.equals("")
            && !detail.status.equalsIgnoreCase("pending")) {
            holder.transactionType.setVisibility(View.VISIBLE);
            holder.transactionType.setText(detail.description);
        }
        else {
            holder.transactionType.setVisibility(View.GONE);
        }

        // An ending of 0 counts as no card, so no card line is shown.
        if (detail.debitCardNumber != null && detail.debitCardNumber.ending != 0) {
            holder.cardNumber.setText(context.getResources().getString(R.string.card_no) + " "
                + detail.debitCardNumber.ending);
            holder.cardNumber.setVisibility(View.VISIBLE);
        }
        else {
            holder.cardNumber.setVisibility(View.GONE);
        }
    }

    private void bindVerifyButton(final ItemViewHolder holder, final ActivityDetail detail) {
        // The caller checks that the verify link exists before this runs. POST makes the button
        // start trial deposit verification behind a loading layer. Otherwise DELETE relabels the
        // button and offers a one-time transfer delete. With neither, the button stays visible
        // with its current label and listener.
        holder.verifyButton.setVisibility(View.VISIBLE);
        final ReceivedUrl selfUrl = detail.links.get("transfers:account:verify");
        if (selfUrl.method.contains(XHttpMethodOverrideValues.POST.toString())) {

            holder.verifyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).showLoadingLayer();
                    BankConductor.navigateToVerifyTrialDeposit(detail, selfUrl);

                }
            });
        }
        else if (selfUrl.method.contains(XHttpMethodOverrideValues.DELETE.toString())) {
            holder.verifyButton.setText(R.string.trail_deposits_delete_btn);
            holder.verifyButton.setVisibility(View.VISIBLE);
            final DiscoverBaseActivity baseActivity = (DiscoverBaseActivity) DiscoverActivityManager
                .getActiveActivity();
            holder.verifyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    showTransferDeleteDialog(baseActivity, detail, TransferDeletionType.DELETE_ONE_TIME_TRANSFER,
                        R.string.bank_delete_transfer_alert_msg);

                }
            });
        }
    }

	/** The views of one row, looked up once. */
	static class ItemViewHolder {
		LinearLayout activityExpandLayout;
		TextView amount;
		TextView availableBalance;
		TextView availableOn;
		TextView availableOnValue;
		LinearLayout buttonExpandLayout;
		TextView cardNumber;
		LinearLayout checkImagesLayout;
		TextView checkReturnMessage;
		TextView confirmationNumberField;
		TextView confirmationNumberValue;
		Button deleteButton;
		Button deleteSeriesButton;
		TextView deliverByField;
		TextView deliverByValue;
		TextView description;
		TextView durationField;
		TextView durationValue;
		Button editButton;
		ImageView expandedCheckIcon;
		TextView from;
		TextView fromLabel;
		TextView fromName;
		TextView fromNameValue;
		TextView fromPos;
		TextView holdStaticText1;
		TextView holdStaticText2;
		TextView locationDetails;
		TextView posBalance;
		TextView posBalanceValue;
		TextView posDescription;
		RelativeLayout posTransactionLayout;
		/**
		 * The row index from the last bind, which createRowClickListener captures when it makes
		 * the row's listener.
		 */
		int position;
		ImageView recurringIcon;
		RelativeLayout recurringImageLayout;
		TextView referenceNumber;
		RelativeLayout scheduledExpandLayout;
		TextView statusField;
		TextView statusValue;
		TextView transactionDate;
		TextView transactionType;
		Button verifyButton;
		TextView verifyText;
	}

    /** The edit payment screen's arguments: the payment of the row. */
    private static Bundle editPaymentArguments(final ActivityDetail detail) {
        // Used by both edit-payment paths in expandScheduled. The row's payment detail is stored
        // as a Serializable under the key item.
        final Bundle args = new Bundle();
        args.putSerializable("item", detail.toPaymentDetail());
        return args;
    }
}
