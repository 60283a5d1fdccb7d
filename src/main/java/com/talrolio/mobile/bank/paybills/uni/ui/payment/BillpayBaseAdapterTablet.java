/*
 * Builds one flat list for the tablet bill pay screen and renders it with sticky headers keyed on
 * each item's category. The list holds, in order, payee search results, a no-match row, a
 * create-payee row, the user's payees and then every payee's eBills. The constructor fills the
 * shared items list once, and getView, getHeaderView and getHeaderId all branch on the runtime
 * type of the entry at a position. Tapping a row routes through BankConductor to a payment,
 * managed-payee or unmanaged-payee screen, and eBill rows first look up their owning payee with
 * findPayeeForEBill.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.paybills.uni.BankReviewPaymentsFragment;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResult;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddManagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddUnmanagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the tablet bill pay list. It shows search results, a create-payee entry, the user's payees and
 * their eBills, grouped under sticky headers by category.
 */
public class BillpayBaseAdapterTablet extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter{

    private LayoutInflater inflater;

    /**
     * Holds the single create-payee row; it is assigned only when the search text is non-empty.
     */
    private ArrayList<ListData> createPayeeData;

    /**
     * Payees as passed in, kept so findPayeeForEBill can search their eBills after construction.
     */
    List<PayeeDetail> payees;

    /**
     * Mixed list of SearchPayeeResult, ListData, PayeeDetail and EBill entries; every adapter
     * method dispatches on instanceof, so a new entry type needs a branch in getView,
     * getHeaderView and getHeaderId.
     */
    ArrayList<Serializable> items = new ArrayList<Serializable>();

    /**
     * Holder of the row bound by the latest getView call; it is reassigned on every call, so it is
     * only meaningful inside that call.
     */
    ItemViewHolder viewHolder;

    /**
     * Number of search results, shown beside the search-results header.
     */
    int resultCount;

    /**
     * Set when an eBill row is tapped, just before it is put into the navigation arguments.
     */
    EBill selectedEBill = null;

    /**
     * Non-null puts the list in search mode, which gives payees a fixed header title and enables
     * the create-payee row.
     */
    String searchText;

    private Context context;

