/*
 * Builds the rows of a sticky-header list from which the user picks a payee or eBill to pay,
 * optionally headed by payee search results. The constructor flattens search results, a no-match
 * or "Create" row, the payees and then every payee's eBills into one mixed items list. getView
 * picks a row layout from each item's runtime type, and getHeaderId groups rows by the first
 * character of the item's category. Per-row listeners expand one row at a time, switch between
 * four and all search results through updateSearchItems, open pay, manage or add-payee screens, or
 * submit a mark-paid service call. getCount reports one row past the items, which getView draws as
 * the footer.
 */
package com.talrolio.mobile.bank.paybills.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belneza.CalendarHelper;
import com.belneza.DateParser;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.paybills.payees.BankAddUpdatePayeeFragment;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBillList;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResult;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListView;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.uiwidget.CmnButton;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This class formats the layout for Bill Pay Payees and EBills
 * and displays select payee/ebill main screen.
 */
public class BillpayBaseAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    /**
     * Rows in display order, holding SearchPayeeResult, SearchListData, PayeeDetail and EBill
     * objects. getView, getHeaderView, getHeaderId and the row click listener all branch on
     * instanceof, so an item of any other type gets no content or header. updateSearchItems swaps
     * in a new list object, so outside references to the old list go stale.
     */
    ArrayList<Serializable> items;
    Context context;
    private LayoutInflater inflater;
    List<PayeeDetail> payees;
    /**
     * Set by an eBill row's Pay or Mark as Paid listener to the bill at that row; the Pay listener
     * then reads it to build its bundle.
     */
    EBill selectedEBill = null;
    private int selectedPosition = -1;
    /**
     * True while only the first four search results are listed and the toggle row offers more;
     * updateSearchItems stores the value it is given here.
     */
    boolean showingMore;
    private List<SearchPayeeResult> searchResults;
    String searchText;
    private ArrayList<SearchListData> searchListData;
    /**
     * Footer owned by the host layout. It is hidden when there are five or more payees and again
     * whenever getView draws the in-list footer row, so only one footer shows.
     */
    private BankLayoutFooter footer;
    StickyListHeadersListView stickyListView;
    /**
     * Both dimensions are read once. getDimension returns pixels as a float and the int cast drops
     * the fraction. valueMarginTop is applied as the left padding of the more/less toggle row.
     */
    private int valueMarginTop;
    private int padding;
    /**
     * Size of searchResults, or 0 when there are none. Above five, the constructor leaves the
     * payees, eBills and "Create" row to updateSearchItems. The search results header also shows
     * this count.
     */
    int searchResultCount;



    /**
     * searchResults may be null, but payees must not be, because its size is read before any null
     * check. Items end up ordered as search rows, then the "Create" row, then payees, then the
     * eBills of each payee in payee order.
     */
    public BillpayBaseAdapter(final List<PayeeDetail> payees, final List<SearchPayeeResult> searchResults,
            final String searchText, final Context context, final BankLayoutFooter footer) {
        this.footer = footer;
        // Hides the host footer only when there are five or more payees; with fewer, the footer
        // keeps whatever visibility the host gave it.
        if (payees.size() >= 5) {
            footer.setVisibility(View.GONE);
        }


        items = new ArrayList<Serializable>();
        items.clear();
        this.context = context;
        this.searchText = searchText;
        this.payees = payees;
        this.searchResults = searchResults;
        // Converted once here so getView does not look the values up for every row.
        valueMarginTop = (int) (context.getResources().getDimension(R.dimen.payee_detail_value_mtop));
        padding = (int) context.getResources().getDimension(R.dimen.payee_detail_padding);

        if (searchResults != null) {
            searchResultCount = searchResults.size();
            // Example: seven results go through updateSearchItems(true), which builds four
            // results, the toggle row, the "Create" row, the payees and the eBills. Five or fewer
            // results are added whole, with no toggle row.
            if (searchResultCount > 5) {
                updateSearchItems(true);
            } else {
                items.addAll(searchResults);
            }
        }

        // A single placeholder row whose header text is already complete. It relies on
        // searchResults being non-null whenever searchText is set.
        if (searchText != null && searchResults.isEmpty()) {
            final ArrayList<SearchListData> searchList = new ArrayList<SearchListData>();
            final SearchListData listItem = new SearchListData();
            listItem.text = "No matches for " + searchText;
            listItem.catagory = "Search Results (0)";
            searchList.add(listItem);
            items.addAll(searchList);

        }
        // This "Create <text>" row is added here only for five or fewer results, because
        // updateSearchItems adds its own copy otherwise. Its category string "Create a Payee" is
        // matched exactly in getView and in the row click listener.
        if (searchText != null && !CommonUtils.isNullOrEmpty(searchText)) {
            searchListData = new ArrayList<SearchListData>();
            final SearchListData listItem = new SearchListData();
            listItem.text = "Create " + searchText;
            listItem.catagory = "Create a Payee";
            if (searchResultCount <= 5) {
                searchListData.add(listItem);
                items.add(listItem);
            }
        }

        // With null searchResults the count stays 0, so the payees are still listed.
        if (payees != null && searchResultCount <=5) {
            items.addAll(payees);
        }

        inflater = LayoutInflater.from(context);

        // Every payee and eBill starts collapsed, and an eBill with no biller name borrows its
        // payee's nickname for its row text. These fixes apply to all eBills, but the bills are
        // appended here only when updateSearchItems has not already built the list.
        for (int i = 0; i < payees.size(); ++i) {
            payees.get(i).setExpaned(false);
            if (payees.get(i).hasEBills()) {
                final List<EBill> bills = payees.get(i).eBills;
                for (int j = 0;j < bills.size(); ++j) {
                    bills.get(j).setExpaned(false);
                    if (bills.get(j).billerName == null) {
                        bills.get(j).billerName = payees.get(i).nickName;
                    }
                }
                if (searchResultCount <=5) {
                    items.addAll(bills);
                }
            }
        }

    }

    /**
     * Must be set before the toggle row is tapped, because collapsing the results back to four
     * scrolls this list.
     */
    public void setStickyListView(final StickyListHeadersListView stickyListView) {
        this.stickyListView = stickyListView;
    }

    /**
     * This method changes the "More Search Results Display".
     * @param showmore
     * 		 showmore value for search items Display
     */
    private void updateSearchItems(final boolean showmore) {
        // Starts from a fresh list, so anything the constructor added is discarded and the order
        // below is rebuilt from scratch.
        items = new ArrayList<Serializable>();
        showingMore = showmore;

        // Example with nine results: true gives results 0 to 3 and puts the toggle row at index 4;
        // false gives all nine with the toggle at index 9. There must be at least four results,
        // which holds because this method is only reached with more than five.
        final int size = (showingMore) ? 4 : searchResults.size();
        for (int i = 0; i < size; i++) {
            items.add(searchResults.get(i));
        }

        // The toggle row is a SearchPayeeResult whose empty name marks it as the toggle in getView
        // and in the row click listener. Its category matches the results, so it sits under their
        // header.
        final SearchPayeeResult moreSearchResults = new SearchPayeeResult();
        moreSearchResults.catagory = "Search Results";
        moreSearchResults.name = "";
        if (showingMore) {
            // The nickName set here is not what getView shows; getView picks the toggle label from
            // showingMore itself.
            moreSearchResults.nickName = context.getString(R.string.bank_search_more_results);
        } else {
            moreSearchResults.nickName = context.getString(R.string.bank_search_less_results);
        }

        items.add(moreSearchResults);


        // Unlike the constructor, this path always adds the "Create" row when there is search
        // text.
        if (searchText != null && !CommonUtils.isNullOrEmpty(searchText)) {
            searchListData = new ArrayList<SearchListData>();
            final SearchListData listItem = new SearchListData();
            listItem.text = "Create " + searchText;
            listItem.catagory = "Create a Payee";
            items.add(listItem);
        }

        // Payees and eBills are appended in the same order as in the constructor. Their expand
        // flags are not reset, so an expanded row stays expanded across toggles.
        if (payees != null) {
            items.addAll(payees);
        }

        for (int i = 0; i < payees.size(); ++i) {
            if (payees.get(i).hasEBills()) {
                final List<EBill> bills = payees.get(i).eBills;
                for (int j = 0;j < bills.size(); ++j) {
                    if (bills.get(j).billerName == null) {
                        bills.get(j).billerName = payees.get(i).nickName;
                    }
                }
                items.addAll(bills);
            }
        }
        // Redraws the list from the rebuilt items.
        super.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        //One extra row for the footer when there are items.
        int size = 0;
        if (items == null) {
            return 0;
        } else if (items.size() > 0) {
            // Example: three items report four rows, and getView draws position 3 as the footer.
            // An empty list reports zero rows, so no footer row is drawn.
            size = items.size();
            size ++;
        } else {
            size = items.size();
        }
        return size;
    }

    /**
     * Callers cast the adapter's context to Activity, so the adapter must be created with an
     * Activity. Nothing happens when no view has focus.
     */
    private void hideKeyboard(final Activity activity) {
        // Hide the keyboard
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        final View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }

    }

    @Override
    public Object getItem(final int position) {
        // Valid only below items.size(). The footer position counted by getCount has no item, and
        // asking for it throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(final int id) {
        // The row position itself serves as the id.
        return id;
    }




    /**
     * Each type branch sets the visibility of every icon and label it depends on, since a row view
     * might carry another row's settings. The listeners attached here capture this position and
     * read items at click time, so they assume items has not been rebuilt since the row was drawn.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ItemViewHolder viewHolder;

        // This is the extra row counted by getCount. It is a vertical layout holding a new footer
        // built on the currently active activity, and it hides the host footer so only one footer
        // is visible.
        if (position == items.size()) {
            final LinearLayout itemLayout = new LinearLayout(DiscoverActivityManager.getActiveActivity());
            view = itemLayout;
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            final BankLayoutFooter footerView = new BankLayoutFooter(DiscoverActivityManager.getActiveActivity());
            footerView.setGravity(Gravity.CENTER_HORIZONTAL);
            footerView.setFooterType(3);
            itemLayout.addView(footerView);
            footer.setVisibility(View.GONE);
        } else {
            //Reuse the holder if the view carries one, else inflate a new row layout
            if (view != null && view.getTag() instanceof ItemViewHolder) {
                viewHolder = (ItemViewHolder) view.getTag();
            } else {
                viewHolder = new ItemViewHolder();

                if (items != null) {
                    // Inflated without a parent, so the list view supplies the row's layout
                    // params.
                    view = inflater.inflate(R.layout.paybillrow_layout, null);

                    viewHolder.payeeName = (TextView) view.findViewById(R.id.payeename);
                    viewHolder.dueDateValue = (TextView) view.findViewById(R.id.duedatetext);
                    viewHolder.dueDateTitle = (TextView) view.findViewById(R.id.duedatetitle);
                    viewHolder.manageButton = (CmnButton) view.findViewById(R.id.manage_button);
                    viewHolder.payButton = (CmnButton) view.findViewById(R.id.Pay_button);
                    viewHolder.expandLayout = (RelativeLayout) view.findViewById(R.id.expandlayout);
                    viewHolder.ebillIcon = (ImageView) view.findViewById(R.id.ebill_image);
                    viewHolder.chevronIcon = (ImageView) view.findViewById(R.id.chevron_image);
                    viewHolder.createPayeeIcon = (ImageView) view.findViewById(R.id.create_payee);
                    viewHolder.spaceView = view.findViewById(R.id.billpay_space_view);
                }
            }
            if (items != null) {
                // Resets the base padding on every row; the search-result and toggle branches then
                // replace it with their own values.
                viewHolder.payeeName.setPadding(padding, 0, padding, 0);
                if (items.get(position) instanceof SearchPayeeResult) {
                    // A non-empty name is a real search result: one ellipsized line placed to the
                    // left of the chevron with fixed pixel margins. The empty-name case below is
                    // the more/less toggle.
                    if (((SearchPayeeResult) items.get(position)).name != "") {
                        viewHolder.payeeName.setText(((SearchPayeeResult) items.get(position)).name);
                        viewHolder.dueDateValue.setVisibility(View.GONE);
                        viewHolder.dueDateTitle.setVisibility(View.GONE);
                        viewHolder.chevronIcon.setVisibility(View.VISIBLE);
                        viewHolder.ebillIcon.setVisibility(View.GONE);
                        viewHolder.spaceView.setVisibility(View.VISIBLE);
                        viewHolder.createPayeeIcon.setVisibility(View.GONE);
                        final float top_pad = view.getResources().getDimension(R.dimen.top_padding_for_fields);
                        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, (int)top_pad));
                        params.setMargins(40, 32, 5, -16);
                        viewHolder.payeeName.setPadding(16, 16, 16, -16);
                        params.addRule(9);
                        params.addRule(RelativeLayout.LEFT_OF, R.id.chevron_image);
                        viewHolder.payeeName.setMaxLines(1);
                        viewHolder.payeeName.setEllipsize(TextUtils.TruncateAt.END);
                        viewHolder.payeeName.setLayoutParams(params);
                    } else {
                        viewHolder.ebillIcon.setVisibility(View.GONE);
                        viewHolder.chevronIcon.setVisibility(View.GONE);
                        // showingMore means the list is currently cut to four, so the row offers
                        // more with the add icon; otherwise it offers fewer with the remove icon.
                        if (showingMore) {
                            viewHolder.payeeName.setText(R.string.bank_search_more_results);
                            viewHolder.payeeName.setContentDescription(context.getString(R.string.bank_search_more_results));
                            viewHolder.createPayeeIcon.setBackgroundResource(R.drawable.add);
                        } else {
                            viewHolder.payeeName.setText(R.string.bank_search_less_results);
                            viewHolder.payeeName.setContentDescription(context.getString(R.string.bank_search_less_results));
                            viewHolder.createPayeeIcon.setBackgroundResource(R.drawable.remove);
                        }
                        viewHolder.payeeName.setTextColor(context.getResources().getColor(R.color.blue_link));
                        viewHolder.dueDateValue.setVisibility(View.GONE);
                        viewHolder.dueDateTitle.setVisibility(View.GONE);
                        viewHolder.spaceView.setVisibility(View.VISIBLE);
                        viewHolder.payeeName.setPadding(valueMarginTop, 0, padding, 0);
                    }
                } else if (items.get(position) instanceof SearchListData) {
                    viewHolder.payeeName.setText(((SearchListData) items.get(position)).text);
                    // A "Create a Payee" row shows the add icon at the left, the text to its right
                    // and the chevron at the far right. Any other SearchListData, such as the
                    // no-match row, shows only its text.
                    if (((SearchListData) items.get(position)).catagory.equals("Create a Payee")) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        params.setMargins(-20, 60, 0, 0);
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.create_payee);
                        viewHolder.payeeName.setLayoutParams(params);
                        final RelativeLayout.LayoutParams chevronParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        viewHolder.createPayeeIcon.setVisibility(View.VISIBLE);
                        chevronParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        chevronParams.addRule(RelativeLayout.LEFT_OF, R.id.payeename);
                        chevronParams.setMargins(-20, 55, 60, 0);
                        viewHolder.chevronIcon.setVisibility(View.VISIBLE);
                        viewHolder.chevronIcon.setLayoutParams(chevronParams);
                        final RelativeLayout.LayoutParams addIconParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        addIconParams.setMargins(46, 64, 0, 0);
                        viewHolder.createPayeeIcon.setLayoutParams(addIconParams);
                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        params.setMargins(10, 40, 0, 0);
                        viewHolder.payeeName.setLayoutParams(params);
                        viewHolder.createPayeeIcon.setVisibility(View.GONE);
                        viewHolder.chevronIcon.setVisibility(View.GONE);
                    }
                    viewHolder.ebillIcon.setVisibility(View.GONE);
                    viewHolder.dueDateValue.setVisibility(View.GONE);
                    viewHolder.dueDateTitle.setVisibility(View.GONE);
                    viewHolder.spaceView.setVisibility(View.VISIBLE);
                } else if (items.get(position) instanceof PayeeDetail) {
                    // The nickname is preferred over the legal name, both for the text and for the
                    // spoken description.
                    final PayeeDetail payeeDetails = (PayeeDetail) items.get(position);
                    viewHolder.createPayeeIcon.setVisibility(View.GONE);
                    viewHolder.payButton.setText("Pay");
                    viewHolder.payButton.setContentDescription("Pay");
                    viewHolder.payeeName.setText(payeeDetails.nickName != null ? payeeDetails.nickName: payeeDetails.name);
                    viewHolder.payeeName.setContentDescription(payeeDetails.nickName != null ? payeeDetails.nickName: payeeDetails.name);
                    viewHolder.chevronIcon.setVisibility(View.GONE);

                    // Only the first eBill's due date is shown. The icon variant depends on
                    // DateParser.b given the current time and that date. If CalendarHelper.a
                    // throws ParseException, the trace is printed and dueDate is passed on as
                    // null.
                    if (payeeDetails.hasEBills()) {
                        if (payeeDetails.eBills.get(0).dueDate != null) {
                            viewHolder.dueDateTitle.setText("Due Date:");
                            viewHolder.dueDateTitle.setContentDescription("Due Date");
                            viewHolder.dueDateValue.setText(BankStringFormatter.formatDate(payeeDetails.eBills.get(0).dueDate));
                            viewHolder.dueDateValue.setContentDescription(BankStringFormatter.formatDate(payeeDetails.eBills.get(0).dueDate));
                            viewHolder.ebillIcon.setVisibility(View.VISIBLE);
                            Date dueDate = null;
                            try {
                                dueDate = CalendarHelper.a(payeeDetails.eBills.get(0).dueDate, null);
                            }
                            catch (final ParseException e) {
                                e.printStackTrace();
                            }
                            if (DateParser.b(Calendar.getInstance().getTime(), dueDate)) {
                                viewHolder.ebillIcon.setBackgroundResource(R.drawable.ebill_due_icons);
                            } else {
                                viewHolder.ebillIcon.setBackgroundResource(R.drawable.ebill_icon);
                            }
                        } else {
                            viewHolder.dueDateTitle.setVisibility(View.GONE);
                            viewHolder.dueDateValue.setVisibility(View.GONE);
                        }
                        // On a payee row, Mark as Paid acts on the first eBill only; see
                        // getMarkPaidClickListener.
                        viewHolder.manageButton.setText("Mark as Paid");
                        viewHolder.manageButton.setContentDescription("Mark as Paid");
                        viewHolder.manageButton.setOnClickListener(this.getMarkPaidClickListener(payeeDetails,
                                viewHolder));
                    } else {
                        viewHolder.ebillIcon.setVisibility(View.GONE);
                        // Verified payees show their account number, whose spoken description goes
                        // through formatPhoneNumber so it is read one character at a time.
                        // Unverified payees show a phone number instead. A missing value hides
                        // both the title and the value.
                        if (payeeDetails.verified) {
                            if (payeeDetails.account != null) {
                                viewHolder.dueDateTitle.setText(context.getResources().getString(R.string.bank_payee_Account) + ":");
                                viewHolder.dueDateTitle.setContentDescription(context.getResources().getString(R.string.bank_payee_Account));
                                viewHolder.dueDateValue.setText(payeeDetails.account.formatted);
                                viewHolder.dueDateValue.setContentDescription(formatPhoneNumber(payeeDetails.account.formatted));
                            } else {
                                viewHolder.dueDateTitle.setVisibility(View.GONE);
                                viewHolder.dueDateValue.setVisibility(View.GONE);
                            }
                        } else {
                            if (payeeDetails.phone != null) {
                                viewHolder.dueDateTitle.setText(context.getResources().getString(R.string.bank_payee_phone_number) + ":");
                                viewHolder.dueDateTitle.setContentDescription(context.getResources().getString(R.string.bank_payee_phone_number));
                                viewHolder.dueDateValue.setText(payeeDetails.phone.formatted);
                                viewHolder.dueDateValue.setContentDescription(payeeDetails.phone.formatted);
                            } else {
                                viewHolder.dueDateTitle.setVisibility(View.GONE);
                                viewHolder.dueDateValue.setVisibility(View.GONE);
                            }
                        }
                        viewHolder.manageButton.setText("Manage");
                        viewHolder.manageButton.setContentDescription("Manage");
                        viewHolder.manageButton.setOnClickListener(this.getManageClickListener(payeeDetails));
                    }
                    // An expanded row shows the Pay and Manage buttons in place of the spacer. The
                    // row click listener keeps at most one row expanded.
                    if (((PayeeDetail) items.get(position)).isExpaned()) {
                        viewHolder.expandLayout.setVisibility(View.VISIBLE);
                        viewHolder.spaceView.setVisibility(View.GONE);
                    } else {
                        viewHolder.expandLayout.setVisibility(View.GONE);
                        viewHolder.spaceView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.payButton.setOnClickListener(this.getPayeeClickListener(payeeDetails));
                } else if (items.get(position) instanceof EBill) {
                   viewHolder.createPayeeIcon.setVisibility(View.GONE);
                   viewHolder.payeeName.setText(((EBill) items.get(position)).billerName);
                   viewHolder.ebillIcon.setVisibility(View.VISIBLE);
                   viewHolder.chevronIcon.setVisibility(View.GONE);

                    viewHolder.dueDateTitle.setText("Due Date:");
                    viewHolder.dueDateTitle.setContentDescription("Due Date");
                    viewHolder.dueDateValue.setText(BankStringFormatter.formatDate(((EBill) items.get(position)).dueDate));
                    viewHolder.dueDateValue.setContentDescription(BankStringFormatter.formatDate(((EBill) items.get(position)).dueDate));
                    Date dueDate = null;
                    try {
                        dueDate = CalendarHelper.a(((EBill) items.get(position)).dueDate, null);
                    }
                    catch (final ParseException e) {
                        e.printStackTrace();
                    }
                    if (DateParser.b(Calendar.getInstance().getTime(), dueDate)) {
                        viewHolder.ebillIcon.setBackgroundResource(R.drawable.ebill_due_icons);
                    } else {
                        viewHolder.ebillIcon.setBackgroundResource(R.drawable.ebill_icon);
                    }

                    // A bill already marked paid is drawn with a disabled "Paid" button. Because
                    // the click below sets this status, a later redraw of the same row keeps the
                    // paid state.
                    final boolean markedPaid = "marked_paid".equals(((EBill) items.get(position)).status);
                    viewHolder.manageButton.setText(markedPaid ? "Paid" : "Mark as Paid");
                    viewHolder.manageButton.setContentDescription(markedPaid ? "Paid" : "Mark as Paid");
                    viewHolder.manageButton.setEnabled(!markedPaid);
                    // The click records the action for analytics and updates the button at once.
                    // It then sets the status to marked_paid and the payment method to "other",
                    // submits a one-bill mark-paid call and notifies BankPayBills. Last, it drops
                    // the bill from its payee's eBills; items itself is not changed here.
                    viewHolder.manageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final HashMap<String, Object> analyticsMap = BankTrackingHelper.buildTrackingData(BillpayBaseAdapter.this.getClass().getName());
                            analyticsMap.put(context.getResources().getString(R.string.bank_analytics_prop1), context.getResources().getString(R.string.paybill_markaspaid));
                            analyticsMap.put(AnalyticsPage.PAGE_NAME, context.getResources()
                                    .getString(R.string.paybill_ebillselectpayee));
                            TrackingHelper.trackAction(context.getResources().getString(R.string.paybill_markaspaid), null, "lnk_o", analyticsMap);

                            viewHolder.manageButton.setText("Paid");
                            viewHolder.manageButton.setContentDescription("Paid");
                            viewHolder.manageButton.setEnabled(false);

                            selectedEBill = (EBill)items.get(position);

                            final EBillList list = new EBillList();
                            final EBill bill = (EBill) items.get(position);
                            bill.status = "marked_paid";
                            bill.paymentMethod = "other";
                            list.eBills.add(bill);
                            BankServiceCallFactory.markEBillsPaidCall(BankUrlManager.getEbillsUrl(), list).submit();
                            BankPayBills.onEBillMarkedPaid(bill);

                            // Removes the bill from each payee whose eBills hold a bill with the
                            // same id, so payee rows and findPayeeForBill no longer see it.
                            for (int i = 0; i < payees.size(); ++i) {
                                if (payees.get(i).hasEBills()) {
                                    final List<EBill> bills = payees.get(i).eBills;
                                    for (int j = 0;j < bills.size(); ++j) {
                                        if (bills.get(j).id == ((EBill)items.get(position)).id) {
                                            bills.remove(j);
                                        }
                                    }
                                }
                            }


                        }
                    });
                    viewHolder.payButton.setText("Pay");
                    viewHolder.payButton.setContentDescription("Pay");
                    // Passes the bill and, when findPayeeForBill finds one, its owning payee to
                    // the pay-bill screen.
                    viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            selectedEBill = (EBill)items.get(position);
                            final Bundle bundle = new Bundle();
                            bundle.putSerializable("ebill_to_pay", selectedEBill);
                            final PayeeDetail payee = findPayeeForBill(selectedEBill);
                            if (payee != null) {
                                bundle.putSerializable("payee_for_ebill", payee);
                            }

                            BankConductor.navigateToPayBill(bundle);
                        }
                    });

                    if (((EBill) items.get(position)).isExpaned()) {
                        viewHolder.expandLayout.setVisibility(View.VISIBLE);
                        viewHolder.spaceView.setVisibility(View.GONE);
                    } else {
                        viewHolder.expandLayout.setVisibility(View.GONE);
                        viewHolder.spaceView.setVisibility(View.VISIBLE);
                    }

                }

                // Attached on every draw so that it captures the row's current position.
                view.setOnClickListener(this.getRowClickListener(position, viewHolder));
            }

        }
        return view;
    }

    @Override
    public int getPositionForSection(final int index) {
        return 0;
    }

    @Override
    public int getSectionForPosition(final int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getHeaderView(final int position, final View convertView, final ViewGroup parent) {
        final View itemView = inflater.inflate(R.layout.header, parent, false);
        final TextView textView = (TextView) itemView.findViewById(R.id.text1);
        textView.setId(R.id.selectpayee_text);
        ((RelativeLayout) textView.getParent()).setBackgroundResource(R.color.background_colour);
        textView.setTextAppearance(context, R.style.Text_Body2_B2);
        ((RelativeLayout) textView.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View arg0, final MotionEvent arg1) {
                hideKeyboard((Activity)context);
                return false;
            }
        });
        final float top = itemView.getResources().getDimension(R.dimen.page_side_padding);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, (int)top));
        params.setMargins(40, 0, 0, 11);
        params.addRule(RelativeLayout.ABOVE, R.id.child_item_layout);
        textView.setLayoutParams(params);

        if (items.get(position) instanceof PayeeDetail) {
            // While a search is shown, payee headers read "Your Payees" rather than the payee's
            // own category.
            if (searchText != null) {
                final String search = ((PayeeDetail) items.get(position)).catagory;
                textView.setText("Your Payees");
            } else {
                textView.setText(((PayeeDetail) items.get(position)).catagory);
                textView.setContentDescription(((PayeeDetail) items.get(position)).catagory);
            }

        } else if (items.get(position) instanceof EBill) {
            textView.setText(((EBill) items.get(position)).catagory);
            textView.setContentDescription(((EBill) items.get(position)).catagory);
        } else if (items.get(position) instanceof SearchPayeeResult) {
            // Example: with seven results the header reads "Search Results (7)". The toggle row
            // shares this text because it has the same category.
            textView.setText(((SearchPayeeResult) items.get(position)).catagory + " (" + String.valueOf(searchResultCount) +")");
        } else if (items.get(position) instanceof SearchListData) {
            String text = ((SearchListData) items.get(position)).catagory;
            final StringBuilder textBuilder = new StringBuilder();
            textBuilder.append(text);
            // Only a category that is exactly "Search Results" gets " (0)" appended; other
            // categories, such as "Create a Payee", are shown as they are.
            if (text.equals("Search Results")) {
                textBuilder.append(" ");
                textBuilder.append("(0)");
            }
            text = textBuilder.toString();
            textView.setText(text);
        }

        return itemView;
    }

    @Override
    public long getHeaderId(int position) {
        if (items.size() == position) {
            --position;
        }
        if (items.get(position) instanceof PayeeDetail) {
            return ((PayeeDetail) items.get(position)).catagory.charAt(0);
        } else if (items.get(position) instanceof EBill) {
            return ((EBill) items.get(position)).catagory.charAt(0);
        } else if (items.get(position) instanceof SearchPayeeResult) {
            return ((SearchPayeeResult) items.get(position)).catagory.charAt(0);
        } else if (items.get(position) instanceof SearchListData) {
            return ((SearchListData) items.get(position)).catagory.charAt(0);
        }
        return (char) 0;
    }

    /**
     * Holds the views found in paybillrow_layout right after each inflate, so getView can fill
     * them without further lookups.
     */
    static class ItemViewHolder {
        TextView payeeName;
        TextView dueDateValue;
        TextView dueDateTitle;
        CmnButton manageButton;
        CmnButton payButton;
        RelativeLayout expandLayout;
        ImageView ebillIcon;
        ImageView chevronIcon;
        ImageView createPayeeIcon;
        View spaceView;
    }

    /**
     * This method finds the payee that holds an ebill with the same id.
     * @param ebill
     * 			value of ebill
     * @return Payeedetail 
     * 			return payee detail for same bill
     */
    private PayeeDetail findPayeeForBill(final EBill ebill) {
        if (payees != null && !payees.isEmpty()) {
            for (final PayeeDetail payee: payees) {
                if (payee.hasEBills()) {
                    for (final EBill bill: payee.eBills) {
                        if (bill.id.equals(ebill.id)) {
                            return payee;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * For a payee or eBill row, a tap collapses the row if it is expanded; otherwise it collapses
     * every expanded row and expands this one. A search result opens the add/update payee screen
     * in manage mode, the toggle row flips between four and all results, and a "Create a Payee"
     * row opens the add screen with the search text.
     */
    private View.OnClickListener getRowClickListener(final int position, final ItemViewHolder itemHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboard((Activity)context);
                if (items.get(position) instanceof PayeeDetail) {
                    final PayeeDetail payee = (PayeeDetail) items.get(position);
                    if (payee.isExpaned()) {
                        payee.setExpaned(false);
                        BillpayBaseAdapter.this.notifyDataSetChanged();
                    } else {
                        // Clears every expanded payee and eBill before expanding the tapped row,
                        // which keeps at most one row expanded.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof PayeeDetail
                                    && ((PayeeDetail) items.get(i)).isExpaned()) {
                                ((PayeeDetail) items.get(i)).setExpaned(false);
                            }
                            if (items.get(i) instanceof EBill
                                    && ((EBill) items.get(i)).isExpaned()) {
                                ((EBill) items.get(i)).setExpaned(false);
                            }
                        }
                        payee.setExpaned(true);
                        BillpayBaseAdapter.this.notifyDataSetChanged();
                    }
                } else if (items.get(position) instanceof EBill) {
                    final EBill ebill = (EBill) items.get(position);
                    if (ebill.isExpaned()) {
                        ebill.setExpaned(false);
                        BillpayBaseAdapter.this.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof PayeeDetail
                                    && ((PayeeDetail) items.get(i)).isExpaned()) {
                                ((PayeeDetail) items.get(i)).setExpaned(false);
                            }
                            if (items.get(i) instanceof EBill
                                    && ((EBill) items.get(i)).isExpaned()) {
                                ((EBill) items.get(i)).setExpaned(false);
                            }
                        }
                        ebill.setExpaned(true);
                        BillpayBaseAdapter.this.notifyDataSetChanged();
                    }
                }

                else if (items.get(position) instanceof SearchPayeeResult) {

                    if (((SearchPayeeResult) items.get(position)).name != "") {
                        final Bundle b = new Bundle();
                        b.putSerializable("item", ((SearchPayeeResult) items.get(position)));
                        b.putBoolean(BankExtraKeys.isManagePayeeKey, true);
                        BankConductor.navigateToFragment(BankAddUpdatePayeeFragment.class, b);
                    } else {
                        // Example: with four results shown (showingMore true), a tap lists them
                        // all. A second tap cuts the list back to four and scrolls to just below
                        // the header, so the toggle row is back in view.
                        updateSearchItems(!showingMore);
                        if (showingMore) {
                            stickyListView.setSelectionAfterHeaderView();
                        }
                    }
                } else if (items.get(position) instanceof SearchListData) {
                    if (((SearchListData) items.get(position)).catagory.equals("Create a Payee")) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("search", searchText);
                        BankConductor.navigateToFragment(BankAddUpdatePayeeFragment.class, bundle);
                    }
                }
            }
        };
    }

    /**
     * Sends the payee to the pay-bill screen under "selected-payee", with no eBill attached.
     */
    private View.OnClickListener getPayeeClickListener(final PayeeDetail payee) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Bundle bundle = new Bundle();
                bundle.putSerializable("selected-payee", payee);
                BankConductor.navigateToPayBill(bundle);
            }
        };
    }

    /**
     * Looks the payee up by id in the user's stored payee list and falls back to index 0 when it
     * is not found. The screen receives the whole list and that list's own entry rather than the
     * adapter's object, so the user's list must not be empty.
     */
    private View.OnClickListener getManageClickListener(final PayeeDetail payee) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Bundle bundle = new Bundle();
                final ListPayeeDetail listPayee = BankUser.instance().getPayees();
                int selIndex = 0;
                for (int i = 0; i < listPayee.payees.size(); ++i) {
                    if (payee.id.equals(listPayee.payees.get(i).id)) {
                        selIndex = i;
                        break;
                    }
                }

                bundle.putSerializable("payees-list", listPayee);
                bundle.putSerializable("selected-payee", listPayee.payees.get(selIndex));
                BankConductor.navigateToManagePayee(bundle);
            }
        };
    }

    /**
     * Marks the payee's first eBill paid with payment method "online", unlike "other" for a
     * standalone eBill row. The bill stays in the payee's eBills; BankPayBills receives the payee
     * itself.
     */
    private View.OnClickListener getMarkPaidClickListener(final PayeeDetail payee, final ItemViewHolder itemHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final HashMap<String, Object> analyticsMap = BankTrackingHelper.buildTrackingData(BillpayBaseAdapter.this.getClass().getName());
                analyticsMap.put(context.getResources().getString(R.string.bank_analytics_prop1), context.getResources().getString(R.string.paybill_markaspaid));
                analyticsMap.put(AnalyticsPage.PAGE_NAME, context.getResources()
                        .getString(R.string.paybill_ebillselectpayee));
                TrackingHelper.trackAction(context.getResources().getString(R.string.paybill_markaspaid), null, "lnk_o", analyticsMap);

                final EBillList list = new EBillList();
                itemHolder.manageButton.setText("Paid");
                itemHolder.manageButton.setContentDescription("Paid");
                itemHolder.manageButton.setEnabled(false);
                final EBill bill = payee.eBills.get(0);
                bill.status = "marked_paid";
                bill.paymentMethod = "online";
                list.eBills.add(bill);
                BankServiceCallFactory.markEBillsPaidCall(BankUrlManager.getEbillsUrl(), list).submit();
                BankPayBills.onPayeeEBillMarkedPaid(payee);
            }
        };
    }


    /**
     * Puts a space after each character and drops dashes, for use as a content description.
     */
    public String formatPhoneNumber(String phone) {
        // Example: "12-3" becomes "1 2 - 3 " and then "1 2  3 ", with a double space where the
        // dash was and a trailing space. A null phone throws.
        String formatedStr = "";
        for (int i = 0; i < phone.length(); i++) {
            formatedStr = formatedStr + phone.charAt(i) + " ";
        }
        String phoneNumberModified = formatedStr.replaceAll("-", "");

        return phoneNumberModified;
    }

    /**
     * A text-only row. Its category supplies the header text and is compared against "Create a
     * Payee" to tell the create row apart from the no-match row.
     */
    public static class SearchListData implements Serializable {
        private static final long serialVersionUID = 8602075458205419790L;
        public String text;
        public String catagory;
    }
}
