/*
 * Feeds a sticky-header list of account activity rows. Each ActivityDetail becomes a row with a
 * date or Pending header, a signed US-dollar amount and a collapsible detail group that is filled
 * according to the activity type. Until setActivityDetails supplies a list, getCount reports zero
 * rows. Whether a row is expanded is kept in each detail's expandable flag and in the static
 * selectedDetail/selectedHolder pair, so opening one row by click collapses the row opened before
 * it. Edit, verify and delete buttons either put the detail, the shared account and a link into
 * BankConductor fields and start a flow, or show a modal whose confirm removes the row from the
 * activity table's list and submits a delete call.
 */
package com.talrolio.mobile.bank.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.Resources;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.helper.TransferDeletionType;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BankAccountExpandListAdaptor extends BaseAdapter implements StickyListHeadersAdapter {

    final private static String TAG = BankAccountExpandListAdaptor.class.getSimpleName();
    private final LayoutInflater inflater;
    private final Resources resources;

    /**
     * Static, so every instance shares it and each constructor call replaces it. The edit and
     * verify click handlers read it when clicked, not when the row was bound.
     */
    private static Account account;
    /**
     * Rows in display order, set only through setActivityDetails. The delete listeners find a
     * row's index here by identity.
     */
    private List<ActivityDetail> activityDetails;
    /**
     * Holds the verify link of whichever transfer row setVerifyField bound last. The click
     * handlers use their own captured copy, not this field.
     */
    ReceivedUrl verifyUrl;
    private Context context;
    /**
     * Static pair naming the row last opened by a click or by the first-pending rule;
     * setExpandedItem sets only the detail. The click handler collapses this row before toggling a
     * different one.
     */
    static ActivityDetail selectedDetail;
    static ItemViewHolder selectedHolder;
    /**
     * Pattern formatters in the default locale. parse reads only the leading part that matches the
     * pattern, so any time text after the date in activityDate is ignored.
     */
    SimpleDateFormat isoDte = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat monFmt = new SimpleDateFormat("MMM");
    SimpleDateFormat yearFmt = new SimpleDateFormat("yyyy");
    SimpleDateFormat dayFmt = new SimpleDateFormat("dd");
    SimpleDateFormat frmtDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Scratch values that each getHeaderView call overwrites; they carry nothing from one row to
     * the next.
     */
    Date headerDate = null;
    String headerMonth = null;
    String headerYear = null;
    String headerDay = null;
    String placeholder = "";

    /**
     * Counts the pending rows bound since the last setActivityDetails. getView opens a pending row
     * only while this is zero, so only the first pending row bound after a new list opens by
     * default.
     */
    private int pendingCount = 0;

    /**
     * Owning table. It supplies the header view that amount coloring reads and the list the delete
     * listeners remove rows from.
     */
    private final BankAccountActivityTableTablet activityTable;

    /**
     * Keeps the inflater and resources for building rows. The account goes into the static field,
     * so the buttons of every adapter pass on the account of the adapter built most recently.
     */
    public BankAccountExpandListAdaptor(Context context, Account account1, int i, BankAccountActivityTableTablet activityTable) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        this.activityTable = activityTable;
        account = account1;
        this.context = context;
    }

    /**
     * Maps a raw duration option to display text through two parallel string arrays. A
     * case-insensitive match at some index in duration_type picks the entry at the same index in
     * duration_type_strings; a match at index 2, for example, returns the third localized string.
     * With no match the input comes back unchanged, and with several matches the last one wins.
     * The second array must be at least as long as the index of any match.
     */
    public static String localizeDurationType(Context context, String durationOption){
        String[] vals = context.getResources().getStringArray(R.array.duration_type);
        String[] status = context.getResources().getStringArray(R.array.duration_type_strings);
        String localized = durationOption;
        for(int i = 0; i < vals.length; i++) {
            if(vals[i].equalsIgnoreCase(durationOption)){
                localized = status[i];
             }
        }
        return localized;
    }

    /**
     * Builds one row in fixed order: reuse or inflate, hide every detail field, bind the header
     * line, fill the detail group if the stored flag is set, format and color the amount, then
     * apply the pending rule and the click handler. Later steps override earlier ones, so the
     * pending rule has the final say over pending rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ActivityDetail detail = activityDetails.get(position);
        final ItemViewHolder holder;

        // Check existing item view to reuse
        if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            holder = new ItemViewHolder();

            if (detail != null) {
                // Inflated without a parent, so the root's layout params come from the list when
                // the row is attached.
                convertView = inflater.inflate(R.layout.bank_account_expand_group, null);

                bindHolderViews(convertView, holder);

                convertView.setTag(holder);
            }
        }
        holder.position = position;
        try {
            // Every field starts hidden so nothing from the row this view showed before carries
            // over. Each bind step below shows only the fields it fills.
            hideAllDetails(holder);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The verify text shows for every pending row, whatever its type.
        if (activityDetails.get(position).status.equalsIgnoreCase("pending")){
            holder.verifyText.setVisibility(View.VISIBLE);
        }else {
            holder.verifyText.setVisibility(View.GONE);
        }
        // Sets the description and the from field for every row, open or closed.
        bindRowDetails(holder, detail);

        // The flag is stored on the detail itself, so a row comes back open after scrolling or
        // after setExpandedItem has set it.
        if (activityDetails.get(position).expandableFlag ) {
            // Pending rows show only the from account, as the nickname followed by the account
            // number ending in parentheses. The pending rule further down decides whether they
            // open.
            if (detail.status.equalsIgnoreCase("pending")){
                if (detail.fromAccount.nickname != null){
                    setFieldIfPresent(holder.fromName, holder.fromDetail, detail.fromAccount.nickname + " (" + detail.fromAccount.accountNumber.ending + ")");
                }
            } else {
                // Non-pending open rows are filled by type. payment, transfer and loan_payment
                // each have their own binder; any other type shows an empty open group.
                holder.childGroup.setVisibility(View.VISIBLE);

                if ("payment".equals(detail.type)) {
                    bindPendingDetails(holder, detail);
                } else if ("transfer".equals(detail.type)) {
                    bindTransferFields(holder, detail);
                } else if ("loan_payment".equals(detail.type)){
                    bindLoanFields(holder, detail);
                    // In this path only one-time loan payments get the edit and single-transaction
                    // delete buttons. Automatic ones get theirs through expandItem.
                    if (detail.frequency.startsWith("One Time")){
                        final ReceivedUrl editLink = detail.links.get("self");
                        // Editing needs a self link that allows PUT. Without one, the edit button
                        // stays hidden from hideAllDetails.
                        if (editLink != null && editLink.method.contains(XHttpMethodOverrideValues.PUT.toString())){
                            //If the transaction is a One Time Payment, the user can navigate to Edit Delete Transaction page from the Expandable View
                            holder.editButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The flow takes its inputs from these static BankConductor
                                    // fields, so they must be set before startBankFlow.
                                    // isScheduledEdit is true here and false in the series edit in
                                    // expandItem.
                                    BankConductor.account = BankAccountExpandListAdaptor.account;
                                    BankConductor.transfer = detail;
                                    BankConductor.editlink = editLink;
                                    BankConductor.isScheduledEdit = true;
                                    BankConductor.startBankFlow(R.id.autoloan_edit_transaction_date);
                                }
                            });

                            holder.editButton.setVisibility(View.VISIBLE);
                        }

                        bindDeleteButton(detail, holder);
                    }
                }
            }
        } else {
            // Closed rows hide the detail group. The recurring icon shows only for transfers that
            // have a frequency and are neither one-time nor pending, or for non-pending automatic
            // loan payments.
            holder.childGroup.setVisibility(View.GONE);
            if ("transfer".equals(detail.type) && detail.frequency != null){
                    showRecurringIcon(detail, holder);
            }else if(!detail.status.equalsIgnoreCase("pending") && "loan_payment".equalsIgnoreCase(detail.type) && detail.frequency.startsWith("Automatic")){
                holder.recurringIcon.setVisibility(View.VISIBLE);
            }else holder.recurringIcon.setVisibility(View.GONE);
        }

        String postedDate = detail.getTableDisplayDate();

        String procDate = null;

        if (postedDate.contains("T")) {
            procDate = postedDate.split("T")[0];
        }

        // Loan payments show the bare from nickname, replacing the text set above. Every other
        // type hides the from pair here; for a pending row, expandItem in the step below may show
        // it again.
        if("loan_payment".equalsIgnoreCase(detail.type)){
            holder.fromDetail.setVisibility(View.VISIBLE);
            holder.fromName.setVisibility(View.VISIBLE);
            holder.fromDetail.setText(detail.fromAccount.nickname);
        }else {
            holder.fromDetail.setVisibility(View.GONE);
            holder.fromName.setVisibility(View.GONE);
        }

        // The amount is in cents. Zero and positive values are formatted as they are; negatives
        // format the absolute value and put a minus in front. For example, -1234 becomes -12.34,
        // which formats as $12.34 and is shown as -$12.34.
        double displayAmt = detail.amount.value / 100.0;

        if (displayAmt == 0) {
            final NumberFormat numberFormat = NumberFormat
                    .getCurrencyInstance(Locale.US);
            final String formattedCurrencyString = numberFormat
                    .format(displayAmt);

            holder.amount.setText(formattedCurrencyString);
        }
        else if(displayAmt < 0){
            final NumberFormat numberFormat = NumberFormat
                    .getCurrencyInstance(Locale.US);
            final String formattedCurrencyString = numberFormat
                    .format(displayAmt*-1);
            holder.amount.setText("-" + formattedCurrencyString);
        }else {
            final NumberFormat numberFormat = NumberFormat
                    .getCurrencyInstance(Locale.US);
            final String formattedCurrencyString = numberFormat
                    .format(displayAmt);

            holder.amount.setText(formattedCurrencyString);
        }
        // coloring logic
        if (((AccountActivityHeaderButtonsTablet)activityTable.getHeaderView()).isPosted() || displayAmt < 0) {

            holder.amount.setTextColor(resources.getColor(R.color.sub_copy));
        } else {
            holder.amount.setTextColor(resources.getColor(R.color.green_acceptance));
        }

        // Pending rows are forced open or closed here, whatever their stored flag says.
        if(detail.status.equalsIgnoreCase("pending")) {
            // The first pending item gets expanded
            if (this.pendingCount == 0) {
                expandItem(detail, holder);

                selectedDetail = detail;
                selectedHolder = holder;
            } else {
                collapseItem(detail, holder);
            }
            this.pendingCount++;
        }
        // A click does nothing on pending-deposit rows. Any other row first collapses the last
        // selected row if it has a different holder, then flips according to the current
        // visibility of its own detail group and becomes the selection.
        OnClickListener listener1 = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TransferDetail.PENDING_DEPOSIT.equals(detail.type)) {
                    // Collapse the previously selected item before toggling this one
                    if (selectedHolder != null && selectedHolder != holder) {
                        collapseItem(selectedDetail, selectedHolder);
                    }
                    if (holder.childGroup.getVisibility() == View.VISIBLE) {
                        collapseItem(detail, holder);
                    } else {
                        expandItem(detail, holder);
                    }

                    selectedDetail = detail;
                    selectedHolder = holder;
                }
            }
        };
        // Deposit rows get no click handler.
        if (!"deposit".equals(detail.type)) {
            convertView.setOnClickListener(listener1);
        } else {
            // Cleared explicitly because a recycled view can still carry the listener of a
            // non-deposit row.
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Hides the detail group, resets the recurring icon by type and clears the detail's flag, so
     * the next getView also draws the row closed. Loan payments that are not automatic, and all
     * other types, keep whatever icon state they had.
     */
    public void collapseItem(ActivityDetail detail, ItemViewHolder holder){

        holder.childGroup.setVisibility(View.GONE);
        if ("transfer".equals(detail.type)){
            if("transfer".equals(detail.type) && detail.frequency != null){
                Log.d("hi", "transfer recurring");
                showRecurringIcon(detail, holder);
            } else {
                holder.recurringIcon.setVisibility(View.GONE);
                Log.d("hi", "transfer not recurring");
            }
        }else if(!detail.status.equalsIgnoreCase("pending") && "loan_payment".equalsIgnoreCase(detail.type) && detail.frequency.startsWith("Automatic")){
            holder.recurringIcon.setVisibility(View.VISIBLE);
        }
        detail.setExpandableFlag(false);
    }

    /**
     * Opens a row and fills it, and sets the flag so later getView calls keep it open. Pending
     * rows show only the from account and have every other detail field and the edit and delete
     * buttons hidden. Non-pending rows are bound by type, and loan payments also choose their edit
     * and delete handling by frequency.
     */
    public void expandItem(final ActivityDetail detail, ItemViewHolder holder){
        holder.childGroup.setVisibility(View.VISIBLE);
        // Plays the slide animation on the group just made visible.
        slideInDetails(holder);
        bindRowDetails(holder, detail);
        if (detail.status.equalsIgnoreCase("pending")){
            setFieldIfPresent(holder.fromName, holder.fromDetail, detail.fromAccount.nickname + " (" + detail.fromAccount.accountNumber.ending + ")");
            holder.sendDetail.setVisibility(View.GONE);
            holder.sendLabel.setVisibility(View.GONE);
            holder.deliveryDetail.setVisibility(View.GONE);
            holder.deliveryLabel.setVisibility(View.GONE);
            holder.frequencyDetail.setVisibility(View.GONE);
            holder.deliverByField.setVisibility(View.GONE);
            holder.confirmationField.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.statusDetail.setVisibility(View.GONE);
            holder.confirmationDetail.setVisibility(View.GONE);
            holder.statusField.setVisibility(View.GONE);
            holder.expectedPostDateDetail.setVisibility(View.GONE);
            holder.expectedPostDate.setVisibility(View.GONE);
        }
        else {
            if ("payment".equals(detail.type)) {
                bindPendingDetails(holder, detail);
            } else if ("transfer".equals(detail.type)) {
                bindTransferFields(holder, detail);
            }else if ("loan_payment".equals(detail.type)){
                bindLoanFields(holder, detail);
                // One-time loan payments get the single-date edit and the single-transaction
                // delete dialog, and their recurring icon is hidden.
                if (detail.frequency.startsWith("One Time")){
                    final ReceivedUrl editLink = detail.links.get("self");
                    if (editLink != null && editLink.method.contains(XHttpMethodOverrideValues.PUT.toString())){
                        //If the transaction is a One Time Payment, the user can navigate to Edit Delete Transaction page from the Expandable View
                        holder.editButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BankConductor.account = BankAccountExpandListAdaptor.account;
                                BankConductor.transfer = detail;
                                BankConductor.editlink = editLink;
                                BankConductor.isScheduledEdit = true;
                                BankConductor.startBankFlow(R.id.autoloan_edit_transaction_date);
                            }
                        });

                        holder.editButton.setVisibility(View.VISIBLE);
                    }
                    bindDeleteButton(detail, holder);
                    holder.recurringIcon.setVisibility(View.GONE);
                }else if ("loan_payment".equalsIgnoreCase(detail.type) && detail.frequency.startsWith("Automatic")){
                    ReceivedUrl editLink = detail.links.get("self");
                    if (editLink != null && editLink.method.contains(XHttpMethodOverrideValues.PUT.toString())){
                        //If the transaction is an Automatic Payment, the user can edit the series from the Expandable View
                        holder.editButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BankConductor.account = BankAccountExpandListAdaptor.account;
                                // Uses the detail bound here, so it edits this row's series.
                                BankConductor.transfer = detail;
                                // isScheduledEdit false marks the series edit; the one-date edit
                                // sets it to true.
                                BankConductor.isScheduledEdit = false;

                                BankConductor.startBankFlow(R.id.autoloan_edit_series_start_date);
                            }
                        });

                        holder.editButton.setVisibility(View.VISIBLE);
                        // The recurring icon is shown here only when an editable self link exists.
                        holder.recurringIcon.setVisibility(View.VISIBLE);
                    }
                    bindDeleteButtonAlt(detail, holder);
                    if(detail.status.equalsIgnoreCase("pending")){
                    holder.recurringIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        detail.setExpandableFlag(true);
    }

    /**
     * Shared by collapseItem and getView. One-time or pending transfers hide the icon and all
     * others show it. The status test here is case-sensitive, unlike the other pending tests.
     */
    public void showRecurringIcon(ActivityDetail detail, ItemViewHolder holder){
        if("one_time_transfer".equalsIgnoreCase(detail.frequency) || detail.status.equals("pending")){
            holder.recurringIcon.setVisibility(View.GONE);
        }else {
            Log.d("hi", "image made visible");
            holder.recurringIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the animation with the application context of the active activity, so an activity must
     * be active whenever a row opens.
     */
    public void slideInDetails(ItemViewHolder holder){
        Animation anim = AnimationUtils.loadAnimation(DiscoverActivityManager.getActiveActivity().getApplicationContext(), R.anim.slide_in_from_account_summary);
        holder.childGroup.setAnimation(anim);
        anim.start();
    }

    /**
     * Looks up every child view once per inflation, so later binds use the holder instead of
     * findViewById. An id missing from bank_account_expand_group leaves that holder field null.
     */
    public void bindHolderViews(View convertView, ItemViewHolder holder){
        holder.childGroup = (RelativeLayout) convertView.findViewById(R.id.childgroup);
        holder.description = ((TextView) convertView.findViewById(R.id.description));
        holder.amount = ((TextView) convertView.findViewById(R.id.amount));
        holder.fromDetail = ((TextView) convertView.findViewById(R.id.bank_expand_child_fromDetailTV));
        holder.fromName = ((TextView) convertView.findViewById(R.id.from_name));
        holder.sendDetail = ((TextView) convertView.findViewById(R.id.bank_expand_child_sendDetailTV));
        holder.sendLabel = ((TextView) convertView.findViewById(R.id.bank_expand_child_sendTV));
        holder.deliveryDetail = ((TextView) convertView.findViewById(R.id.bank_expand_child_deliveryDetailTV));
        holder.deliveryLabel = ((TextView) convertView.findViewById(R.id.bank_expand_child_deliveryTV));
        holder.frequencyDetail = ((TextView) convertView.findViewById(R.id.bank_expand_child_frequencyDetailTV));
        holder.deliverByField = ((TextView) convertView.findViewById(R.id.deliverby_field));
        holder.payeeDetail = ((TextView) convertView.findViewById(R.id.bank_expand_child_PayeeDetailTV));
        holder.payeeLabel = ((TextView) convertView.findViewById(R.id.bank_expand_child_PayeeTV));
        holder.recurringIcon = (ImageView) convertView.findViewById(R.id.reocurring);
        holder.confirmationDetail = ((TextView) convertView.findViewById(R.id.bank_expand_child_ConfirmationDetailTV));
        holder.confirmationField = ((TextView) convertView.findViewById(R.id.confirmation_number_field));
        holder.statusDetail = ((TextView) convertView.findViewById(R.id.bank_expand_child_StatusDetailTV));
        holder.statusField = ((TextView) convertView.findViewById(R.id.status_field));
        holder.amountLabel = ((TextView) convertView.findViewById(R.id.bank_expand_child_amountTV));
        holder.expectedPostDate = ((TextView) convertView.findViewById(R.id.bank_expand_child_expectedpostdateTV));
        holder.amountDetail = ((TextView) convertView.findViewById(R.id.bank_expand_child_amountDetailTV));
        holder.expectedPostDateDetail = ((TextView) convertView.findViewById(R.id.bank_expand_child_expectedpostdateDetailTV));
        holder.deleteButton = (Button) convertView.findViewById(R.id.delete_button_scheduled);
        holder.deleteOneTimeButton = ((Button) convertView.findViewById(R.id.delete_one_time_transfer_button));
        holder.deleteSeriesButton = ((Button) convertView.findViewById(R.id.delete_recurring_transfer_series_button));
        holder.deleteNextButton = ((Button) convertView.findViewById(R.id.delete_recurring_transfer_next_button));
        holder.editButton = (Button) convertView.findViewById(R.id.edit_button_scheduled);
        holder.recurringFrequencyIcon = (ImageView) convertView.findViewById(R.id.reocurring_frequency);
        holder.verifyText = (TextView) convertView.findViewById(R.id.verify_text);


    }

    /**
     * Hides every label and value, the edit and delete buttons, and the delete-next and one-time
     * delete buttons. deleteSeriesButton, verifyText, the icons and the detail group are set by
     * bindRowDetails, the verify rule and the expansion logic instead.
     */
    private void hideAllDetails(ItemViewHolder holder){
        holder.payeeLabel.setVisibility(View.GONE);
        holder.confirmationField.setVisibility(View.GONE);
        holder.statusField.setVisibility(View.GONE);
        holder.fromName.setVisibility(View.GONE);
        holder.sendLabel.setVisibility(View.GONE);
        holder.deliveryLabel.setVisibility(View.GONE);
        holder.deliverByField.setVisibility(View.GONE);
        holder.fromDetail.setVisibility(View.GONE);
        holder.sendDetail.setVisibility(View.GONE);
        holder.deliveryDetail.setVisibility(View.GONE);
        holder.payeeDetail.setVisibility(View.GONE);
        holder.statusDetail.setVisibility(View.GONE);
        holder.confirmationDetail.setVisibility(View.GONE);
        holder.frequencyDetail.setVisibility(View.GONE);
        holder.amountDetail.setVisibility(View.GONE);
        holder.amountLabel.setVisibility(View.GONE);
        holder.expectedPostDateDetail.setVisibility(View.GONE);
        holder.expectedPostDate.setVisibility(View.GONE);
        holder.editButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
        holder.deleteOneTimeButton.setVisibility(View.GONE);
        holder.deleteNextButton.setVisibility(View.GONE);
    }

    /**
     * Zero until a list is set, so the list view asks for no rows before setActivityDetails.
     */
    @Override
    public int getCount() {
        return this.activityDetails != null ? this.activityDetails.size() : 0;
    }

    /**
     * If the input string is valid, its text will be filled and the field
     * (label + value) will be made visible.
     * Otherwise, the field label and value will be GONE.
     *
     * @param labelView
     *            The view whose visibility is to be set (TextView)
     * @param fieldView
     *            The view to set text on (TextView)
     * @param value
     *            The string value to evaluate.
     *
     * @return True if the string was valid and text was set. False otherwise.
     */
    private boolean setFieldIfPresent(TextView labelView, TextView fieldView, String value) {
        Log.i(TAG, "---updateExpandAdapter---" + value);
        boolean isFilled = false;
        if (CommonUtils.isNullOrEmpty(value) || value.equalsIgnoreCase("null")) {
            labelView.setVisibility(View.GONE);
            fieldView.setVisibility(View.GONE);
        } else {
            fieldView.setText(value);
            labelView.setVisibility(View.VISIBLE);
            fieldView.setVisibility(View.VISIBLE);
            isFilled = true;
        }

        return isFilled;
    }

    /**
     * Works like setFieldIfPresent for the from field, but also turns the given button into the
     * trial-deposit action of the row's verify link. With POST the button starts the verify flow
     * and the method returns true. With DELETE it starts the trial-deposit delete flow and the
     * method returns false. Any other method leaves the button as it was. When there is no from
     * value, the link is not read at all.
     */
    private boolean setVerifyField(final ActivityDetail detail,TextView labelView, TextView fieldView, Button verifyButton ,  String value){
        boolean buttonState = false;
        if (CommonUtils.isNullOrEmpty(value) || value.equalsIgnoreCase("null")) {
            labelView.setVisibility(View.GONE);
            fieldView.setVisibility(View.GONE);
        } else {
            fieldView.setText(value);
            labelView.setVisibility(View.VISIBLE);
            fieldView.setVisibility(View.VISIBLE);
            // Kept in a field that all rows share. The click handlers below use this row's own
            // link captured here.
            final ReceivedUrl rowVerifyUrl = detail.links.get("transfers:account:verify");
            verifyUrl = rowVerifyUrl;
            if (verifyUrl != null) {
                if (verifyUrl.method.contains(XHttpMethodOverrideValues.POST.toString())) {
                    verifyButton.setText(R.string.trialdeposit_verify_button);
                    verifyButton.setVisibility(View.VISIBLE);
                    verifyButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BankConductor.account = BankAccountExpandListAdaptor.account;
                            BankConductor.transfer = detail;
                            BankConductor.verificationLink = rowVerifyUrl ;
                            BankConductor.startBankFlow(R.id.trialdeposit_intro_stub);
                        }
                    });
                    buttonState = true;

                } else if (verifyUrl.method.contains(XHttpMethodOverrideValues.DELETE.toString())) {
                    verifyButton.setText(R.string.trail_deposits_delete_btn);
                    verifyButton.setVisibility(View.VISIBLE);
                    final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager
                            .getActiveActivity();
                    verifyButton.setOnClickListener(new OnClickListener() {

                      @Override
                      public void onClick(View v) {
                          BankConductor.setAccount(BankAccountExpandListAdaptor.account);
                          BankConductor.transfer = detail;
                          BankConductor.setVerificationLink(rowVerifyUrl);
                          BankConductor.startBankFlow(R.id.trialdeposit_delete_stub);
                      }
                    });
                }
            }
        }
     return buttonState;
    }

    /**
     * Shows the delete button when any method of the self link equals DELETE ignoring case, and
     * wires it to the single-transaction confirmation. With no links, no self link or no DELETE,
     * the button keeps its current state.
     */
    private void bindDeleteButton(ActivityDetail detail, ItemViewHolder holder){
        Map<String, ReceivedUrl> linksMap = detail.links;
        if (linksMap != null) {
            ReceivedUrl link = linksMap.get("self");
            boolean showDeleteButton = false;
            if (link != null) {
                List<?> httpMethods = link.method;
                final String delete = XHttpMethodOverrideValues.DELETE.toString();
                for (Object method : httpMethods) {
                    showDeleteButton |= method.toString().equalsIgnoreCase(delete);
                }
                if (showDeleteButton && holder.deleteButton != null) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setSingleLine(true);
                    holder.deleteButton.setOnClickListener(createDeleteTransferListener(detail));
                }
            }
        }
    }

    /**
     * Applies the same test as bindDeleteButton, but here the button opens the two-button dialog
     * that deletes the next scheduled transfer.
     */
    private void bindDeleteButtonAlt(ActivityDetail detail, ItemViewHolder holder){
        Map<String, ReceivedUrl> linksMap = detail.links;
        if (linksMap == null){
            return;
        }
        ReceivedUrl link = linksMap.get("self");
        boolean showDeleteButton = false;
        if (link != null) {
            List<?> httpMethods = link.method;
            final String delete = XHttpMethodOverrideValues.DELETE.toString();
            for (Object method : httpMethods) {
                showDeleteButton |= method.toString().equalsIgnoreCase(delete);
            }
            if (showDeleteButton && holder.deleteButton != null) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setSingleLine(true);
                holder.deleteButton.setOnClickListener(createDeleteClickListener(detail));
            }
        }
    }

    private View.OnClickListener createDeleteClickListener(final ActivityDetail detail) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 showDeleteTransactionDialog(detail);
            }
        };
    }

    /**
     * Shows the confirmation only when the active activity is a BankDrawerActivity; anywhere else
     * the click does nothing. Confirm runs the delete listener and Close only dismisses.
     */
    protected void showDeleteTransactionDialog(ActivityDetail detail) {
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
        if (currentActivity instanceof BankDrawerActivity) {
            final BankDrawerActivity drawerActivity = (BankDrawerActivity) currentActivity;
            final BankCustomTwoButtonModal confirm = new BankCustomTwoButtonModal(drawerActivity);
            confirm.setTitle(R.string.bank_autoloan_delete_transaction_title);
            confirm.setContent(R.string.bank_autoloan_delete_transaction_text);
            confirm.getOkButton().setText(R.string.yes_delete);
            confirm.getCancelButton().setText(R.string.close_text);

            confirm.getOkButton().setOnClickListener(createConfirmDeleteListener(detail));

            confirm.getCancelButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm.dismiss();
                }
            });

            confirm.hideNeedHelp();
            drawerActivity.showCustomAlert(confirm);
        }
    }

    /**
     * On confirm, the row is dropped locally, the delete of the next transfer is submitted, the
     * fixed header is rebuilt, the alert is dismissed and the list is redrawn. When the table's
     * list holds just one row, the error layout is loaded instead of removing it. The server call
     * is submitted even when the detail is not found in the list.
     */
    private View.OnClickListener createConfirmDeleteListener(final ActivityDetail detail) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for( int i = 0; i < activityDetails.size(); ++i) {
                    // Matches by identity against the detail this listener was made for.
                    // The index is found in this adapter's list but removed
                    // from the activity table adapter's list, so both lists must hold the same
                    // rows in the same order.
                    if (activityDetails.get(i) == detail) {
                        if(activityTable.getActivityMAdaptor().getActivityDetails().size() != 1) {
                            activityTable.getActivityMAdaptor().getActivityDetails().remove(i);
                            activityTable.getActivityClient().setList(activityTable.getActivityMAdaptor().getActivityDetails());
                        } else {
                            activityTable.loadErrorLayout();
                        }

                        break;
                    }
                }
                BankServiceCallFactory.deleteTransferCall(detail, TransferDeletionType.DELETE_NEXT_TRANSFER, true).submit();
                activityTable.recreateFixedHeader();
                CommonUtils.dismissCustomAlertInfinite();
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A transfer whose self link allows DELETE gets either the one-time delete button or the
     * delete-next and delete-series pair, chosen by whether its frequency is one_time_transfer.
     * Each button opens showDeleteTransferDialog with its own deletion type and message.
     * deleteSeriesButton is the same button setVerifyField may already have bound, and the
     * listener set here replaces that one.
     */
    private void showDeleteButtons(final ActivityDetail detail, ItemViewHolder holder){
        ReceivedUrl link = detail.links.get("self");

        if(link != null && link.method.contains(XHttpMethodOverrideValues.DELETE.toString())){
            boolean shouldShowRegularDelete = "one_time_transfer".equalsIgnoreCase(detail.frequency);
            final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity();
            if (shouldShowRegularDelete){
                    holder.deleteOneTimeButton.setVisibility(View.VISIBLE);
                holder.deleteOneTimeButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            showDeleteTransferDialog(activity, detail, TransferDeletionType.DELETE_ONE_TIME_TRANSFER, R.string.bank_delete_transfer_text);
                        }
                    });
            } else{
                holder.deleteSeriesButton.setVisibility(View.VISIBLE);

                holder.deleteNextButton.setVisibility(View.VISIBLE);
                holder.deleteNextButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            showDeleteTransferDialog(activity, detail, TransferDeletionType.DELETE_NEXT_TRANSFER, R.string.bank_delete_next_text);
                    }
                });
                holder.deleteSeriesButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                         showDeleteTransferDialog(activity, detail, TransferDeletionType.DELETE_ALL_TRANSFERS, R.string.bank_delete_transfer_series_text);
                    }
                });
            }
        }
    }

    /**
     * Records the chosen transfer, the deletion type and the message text in BankConductor, then
     * shows a one-button modal; deleting a series uses the plural title. Confirm removes the row
     * locally for every type except series deletion, which leaves the list as it is, then submits
     * the delete and rebuilds the fixed header.
     */
    public void showDeleteTransferDialog(final DiscoverBaseActivity activity, final ActivityDetail detail,
                                         final TransferDeletionType deleteType, int content) {
        BankConductor.selectedTransfer = detail;
        BankConductor.transferDeletionType = deleteType;
        BankConductor.deletionContent = activity.getString(content);
        int header = R.string.bank_delete_transfer_title;
        if (deleteType == TransferDeletionType.DELETE_ALL_TRANSFERS) {
            header = R.string.bank_delete_transfers_title;
        }

        final BankSimpleContentModal modal = new BankSimpleContentModal(activity, header,
                content, R.string.bank_yes_delete);
        modal.hideNeedHelp();
        modal.getBottomView().getButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(deleteType != TransferDeletionType.DELETE_ALL_TRANSFERS) {
                    for( int i = 0; i < activityDetails.size(); ++i) {
                        if(activityDetails.get(i) == detail) {
                            if(activityTable.getActivityMAdaptor().getActivityDetails().size() != 1) {
                                activityTable.getActivityMAdaptor().getActivityDetails().remove(i);
                                activityTable.getActivityClient().setList(activityTable.getActivityMAdaptor().getActivityDetails());
                            } else {
                                activityTable.loadErrorLayout();
                            }
                            break;
                        }
                    }
                }
                BankServiceCallFactory.deleteTransferCall(detail, deleteType, true).submit();
                activityTable.recreateFixedHeader();
                modal.dismiss();
            }
        });
        // Returns true for every key, so the modal consumes all keys; Back also dismisses it.
        modal.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    modal.dismiss();
                }
                return true;
            }

        });
        activity.showCustomAlert(modal);
    }

    private View.OnClickListener createDeleteTransferListener(final ActivityDetail detail) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteTransaction(detail);
            }
        };
    }

    /**
     * Stores the detail in BankConductor.selectedTransaction and shows a one-button confirmation
     * on a BankDrawerActivity. When there is no active activity or it is of another kind, nothing
     * is shown.
     */
    public void confirmDeleteTransaction(final ActivityDetail detail){
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
        if (currentActivity != null && currentActivity instanceof BankDrawerActivity){
            final BankDrawerActivity drawerActivity = (BankDrawerActivity) currentActivity;
            BankConductor.selectedTransaction = detail;
            final BankSimpleContentModal modal = new BankSimpleContentModal(drawerActivity);
            modal.setTitle(R.string.bank_delete_transaction_title);
            modal.setContent(R.string.bank_delete_transaction_text);
            modal.getButton().setText(R.string.yes_delete);
            modal.getButton().setOnClickListener(createDeleteTransactionListener(detail));
            modal.hideNeedHelp();
            drawerActivity.showCustomAlert(modal);
            modal.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        modal.dismiss();
                    }
                    return true;
                }

            });
        }
    }

    /**
     * Performs the same local removal as the other confirm listeners, then submits a one-time
     * transfer deletion, rebuilds the header, dismisses the alert and redraws.
     */
    private View.OnClickListener createDeleteTransactionListener(final ActivityDetail detail) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for( int i = 0; i < activityDetails.size(); ++i) {
                    if(activityDetails.get(i) == detail) {
                        if(activityTable.getActivityMAdaptor().getActivityDetails().size() != 1) {
                            activityTable.getActivityMAdaptor().getActivityDetails().remove(i);
                            activityTable.getActivityClient().setList(activityTable.getActivityMAdaptor().getActivityDetails());
                        } else {
                            activityTable.loadErrorLayout();
                        }
                        break;
                    }
                }
                BankServiceCallFactory.deleteTransferCall(detail, TransferDeletionType.DELETE_ONE_TIME_TRANSFER, true).submit();

                activityTable.recreateFixedHeader();
                CommonUtils.dismissCustomAlertInfinite();
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Sets the list of activity details shown by this adapter and resets the
     * count of pending items.
     *
     * @param iActivity
     *            The list of activity details to show.
     */
    public List<ActivityDetail> getActivityDetails() {
        // Returns the live list itself, so changes made through it appear on the next redraw.
        return activityDetails;
    }

    /** Opens again the item that was expanded when the screen was left. */
    public void restoreExpandedState(final DiscoverBaseActivity activity, final Object groupData, final Object childData,
            final int groupPosition) {
        // Only the child data is used, and it must be an ActivityDetail or null.
        setExpandedItem(childData);
    }

    /** The item shown expanded. */
    public void setExpandedItem(final Object item) {
        // The cast throws for any other type. A non-null item gets its flag set so the redraw
        // below draws it open; selectedHolder is left unchanged.
        selectedDetail = (ActivityDetail) item;
        if (selectedDetail != null) {
            selectedDetail.setExpandableFlag(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Resetting pendingCount lets the first pending row of the new list open by default. This
     * method does not call notifyDataSetChanged.
     */
    public void setActivityDetails(List<ActivityDetail> iActivity) {
        this.activityDetails = iActivity;
        pendingCount = 0;
    }


    @Override
    public Object getItem(int position) {
        // Always null; rows are reached through getActivityDetails.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so these ids cannot tell rows apart.
        return 0;
    }

    /**
     * Pending rows get the header Pending. Other rows get their activity date, parsed from its
     * leading yyyy-MM-dd and shown as two spaces, the short month name in the default locale, the
     * two-digit day, a comma and the year. A null date gives an empty header, and a parse failure
     * leaves whatever text the recycled view already had.
     */
    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.header, null);
        }

            final TextView text = (TextView) view.findViewById(R.id.text1);

        try {
            if (activityDetails.get(position).status.equalsIgnoreCase("pending")){
                text.setText("Pending");
            }else {
                final String thedate = activityDetails.get(position).activityDate;
                if (thedate != null) {
                    headerDate = isoDte.parse(thedate);
                    headerMonth = monFmt.format(headerDate);
                    headerYear = yearFmt.format(headerDate);
                    headerDay = dayFmt.format(headerDate);
                    text.setText("  " + headerMonth + " " + headerDay + ", "
                            + headerYear);
                } else{
                    text.setText("");
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Rows with equal header ids share one sticky header. Every row whose status is exactly
     * pending, compared case-sensitively here, gets -1. Other rows get the parsed date's
     * millisecond time cast to int, so rows on the same date share a header. Any failure, such as
     * a null or unparsable date, falls back to the position.
     */
    @Override
    public long getHeaderId(int position) {
        long hashCode = 0;
        final String pending = "pending";
        try {
            if (activityDetails.get(position).status.equals(pending))
                hashCode = -1;
            else {
                String date = activityDetails.get(position).activityDate;
                String dateTwo = activityDetails.get(position).activityDate;
                Date d;
                d = isoDte.parse(date);
                d.compareTo(isoDte.parse(dateTwo));
                hashCode =  (int) d.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hashCode = position;
        }
        return hashCode;
    }

    /**
     * Fills the payment fields: the capitalized status, the localized deliver-by date and the
     * confirmation number, falling back to the detail id when the number is empty. Each field is
     * filled only while its label is not shown. The edit button opens the bill-pay edit flow when
     * the self link allows PUT.
     */
    public void bindPendingDetails(ItemViewHolder holder, final ActivityDetail detail) {
        if (!holder.statusField.isShown()) {
            setFieldIfPresent(holder.statusField, holder.statusDetail, (BankStringFormatter.capitalize(detail.status)));
        }

        if (!holder.deliveryLabel.isShown()) {
            setFieldIfPresent(holder.deliveryLabel, holder.deliveryDetail, localizeDurationType(context, detail.getDate(detail.deliverBy)));
        }

        if (!holder.confirmationField.isShown()) {
            if(CommonUtils.isNullOrEmpty(detail.confirmationNumber)){
                setFieldIfPresent(holder.confirmationField, holder.confirmationDetail, detail.id);
            }else setFieldIfPresent(holder.confirmationField, holder.confirmationDetail, detail.confirmationNumber);
        }

        // Requires detail.links to be non-null.
        ReceivedUrl editLink = detail.links.get("self");
        if ( editLink != null && editLink.method.contains(XHttpMethodOverrideValues.PUT.toString())) {
            holder.editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BankConductor.transfer = detail;
                    BankConductor.account = account;
                    BankConductor.startBankFlow(R.id.billpay_edit_scheduled_payment);
                }
            });

            holder.editButton.setVisibility(View.VISIBLE);
        }

        if (!holder.deleteButton.isShown()) {
            bindDeleteButton(detail, holder);
        }
    }

    /**
     * Fills the send date, the localized deliver-by date and the formatted frequency, then the
     * delete buttons unless the scheduled delete button is already on screen. The recurring icon
     * is hidden while the row is open; the frequency icon is hidden unless this is a transfer with
     * a frequency.
     */
    public void bindTransferFields(ItemViewHolder holder, ActivityDetail detail) {
        if (!holder.sendLabel.isShown()) {
            setFieldIfPresent(holder.sendLabel, holder.sendDetail, (BankStringFormatter.formatDate(detail.sendDate)));
        }

        if (!holder.deliveryLabel.isShown()) {
            setFieldIfPresent(holder.deliveryLabel, holder.deliveryDetail, localizeDurationType(context, detail.getDate(detail.deliverBy)));
        }

        if (!holder.deliverByField.isShown()) {
            // The frequency text goes into frequencyDetail, under the deliverByField label.
            setFieldIfPresent(holder.deliverByField, holder.frequencyDetail, TransferDetail.getFormattedFrequency(context, detail.frequency ));
        }

        if (!holder.deleteButton.isShown()) {
            showDeleteButtons(detail, holder);
        }
        if("transfer".equals(detail.type) && detail.frequency != null){
            // the frequency icon is left unchanged for transfers
        }else{
            holder.recurringFrequencyIcon.setVisibility(View.GONE);
        }
        holder.recurringIcon.setVisibility(View.GONE);
    }

    /**
     * Fills the frequency, the capitalized status and the confirmation number, using the id when
     * the number is empty. Both icons are hidden unless the detail is a non-pending, non-one-time
     * transfer with a frequency, which shows the frequency icon.
     */
    public void bindLoanFields(ItemViewHolder holder, ActivityDetail detail) {
        if (!holder.deliverByField.isShown()) {
            setFieldIfPresent(holder.deliverByField, holder.frequencyDetail, TransferDetail.getFormattedFrequency(context, detail.frequency));
        }

        if (!holder.statusField.isShown()) {
            setFieldIfPresent(holder.statusField, holder.statusDetail, (BankStringFormatter.capitalize(detail.status)));
        }

        if (!holder.confirmationField.isShown()) {
            if(CommonUtils.isNullOrEmpty(detail.confirmationNumber)){
                setFieldIfPresent(holder.confirmationField, holder.confirmationDetail, detail.id);
            }else setFieldIfPresent(holder.confirmationField, holder.confirmationDetail, detail.confirmationNumber);
            }

        if("transfer".equals(detail.type) && detail.frequency != null){
            if("one_time_transfer".equalsIgnoreCase(detail.frequency) || detail.status.equalsIgnoreCase("pending")){
                holder.recurringFrequencyIcon.setVisibility(View.GONE);
            }else {
                holder.recurringFrequencyIcon.setVisibility(View.VISIBLE);
            }
        }else{
            holder.recurringFrequencyIcon.setVisibility(View.GONE);
        }
        holder.recurringIcon.setVisibility(View.GONE);
    }

    /**
     * Binds the part of the row that is always visible: the description and the from account,
     * chosen by type. A pending row with a named location takes precedence and shows that location
     * plus the from account with its number ending. deleteSeriesButton is hidden first and
     * reappears only when setVerifyField finds a POST or DELETE verify link on a transfer.
     */
    public void bindRowDetails(final ItemViewHolder holder, final ActivityDetail detail){

        holder.deleteSeriesButton.setVisibility(View.GONE);
        if(detail.status.equalsIgnoreCase("pending") && detail.location != null && detail.location.name != null) {
            try{
                setFieldIfPresent(holder.fromName, holder.fromDetail, detail.fromAccount.nickname + " (" + detail.fromAccount.accountNumber.ending + ")");
                holder.description.setText(detail.location.name);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else if ("payment".equals(detail.type)) {
            setFieldIfPresent(holder.fromName, holder.fromDetail, detail.paymentMethod.nickname);
            holder.description.setText(detail.payee.nickName);
        } else if ("transfer".equals(detail.type)) {
            setVerifyField(detail,holder.fromName, holder.fromDetail, holder.deleteSeriesButton, detail.fromAccount.nickname);
            holder.description.setText(detail.toAccount.nickname);
        }else if ("loan_payment".equals(detail.type)){
            setFieldIfPresent(holder.fromName, holder.fromDetail,detail.fromAccount.nickname);
            holder.description.setText(detail.description);
        } else {
            // For other types, an exception from a missing field is printed and the row keeps
            // whatever text was set before the failure.
            try {
                holder.description.setText(detail.description);
                setFieldIfPresent(holder.fromName, holder.fromDetail,detail.fromAccount.nickname );
            } catch (Exception e) {
                e.printStackTrace();
            }
     }

    }

	/** The views of one row, looked up once. */
	static class ItemViewHolder {
		TextView amount;
		TextView amountDetail;
		TextView amountLabel;
		/**
		 * The click handler reads this group's visibility to decide whether the row is open.
		 */
		RelativeLayout childGroup;
		TextView confirmationDetail;
		TextView confirmationField;
		Button deleteButton;
		Button deleteNextButton;
		Button deleteOneTimeButton;
		/**
		 * setVerifyField also uses this button as the trial-deposit verify or delete button.
		 */
		Button deleteSeriesButton;
		TextView deliverByField;
		TextView deliveryDetail;
		TextView deliveryLabel;
		TextView description;
		Button editButton;
		TextView expectedPostDate;
		TextView expectedPostDateDetail;
		TextView frequencyDetail;
		TextView fromDetail;
		TextView fromName;
		TextView payeeDetail;
		TextView payeeLabel;
		/**
		 * Set to the row's current position on every bind.
		 */
		int position;
		ImageView recurringFrequencyIcon;
		ImageView recurringIcon;
		TextView sendDetail;
		TextView sendLabel;
		TextView statusDetail;
		TextView statusField;
		/**
		 * Visible only on pending rows.
		 */
		TextView verifyText;
	}
}