    public BillpayBaseAdapterTablet(final List<PayeeDetail> payees, final List<SearchPayeeResult> searchPayeeResults,
            String search, final Context context) {
    	
        this.items.clear();
        this.context = context;
        this.searchText = search;
        this.payees = payees;
        if (null != searchPayeeResults) {
            items.addAll(searchPayeeResults);
            resultCount = searchPayeeResults.size();
        }

        // When a search returned nothing, a placeholder ListData under "Search Results" stands in
        // for results so that header still appears; getHeaderView pairs it with a count of "0".
        if (search != null && searchPayeeResults.isEmpty()) {
            ArrayList<ListData> tempList = new ArrayList<ListData>();
            ListData dat = new ListData();
            dat.text = "No matches for " + search;
            dat.catagory = "Search Results";
            tempList.add(dat);
            items.addAll(tempList);
        }

        // A create-payee row is added for any non-empty search, even when results were found, and
        // its text shows the search term.
        if (search != null && !CommonUtils.isNullOrEmpty(search)) {
            createPayeeData = new ArrayList<ListData>();
            ListData dat = new ListData();
            dat.text = search;
            dat.catagory = "Create a Payee";
            createPayeeData.add(dat);
            items.addAll(createPayeeData);
        }

        // Payees follow the search rows, and all eBills are appended after all payees, so eBills
        // form their own block at the end instead of sitting under each payee.
        if (null != payees) {
            items.addAll(payees);
        }

        inflater = LayoutInflater.from(context);

        for (int x = 0; payees != null && x < payees.size(); x++) {
            if (payees.get(x).hasEBills()) {
                List<EBill> bills = payees.get(x).eBills;
                for (int i = 0; i < bills.size(); i++) {
                	// eBills without a biller name take the payee's nickname; this changes the
                	// caller's EBill objects, and getView shows billerName as the eBill row title.
                	if(bills.get(i).billerName == null) {
                		bills.get(i).billerName = payees.get(x).nickName;
                	}
                }

                items.addAll(bills);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift whenever the items list changes.
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section indexing is not used: every position maps to section 0 and getSections returns
        // null.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        // A new header row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.header, parent, false);
        TextView header = (TextView) row.findViewById(R.id.text1);
        TextView header_extra = (TextView) row.findViewById(R.id.text2);
        header_extra.setVisibility(View.GONE);
        if (items.get(position) instanceof PayeeDetail) {
            // In search mode every payee header reads "Your Payees" instead of the payee's own
            // category.
            if (searchText != null) {
                header.setText("Your Payees");
                String test = ((PayeeDetail) items.get(position)).catagory;
            } else {
                header.setText(((PayeeDetail) items.get(position)).catagory);
            }
        } else if (items.get(position) instanceof EBill) {
            header.setText(((EBill) items.get(position)).catagory);

        } else if (items.get(position) instanceof SearchPayeeResult) {
            header.setText(((SearchPayeeResult) items.get(position)).catagory);
            header_extra.setVisibility(View.VISIBLE);
            // The count comes from the constructor, so for example 3 results show "3" beside their
            // header.
            header_extra.setText(String.valueOf(resultCount));

        } else if (items.get(position) instanceof ListData) {
            header.setText(((ListData) items.get(position)).catagory);
            // Only the no-match row carries this category, so an empty search shows "0"; the
            // create-payee header shows no count.
            if (((ListData) items.get(position)).catagory.equals("Search Results")) {
                header_extra.setVisibility(View.VISIBLE);
                header_extra.setText("0");
            }

        }

        return row;
    }

    @Override
    public long getHeaderId(int position) {
        // Stays 0 for entries of any other type.
        long id = '\0';

        // The header id is the character code of the category's first letter, e.g. "Create a
        // Payee" gives 'C' (67) and "Search Results" gives 'S' (83), so categories sharing a first
        // letter get the same id.
        if (items.get(position) instanceof PayeeDetail) {
            id = ((PayeeDetail) items.get(position)).catagory.charAt(0);
        } else if (items.get(position) instanceof EBill) {
            id = ((EBill) items.get(position)).catagory.charAt(0);
        } else if (items.get(position) instanceof SearchPayeeResult) {
            id = ((SearchPayeeResult) items.get(position)).catagory.charAt(0);
        } else if (items.get(position) instanceof ListData) {
            id = ((ListData) items.get(position)).catagory.charAt(0);
        }

        return id;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A row is inflated once and its child views are cached in an ItemViewHolder stored as the
        // tag; recycled rows read the holder back instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            if (null != items) {
                convertView = inflater.inflate(R.layout.paybillrow_layout_tab, null);
                viewHolder.payeeName = (TextView) convertView.findViewById(R.id.payeename);
                viewHolder.dueDate = (TextView) convertView.findViewById(R.id.duedatetext);
                viewHolder.dueDateTitle = (TextView) convertView.findViewById(R.id.duedatetitle);
                viewHolder.payeeText = (TextView) convertView.findViewById(R.id.payeetext);
                viewHolder.ebillImage = (ImageView) convertView.findViewById(R.id.ebill_image);
                convertView.setTag(viewHolder);

            }
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Branches set visibility explicitly because a recycled row may still have views shown or
        // hidden by the row type it last displayed.
        if (null != items) {
            if (items.get(position) instanceof SearchPayeeResult) {
                viewHolder.payeeName.setText(((SearchPayeeResult) items.get(position)).name);
                viewHolder.dueDate.setVisibility(View.GONE);
                viewHolder.dueDateTitle.setVisibility(View.GONE);
                viewHolder.ebillImage.setVisibility(View.GONE);
                viewHolder.payeeName.setTextAppearance(context, R.style.paybill_style_text_payee);
                viewHolder.payeeText.setVisibility(View.GONE);
            } else if (items.get(position) instanceof ListData) {
                viewHolder.payeeName.setText(((ListData) items.get(position)).text);
                viewHolder.dueDate.setVisibility(View.GONE);
                viewHolder.dueDateTitle.setVisibility(View.GONE);
                viewHolder.ebillImage.setVisibility(View.GONE);
                viewHolder.payeeName.setTextAppearance(context, R.style.paybill_style_text_payee);
                viewHolder.payeeText.setVisibility(View.GONE);
            } else if (items.get(position) instanceof PayeeDetail) {
                final PayeeDetail payee = (PayeeDetail) items.get(position);
                // The nickname wins over the registered name when present.
                if (payee.nickName != null) {
                    viewHolder.payeeName.setText(payee.nickName);
                } else {
                    viewHolder.payeeName.setText(payee.name);
                }

                // For a payee with eBills, the detail line shows the due date of the first eBill
                // in its list.
                if (payee.hasEBills()) {
                    viewHolder.payeeText.setVisibility(View.VISIBLE);
                    viewHolder.payeeText.setText(payee.nickName);
                    viewHolder.dueDateTitle.setText("Due Date:");
                    viewHolder.dueDate.setText(BankStringFormatter.formatDate(payee.eBills.get(0).dueDate));
                    viewHolder.dueDateTitle.setVisibility(View.VISIBLE);
                    viewHolder.dueDate.setVisibility(View.VISIBLE);
                    viewHolder.ebillImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payeeText.setVisibility(View.GONE);
                    viewHolder.ebillImage.setVisibility(View.GONE);
                    // Payees without eBills show one labeled detail: the account number for
                    // verified payees, otherwise the memo when it has non-blank text, otherwise
                    // the phone number.
                    if (payee.verified) {

                        viewHolder.dueDateTitle.setText(this.context.getResources().getString(
                                R.string.bank_payee_Account)
                                + ":");
                        if (payee.account != null) {
                            viewHolder.dueDate.setText(payee.account.formatted);
                        } else {
                            viewHolder.dueDate.setText("");
                        }
                        viewHolder.dueDateTitle.setVisibility(View.VISIBLE);
                        viewHolder.dueDate.setVisibility(View.VISIBLE);

                    } else {

                        // The memo is trimmed so a memo of only spaces falls back to the phone
                        // number.
                        if (payee.memo != null && !CommonUtils.isNullOrEmpty(payee.memo.trim())) {
                            viewHolder.dueDateTitle.setText(this.context.getResources().getString(
                                    R.string.bank_payee_memo)
                                    + ":");
                            viewHolder.dueDate.setText(payee.memo);
                            viewHolder.dueDateTitle.setVisibility(View.VISIBLE);
                            viewHolder.dueDate.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.dueDateTitle.setText(this.context.getResources().getString(
                                    R.string.bank_payee_phone_number)
                                    + ":");
                            viewHolder.dueDate.setText(payee.phone.formatted);
                            viewHolder.dueDateTitle.setVisibility(View.VISIBLE);
                            viewHolder.dueDate.setVisibility(View.VISIBLE);
                        }
                    }

                }

            } else if (items.get(position) instanceof EBill) {
                viewHolder.payeeName.setText(((EBill) items.get(position)).billerName);
                viewHolder.dueDateTitle.setText("Due Date:");
                viewHolder.dueDateTitle.setVisibility(View.VISIBLE);
                viewHolder.ebillImage.setVisibility(View.GONE);
                viewHolder.dueDate.setText(BankStringFormatter.formatDate(((EBill) items.get(position)).dueDate));
                viewHolder.dueDate.setVisibility(View.VISIBLE);
                viewHolder.payeeText.setVisibility(View.GONE);
            } else {
                viewHolder.payeeName.setVisibility(View.GONE);
                viewHolder.dueDateTitle.setVisibility(View.GONE);
                viewHolder.ebillImage.setVisibility(View.GONE);
                viewHolder.dueDate.setVisibility(View.GONE);
                viewHolder.payeeText.setVisibility(View.GONE);
            }

            // The listener is set again on every bind and captures position, so a recycled row
            // acts on the item it now shows.
            final View testView = convertView;
            finish: {
                testView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Payee rows set two static flags shared with BankConductor and
                        // BankReviewPaymentsFragment, then open scheduling with the payee under
                        // "selected-payee".
                        if (items.get(position) instanceof PayeeDetail) {
                            Bundle args = new Bundle();
                            args.putSerializable("selected-payee", (PayeeDetail) (items.get(position)));

                            BankConductor.navigatedFromPayeeList = true;
                            BankReviewPaymentsFragment.reloadRequired = false;

                            BankConductor.navigateToSchedulePayment(args);
                            BankTrackingHelper.trackPageById(R.string.paybill_payeedetails);
                        } else if (items.get(position) instanceof EBill) {
                            BankConductor.navigatedFromPayeeList = true;
                            BankReviewPaymentsFragment.reloadRequired = false;
                            selectedEBill = (EBill) items.get(position);
                            Bundle args = new Bundle();
                            args.putSerializable("ebill_to_pay", selectedEBill);
                            args.putBoolean("ebill_previous", true);
                            PayeeDetail detail = findPayeeForEBill(selectedEBill);
                            if(detail != null) {
                            	args.putSerializable("selected-payee", detail);
                            }
                            BankConductor.navigateToSchedulePayment(args);
                            BankTrackingHelper.trackPageById(R.string.ebills_paymentdetails);
                        } else if (items.get(position) instanceof SearchPayeeResult) {

                            // Search results open the managed-payee screen with the chosen result
                            // under "item".
                            Bundle args = new Bundle();
                            args.putSerializable("item", (SearchPayeeResult) (items.get(position)));
                            BankConductor.navigateToFragment(BankAddManagedPayeeFragmentTablet.class, args);
                            BankTrackingHelper.trackPageById(R.string.paybills_addmanagedpayee);

                        } else if (items.get(position) instanceof ListData
                                && ((ListData) items.get(position)).catagory.equals("Create a Payee")) {
                            // Only the create-payee ListData row navigates, and the no-match row
                            // has no action; the search text is passed to the unmanaged-payee
                            // screen.
                            Bundle args = new Bundle();
                            args.putString("search", searchText);
                            BankConductor.navigateToFragment(BankAddUnmanagedPayeeFragmentTablet.class, args);
                            BankTrackingHelper.trackPageById(R.string.paybills_addunmanagedpayee);
                        }
                    }
                });

            }
        }
        return convertView;
    }
    
    /**
     * Scans payees and their eBills linearly for a bill with the same id and returns the first
     * owning payee, or null when payees is null or empty or no id matches; ids are compared with
     * equals, so each stored bill id must be non-null.
     */
    final PayeeDetail findPayeeForEBill(final EBill bill) {
    	if(payees != null && !payees.isEmpty()) {
    		for(final PayeeDetail payee : payees) { 
    			if(payee.hasEBills()) {
    				for(final EBill each: payee.eBills) {
    					if(each.id.equals(bill.id)) {
    						return payee;
    					}
    				}
    			}
    		}
    	}
    	
    	return null;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    static class ItemViewHolder {
        TextView payeeName;
        TextView payeeText;
        TextView dueDate;
        TextView dueDateTitle;
        ImageView ebillImage;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Plain row used for the no-match and create-payee entries, Serializable so it fits the items
     * list's element type; catagory picks the header and the click action, and text is the row
     * title.
     */
    public static class ListData implements Serializable {

        private static final long serialVersionUID = 8602075458205419790L;

        public String catagory;

        public String text;

    }
}
