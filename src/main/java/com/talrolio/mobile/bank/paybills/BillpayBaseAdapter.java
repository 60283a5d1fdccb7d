/*
 * Builds one flat list for a sticky-header list view from four kinds of rows (search matches,
 * plain text rows, payees and the payees' e-bills) and renders each row by its runtime type. The
 * constructor fills the list in a fixed order, and getView, getHeaderView and getHeaderId each
 * branch on instanceof over that same list. Row buttons either navigate through BankConductor or
 * submit a mark-paid service call. The e-bill handlers change the same EBill objects that the
 * payees list holds. Sticky headers are grouped by the first character of each row's category.
 */
package com.talrolio.mobile.bank.paybills;

import android.content.Context;
import android.os.Bundle;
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
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddManagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddUnmanagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBillList;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResult;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BillpayBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Number of search matches, shown as the count beside the search-results header; it stays 0
     * when no search results are passed in.
     */
    int searchsize;
    /**
     * Payee list as passed to the constructor. The e-bill click handler and findPayeeForEBill walk
     * it again later, so e-bills removed from a payee there are no longer found by later lookups.
     */
    List<PayeeDetail> payees;
    /**
     * Last e-bill touched by an e-bill row's Pay or Mark as Paid click; each click overwrites it.
     */
    EBill ebill = null;
    private Context context;
    /**
     * Search text from the constructor. When it is non-null, every payee header reads a fixed
     * label, and the create-payee row passes this text on to the add-payee screen.
     */
    private String Searchtext;
    private LayoutInflater mInflater;
    /**
     * Rows in display order, with mixed element types; every view method casts elements by
     * instanceof, so an element of any other type gets no text and a header id of 0.
     */
    private ArrayList<Serializable> list = new ArrayList<Serializable>();
    /**
     * Holds the single create-payee row, built only when the search text is non-empty.
     */
    private ArrayList<ListData> searchlist;

    private static final String EBILL_TO_PAY = "ebill_to_pay";
    private static final String PAYEE_FOR_EBILL = "payee_for_ebill";

    /**
     * Fills list in display order: search matches or a no-match row, then a create-payee row, then
     * payees, then e-bills. Example: search text gas, two matches and one payee with one e-bill
     * gives five rows (two SearchPayeeResult, the create-payee ListData, the payee, then the
     * e-bill). A row's position decides its header and its click behaviour.
     */
    public BillpayBaseAdapter(List<PayeeDetail> payees, List<SearchPayeeResult> searchPayeeResults,
            String searchtext, Context context) {

        list.clear();
        this.context = context;
        this.Searchtext = searchtext;
        this.payees = payees;

        if(searchPayeeResults != null) {
            list.addAll(searchPayeeResults);

            // Recorded for the header count; when the result list is null the count stays 0.
            searchsize = searchPayeeResults.size();
        }


        // Non-null search text with a null or empty result list adds one placeholder row under
        // Search Results in place of match rows. Only null is tested here, so an empty search text
        // also produces this row.
        if (Searchtext != null && (searchPayeeResults == null || searchPayeeResults.isEmpty())) {
            final ArrayList<ListData> nopayee = new ArrayList<ListData>();
            final ListData data = new ListData();
            data.text = "No matches for " + Searchtext;
            data.catagory = "Search Results";
            nopayee.add(data);
            list.addAll(nopayee);
        }

        // Only non-empty search text offers a create-payee row, so an empty string gets the
        // no-match row but no create row.
        if (searchtext != null && !CommonUtils.isNullOrEmpty(searchtext)) {
            searchlist = new ArrayList<ListData>();
            final ListData data = new ListData();
            data.text = searchtext;
            data.catagory = "Create a Payee";
            searchlist.add(data);
            list.addAll(searchlist);
        }
        // Payees follow the search rows; their e-bills are added only after the whole payee block,
        // not next to each payee.
        if(payees != null) {
            list.addAll(payees);
        }

        mInflater = LayoutInflater.from(context);

        // Second pass over the payees appends each payee's e-bills in payee order, after every
        // payee row.
        for (int i = 0; payees != null && i < payees.size(); i++) {
            final PayeeDetail singlepayee = payees.get(i);
            if (singlepayee.hasEBills()) {

                final List<EBill> ebillsdue = singlepayee.eBills;

                for (int j = 0; j < ebillsdue.size(); j++) {
                    // An e-bill with no biller name takes its payee's nickname, because the e-bill
                    // row shows billerName as its title. This writes to the shared EBill object
                    // itself.
                    if(ebillsdue.get(j).billerName == null){
                        ebillsdue.get(j).billerName = payees.get(i).nickName;
                    }
                }
                list.addAll(ebillsdue);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(final int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ItemViewHolder holder;

        // A new row is inflated unless the recycled view already carries an ItemViewHolder tag.
        if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {
            holder = new ItemViewHolder();
            if (list != null) {
                convertView = mInflater.inflate(R.layout.paybillrow_layout, null);

                // TextView
                holder.nickname = (TextView) convertView.findViewById(R.id.payeename);
                holder.duedate = (TextView) convertView.findViewById(R.id.duedatetext);
                holder.duedatetitle = (TextView) convertView.findViewById(R.id.duedatetitle);
                holder.payee = (TextView) convertView.findViewById(R.id.payeetext);
                holder.payeetitle = (TextView) convertView.findViewById(R.id.payeetitle);
                holder.addresstitle = (TextView) convertView.findViewById(R.id.payeeAddresstitle);
                holder.address = (TextView) convertView.findViewById(R.id.payeeAddresstext);
                holder.phonenumber = (TextView) convertView.findViewById(R.id.phonenumbertext);
                holder.phonenumbertitle = (TextView) convertView.findViewById(R.id.phonetitle);
                holder.minimumDueTitle = (TextView) convertView.findViewById(R.id.dueDatetitle);
                holder.minimumDueValue = (TextView) convertView.findViewById(R.id.dueDateValue);

                // Button
                holder.MarkaspaidButton = (Button) convertView.findViewById(R.id.mark_as_paid);
                holder.payButton = (Button) convertView.findViewById(R.id.Pay_button);
                holder.expandbutton = (LinearLayout) convertView.findViewById(R.id.expandlayout);
                holder.expandlistitem = (RelativeLayout) convertView.findViewById(R.id.expand_listitem);

                holder.ebillImage = (ImageView) convertView.findViewById(R.id.ebill_image);

                holder.accounttitle = (TextView) convertView.findViewById(R.id.Accounttitle);
                holder.accountnumber = (TextView) convertView.findViewById(R.id.AccountValue);
                // Stores the position the holder was built for; the listeners below use the
                // captured position argument instead.
                holder.pos = position;

            }

        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        
        if (list != null) {

            // Search matches and placeholder rows show only a bold title, with the due-date views
            // hidden.
            if (list.get(position) instanceof SearchPayeeResult) {
                holder.nickname.setText(((SearchPayeeResult) list.get(position)).name);
                holder.duedate.setVisibility(View.GONE);
                holder.duedatetitle.setVisibility(View.GONE);
                holder.nickname.setTextAppearance(context, R.style.paybill_style_text_bold);
                holder.nickname.setPadding(0, 10, 0, 20);

            } else if (list.get(position) instanceof ListData) {
                holder.nickname.setText(((ListData) list.get(position)).text);
                holder.duedate.setVisibility(View.GONE);
                holder.duedatetitle.setVisibility(View.GONE);
                holder.nickname.setTextAppearance(context, R.style.paybill_style_text_bold);
                holder.nickname.setPadding(0, 10, 0, 20);

            } else if (list.get(position) instanceof PayeeDetail) {
                final PayeeDetail Singlepayee = (PayeeDetail) list.get(position);

                holder.payButton.setText("Pay");

                // The title falls back to the payee's name when there is no nickname.
                holder.nickname
                        .setText(Singlepayee.nickName != null ? Singlepayee.nickName
                                        : Singlepayee.name);

                if(Singlepayee.address != null){
                    holder.addresstitle.setText(context.getResources().getString(
                            R.string.bank_payee_address)+":");
                    holder.addresstitle.setVisibility(View.VISIBLE);
                    holder.address.setVisibility(View.VISIBLE);
                    // Format is street on one line, then locality, a comma, the region, a space
                    // and the postal code on the next.
                    holder.address.setText(Singlepayee.address.streetAddress+"\n"+
                            Singlepayee.address.locality+","+Singlepayee.address.region+
                            " "+Singlepayee.address.postalCode);
                }else{
                    holder.addresstitle.setVisibility(View.GONE);
                    holder.address.setVisibility(View.GONE);
                }

                holder.phonenumbertitle.setText(context.getResources().getString(
                        R.string.bank_payee_phone_number)+":");
                // Phone is read without a null check, so every payee row expects a phone value.
                holder.phonenumber.setText(Singlepayee.phone.formatted);

                // A payee with e-bills shows its first e-bill's due date and minimum amount, and
                // its second button marks that bill paid. Otherwise the button opens payee
                // management.
                if (Singlepayee.hasEBills()) {

                    holder.payeetitle.setVisibility(View.VISIBLE);
                    holder.payee.setVisibility(View.VISIBLE);
                    holder.payee.setText(Singlepayee.nickName);
                    holder.duedatetitle.setText("Due Date:");
                    // Only the first e-bill is summarised here; all of the payee's e-bills also
                    // appear as their own rows after the payee block.
                    holder.duedate.setText(BankStringFormatter
                            .formatDate(Singlepayee.eBills.get(0).dueDate));
                    
                    holder.minimumDueTitle.setVisibility(View.VISIBLE);
                    holder.minimumDueValue.setText(Singlepayee.eBills.get(0).minimumAmountDue.formatted);

                    holder.ebillImage.setVisibility(View.VISIBLE);

                    if(Singlepayee.account != null){
                        holder.accounttitle.setVisibility(View.VISIBLE);
                        holder.accountnumber.setVisibility(View.VISIBLE);
                        holder.accountnumber.setText(Singlepayee.account.formatted);
                    }else{
                        holder.accountnumber.setVisibility(View.GONE);
                    }

                    holder.MarkaspaidButton.setText("Mark as Paid");
                    holder.MarkaspaidButton.setOnClickListener(getMarkAsPaid(Singlepayee));

                } else {

                    holder.minimumDueTitle.setVisibility(View.GONE);
                    holder.minimumDueValue.setVisibility(View.GONE);
                    holder.payeetitle.setVisibility(View.GONE);
                    holder.payee.setVisibility(View.GONE);
                    holder.ebillImage.setVisibility(View.GONE);
                    // Without e-bills the due-date slot shows other detail: the account for a
                    // verified payee, else a non-blank memo, else the phone number. In that last
                    // case the separate phone line is hidden so the number is not shown twice.
                    if (Singlepayee.verified) {
                        holder.duedatetitle.setText(context.getResources()
                                .getString(R.string.bank_payee_Account)+":");
                        holder.duedate.setText(Singlepayee.account.formatted);
                    } else {
                        if(Singlepayee.memo != null &&
                                !CommonUtils.isNullOrEmpty(Singlepayee.memo.trim())) {
                            holder.duedatetitle.setText(context.getResources().getString(
                                    R.string.bank_payee_memo)+":");
                            holder.duedate.setText(Singlepayee.memo);
                        } else {
                            holder.phonenumbertitle.setVisibility(View.GONE);
                            holder.phonenumber.setVisibility(View.GONE);
                            holder.duedatetitle.setText(context.getResources().getString(
                                    R.string.bank_payee_phone_number)+":");
                            holder.duedate.setText(Singlepayee.phone.formatted);
                        }
                    }

                    holder.MarkaspaidButton.setText("Manage");
                    holder.MarkaspaidButton.setOnClickListener(getManagePayee(Singlepayee));

                }

                // Pay on a payee row opens payment step two for the payee itself, whether or not
                // it has e-bills.
                holder.payButton.setOnClickListener(getSchedulePayment(Singlepayee));

            } else if (list.get(position) instanceof EBill) {
                // An e-bill row shows the biller name and formatted due date, with its own Mark as
                // Paid and Pay handlers.
                holder.nickname.setText(((EBill) list.get(position)).billerName);
                holder.duedatetitle.setText("Due Date:");
                holder.duedate.setText(BankStringFormatter.formatDate(((EBill) list.get(position)).dueDate));
                holder.MarkaspaidButton.setText("Mark as Paid");
                // Marks this e-bill paid with payment method other, submits the call and hands the
                // bill to BankPayBills. It then removes every payee e-bill with the same id, so
                // later first-e-bill summaries and findPayeeForEBill no longer see it. The row
                // itself stays in list.
                holder.MarkaspaidButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        final HashMap<String, Object> extras = new HashMap<String, Object>();
                        extras.put(AnalyticsPage.CONTEXT_PROPERTY_1,
                                context.getResources().getString(R.string.paybill_markaspaid));
                        TrackingHelper.trackBankPage(null,extras);
                        System.out.println("position of : " + position);
                        ebill = (EBill) list.get(position);
                        System.out.println("position of ebill" + ebill.id + ":" + ebill.billerName + ":" + ebill.dueDate);
                        final EBillList ebilllist = new EBillList();

                        final EBill ebill = ((EBill) list.get(position));
                        // Status and method are written onto the shared EBill before sending, so
                        // the same object held in list and in the payee shows the change.
                        ebill.status = "marked_paid";
                        ebill.paymentMethod = "other";

                        ebilllist.eBills.add(ebill);
                        final String EbillsUrl = BankUrlManager.getEbillsUrl();
                        BankServiceCallFactory.markEBillsPaidCall(EbillsUrl, ebilllist)
                                .submit();
                        BankPayBills.setEbill(ebill);
                        for (int i = 0; i < payees.size(); i++) {
                            final PayeeDetail singlepayee = payees.get(i);
                            if (singlepayee.hasEBills()) {

                                final List<EBill> ebillsdue = singlepayee.eBills;

                                for (int j = 0; j < ebillsdue.size(); j++) {
                                    // Ids match when they are the same reference or equal by
                                    // equals; the reference test also covers both ids being null.
                                    final Object paidId = ((EBill) list.get(position)).id;
                                    if (ebillsdue.get(j).id == paidId
                                            || (paidId != null && paidId.equals(ebillsdue.get(j).id))){
                                        ebillsdue.remove(j);
                                    }
                                }
                            }
                        }
                    }
                });

                holder.payButton.setText("Pay");
                // Passes the e-bill, and its owning payee when one is found, to payment step two.
                // The payee key is left out when findPayeeForEBill returns null.
                holder.payButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ebill = (EBill) list.get(position);
                        final Bundle data = new Bundle();
                        data.putSerializable(BillpayBaseAdapter.EBILL_TO_PAY, ebill);
                        final PayeeDetail linkedPayee = findPayeeForEBill(ebill);
                        if(linkedPayee != null) {
                            data.putSerializable(BillpayBaseAdapter.PAYEE_FOR_EBILL, linkedPayee);
                        }
                        BankConductor.navigateToPayBillStepTwo(data);
                    }
                });
            }

            // Final copy so the anonymous listener can reach this row's holder.
            final ItemViewHolder holder1 = holder;
            // Whole-row click. Payee rows toggle both expandable areas together, and e-bill rows
            // toggle only the button area. Search matches open the managed add-payee screen with
            // the match, and the create-payee row opens the unmanaged one with the search text.
            // The no-match row does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (list.get(position) instanceof PayeeDetail) {
                        // Hides both areas only when both are on screen; if only one is showing,
                        // both are made visible.
                        if (holder1.expandbutton.isShown() && holder1.expandlistitem.isShown()) {
                            holder1.expandbutton.setVisibility(View.GONE);
                            holder1.expandlistitem.setVisibility(View.GONE);
                        } else {
                            holder1.expandbutton.setVisibility(View.VISIBLE);
                            holder1.expandlistitem.setVisibility(View.VISIBLE);
                        }
                    }else if(list.get(position) instanceof EBill){
                        if (holder1.expandbutton.isShown()) {
                            holder1.expandbutton.setVisibility(View.GONE);
                        } else {
                            holder1.expandbutton.setVisibility(View.VISIBLE);
                        }
                    } else if (list.get(position) instanceof SearchPayeeResult) {
                        final Bundle data = new Bundle();
                        final SearchPayeeResult item = (SearchPayeeResult) list.get(position);
                        data.putSerializable("item", item);
                        BankConductor.navigateToAddPayee(BankAddManagedPayeeFragmentTablet.class, data);
                    } else if (list.get(position) instanceof ListData) {

                        // The category text, not the row text, marks the create-payee row, because
                        // the row text holds the search text.
                        if(((ListData) list.get(position)).catagory.equals("Create a Payee")) {
                            final Bundle data = new Bundle();
                            data.putString("search", Searchtext);
                            BankConductor.navigateToAddPayee(
                                    BankAddUnmanagedPayeeFragmentTablet.class, data);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Builds the Pay listener for a payee; it opens payment step two with the payee stored under
     * selected-payee.
     */
    private  View.OnClickListener getSchedulePayment( final PayeeDetail singlepayee) {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                final Bundle data = new Bundle();
                data.putSerializable("selected-payee", singlepayee);
                BankConductor.navigateToPayBillStepTwo(data);

            }
        };
    }

    /**
     * Finds the payee's index by id in the user's current payee list, then opens the detail screen
     * with that list and index. If no id matches, index 0 is sent.
     */
    private View.OnClickListener getManagePayee(final PayeeDetail singlepayee) {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                final Bundle data = new Bundle();
                final ListPayeeDetail payees =  BankUser.instance().getPayees();
                int localIndex = 0;
                for(int i = 0;i<payees.payees.size();i++) {
                    if(singlepayee.id.equals(payees.payees.get(i).id)){
                        localIndex = i;
                        break;
                    }
                }
                System.out.println("localIndex"+localIndex);
                data.putSerializable("payees-list", payees);
                data.putInt("selected-payee", localIndex);
                BankConductor.navigateToPayeeDetailScreen(data);

            }
        };
    }

    /**
     * Marks only the payee's first e-bill paid, with payment method online, submits the call and
     * passes the payee to BankPayBills. Unlike the e-bill row handler, it leaves the bill in the
     * payee's eBills.
     */
    private View.OnClickListener getMarkAsPaid(final PayeeDetail singlepayee) {

        return new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                final HashMap<String, Object> extras = new HashMap<String, Object>();
                extras.put(AnalyticsPage.CONTEXT_PROPERTY_1,
                        context.getResources().getString(R.string.paybill_markaspaid));
                TrackingHelper.trackBankPage(null,extras);
                final EBillList ebilllist = new EBillList();
                final EBill ebill = singlepayee.eBills.get(0);
                ebill.status = "marked_paid";
                ebill.paymentMethod = "online";
                ebilllist.eBills.add(ebill);
                final String EbillsUrl = BankUrlManager.getEbillsUrl();
                BankServiceCallFactory.markEBillsPaidCall(EbillsUrl, ebilllist)
                        .submit();
                BankPayBills.setpayee(singlepayee);
            }
        };
    }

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
     * Inflates a new header on each call without using convertView and labels it with the row's
     * category. Search matches show searchsize as the count and the no-match row shows 0. During a
     * search every payee header reads Your Payees, whatever the payee's category.
     */
    @Override
    public View getHeaderView(final int position, final View convertView, final ViewGroup parent) {

        final View view = mInflater.inflate(R.layout.header, parent, false);
        final TextView header = (TextView) view.findViewById(R.id.text1);
        final TextView noCount = (TextView) view.findViewById(R.id.text2);

        noCount.setVisibility(View.GONE);

        if (list.get(position) instanceof PayeeDetail) {
            if(Searchtext != null) {
                String category = ((PayeeDetail) list.get(position)).catagory;
                category = "Your Payees";
                header.setText(category);
            } else {
                header.setText(((PayeeDetail) list.get(position)).catagory);

            }
        } else if (list.get(position) instanceof EBill) {
            header.setText(((EBill) list.get(position)).catagory);

        } else if (list.get(position) instanceof SearchPayeeResult) {
            header.setText(((SearchPayeeResult) list.get(position)).catagory);
            noCount.setVisibility(View.VISIBLE);
            noCount.setText(String.valueOf(searchsize));
        } else if (list.get(position) instanceof ListData) {
            header.setText(((ListData) list.get(position)).catagory);
            if (((ListData) list.get(position)).catagory.equals("Search Results")) {

                noCount.setVisibility(View.VISIBLE);
                noCount.setText("0");

            }

        }
        return view;
    }

    /**
     * The header id is the first character of the row's category, widened to a long. Rows whose
     * categories start with the same letter share one sticky header; for example, two categories
     * both starting with S get the same id. An empty category makes charAt throw, and a row of any
     * other type gets id 0.
     */
    @Override
    public long getHeaderId(final int position) {
        char str = 0;
        if (list.get(position) instanceof PayeeDetail) {
            str = ((PayeeDetail) list.get(position)).catagory.charAt(0);
        } else if (list.get(position) instanceof EBill) {
            str = ((EBill) list.get(position)).catagory.charAt(0);
        } else if (list.get(position) instanceof SearchPayeeResult) {
            str = ((SearchPayeeResult) list.get(position)).catagory.charAt(0);
        } else if (list.get(position) instanceof ListData) {
            str = ((ListData) list.get(position)).catagory.charAt(0);
        }
        return str;
    }

    /**
     * Returns the first payee holding an e-bill with the same id; the labelled break stops both
     * loops at the first match. Returns null when payees is null or empty, or when nothing
     * matches. equals is called on each payee e-bill's id, so those ids must be non-null.
     */
    private PayeeDetail findPayeeForEBill(final EBill ebill) {
        PayeeDetail ret = null;
        if(this.payees != null && !this.payees.isEmpty()) {
            payeeLoop: for(final PayeeDetail aPayee : this.payees) {
                if(aPayee.hasEBills()) {
                    for(final EBill aPayeeEBill : aPayee.eBills) {
                        if(aPayeeEBill.id.equals(ebill.id)) {
                            ret = aPayee;
                            break payeeLoop;
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Row for text that is neither a payee, an e-bill nor a search match. Its catagory chooses the
     * header and, when it is Create a Payee, makes a click open the add-payee screen. It
     * implements Serializable so it can be stored in the list.
     */
    public static class ListData implements Serializable {
        private static final long serialVersionUID = 8602075458205419790L;
        public String text;
        public String catagory;
    }

    /**
     * Caches the view lookups of one inflated row so that getView can fill the row without
     * searching the layout again.
     */
    private static class ItemViewHolder {

        // TextView
        private TextView nickname;
        private TextView duedate;
        private TextView duedatetitle;
        private TextView payee;
        private TextView payeetitle;
        private TextView addresstitle;
        private TextView address;
        private TextView phonenumber;
        private TextView phonenumbertitle;
        private TextView minimumDueTitle;
        private TextView minimumDueValue;

        // Button
        private Button payButton;
        private Button MarkaspaidButton;

        private LinearLayout expandbutton;
        private RelativeLayout expandlistitem;
        private ImageView ebillImage;
        private TextView accounttitle;
        public TextView accountnumber;
        private int pos;

    }

}
