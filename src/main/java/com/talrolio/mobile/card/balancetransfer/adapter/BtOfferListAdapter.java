/*
 * Builds the balance-transfer offer screen as a single list of added accounts, a header, the
 * offers and a footer. The constructor works out the footer flags from the offers, reports the
 * offer list to BtUtil tracking and flattens everything into items in that order. getItemViewType
 * and getView then map each item's class to one of four view kinds through the static viewTypes
 * list. Offer rows get a status from offerStatus, which combines the per-offer savings map with
 * whether accounts were added. Removing an account edits the caller's added account list and asks
 * BtHelper for savings again through the service callback.
 */
package com.talrolio.mobile.card.balancetransfer.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingDataItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtOfferListFooterBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtOfferListHeaderBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment;
import com.talrolio.mobile.card.balancetransfer.listener.BtOfferListItemInterface;
import com.talrolio.mobile.card.balancetransfer.utils.BtConstants;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.BtAddedAcountInfoView;
import com.talrolio.mobile.card.balancetransfer.view.BtOfferDetailView;
import com.talrolio.mobile.card.balancetransfer.view.BtOfferListBottomView;
import com.talrolio.mobile.card.balancetransfer.view.BtOfferListHeaderView;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class BtOfferListAdapter extends ArrayAdapter implements BtOfferListItemInterface {
    Context context;
    private ArrayList<BtOffersItem> offers;
    private boolean accountsAdded;
    ArrayList<BtAddedAccountBean> addedAccounts;
    private HashMap<String, BtCalculateSavingDataItem> savingsByOfferId;
    private Fragment fragment;
    private Handler handler;
    private BtOfferListFooterBean footerBean;
    /**
     * Shared by all instances; the order 257, 258, 259, 260 sets the indices 0 to 3 that
     * getItemViewType returns and getView reads back.
     */
    private static List<Integer> viewTypes   = new ArrayList<Integer>();
    private static int viewTypeCount;
    private BtOfferListHeaderBean headerBean = new BtOfferListHeaderBean();
    private static final String logTag = BtOfferListAdapter.class.getSimpleName();

    static {
        viewTypes.add(257);
        viewTypes.add(258);
        viewTypes.add(259);
        viewTypes.add(260);
        viewTypeCount = viewTypes.size();
    }

    BtOfferListFragment.BTOfferListFragmentServiceCallback serviceCallback;

    /**
     * Holds the rows in display order, filled once by buildItems from the constructor; it holds
     * the beans themselves, so later additions to or removals from offers or addedAccounts do not
     * change it.
     */
    private ArrayList<BtOfferListItemInterface> items = new ArrayList<BtOfferListItemInterface>();
    private boolean isBicEligible;

    public BtOfferListAdapter(final Context context, final ArrayList<BtOffersItem> offers,
            final boolean accountsAdded, final ArrayList<BtAddedAccountBean> addedAccounts,
            final HashMap<String, BtCalculateSavingDataItem> savingsByOfferId, final Fragment fragment,
            final Handler handler, final BtOfferListFragment.BTOfferListFragmentServiceCallback serviceCallback, boolean isBicEligible) {
        super(context,  android.R.layout.list_content);
        this.context = context;
        this.offers = offers;
        this.accountsAdded = accountsAdded;
        this.addedAccounts = addedAccounts;
        this.savingsByOfferId = savingsByOfferId;
        footerBean = new BtOfferListFooterBean();
        // The footer flags are computed before buildItems runs, so the footer bean it adds already
        // carries them.
        footerBean.setShowMoreOffers(hasEsign(this.offers));
        footerBean.setShowDisclaimer(hasVariableRate(this.offers));
        footerBean.setShowFooterNote(hasCliOffer(this.offers));
        this.fragment = fragment;
        this.handler = handler;
        this.isBicEligible = isBicEligible;
        // Tracking is told whether any account was added, and a null list counts as none.
        BtUtil.trackOfferList(this.context, offers,
                (addedAccounts != null) && (addedAccounts.size() > 0));
        this.serviceCallback = serviceCallback;
        // buildItems runs last because it reads the context, offers, addedAccounts and footerBean,
        // all of which are set by this point.
        buildItems();
    }
    /**
     * Only the first offer is checked: offers [esign, not esign] give true, [not esign, esign]
     * give false, and a null or empty list gives false.
     */
    public boolean hasEsign(final ArrayList<BtOffersItem> offersArray) {
        if (offersArray != null && offersArray.size() > 0) {
            final BtOffersItem item = offersArray.get(0);
            return item.isEsign();
        }
        return false;
    }

    /**
     * True when any offer's go-to rate text contains "Variable" or its lower-case form, so "3.99%
     * variable" matches; offers with null text are skipped.
     */
    public boolean hasVariableRate(final ArrayList<BtOffersItem> offersArray) {
        if (offersArray != null && offersArray.size() > 0) {
            for (final BtOffersItem item : offersArray) {
                final String goToRate = item.getGotoRateText();
                if ((goToRate != null) && (goToRate.contains("Variable") || goToRate
                        .contains("Variable".toLowerCase(Locale.getDefault())))) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns true at the first offer with a CLI offer attached; a null or empty list gives false.
     */
    public boolean hasCliOffer(final ArrayList<BtOffersItem> offersArray) {
        if ((offersArray != null) && (offersArray.size() > 0)) {
            for (final BtOffersItem item : offersArray) {
                if (item.getIsCLIOfferAttached()) {
                    return true;
                }
            }
        }
        return false;
    }
    private void buildItems() {
        int orientationMode = context.getResources().getConfiguration().orientation;

        /* If in landscape mode, to show the view for added account
         * only in case of a tablet  */
        if(Utils.isTablet(context) || orientationMode != Configuration.ORIENTATION_LANDSCAPE) {
            if(addedAccounts != null)
                items.addAll(addedAccounts);
        }
        // "s" is appended to the header label when there is more than one offer; zero or one
        // offer, or a null list, keeps the label as it is.
        if((offers != null)&&(offers.size()>1))
            headerBean.setTitle(context.getString(R.string.bt_offer_list_header_label)+"s");
        else
            headerBean.setTitle(context.getString(R.string.bt_offer_list_header_label));
        // Example: two accounts and three offers in portrait give accounts at positions 0–1, the
        // header at 2, offers at 3–5 and the footer at 6, seven rows in all; on a phone in
        // landscape the header moves to 0 and there are five rows.
        items.add(headerBean);
        if(offers != null)
            items.addAll(offers);

        // footerBean is set in the constructor before this runs, so the footer is always the last
        // item.
        if(footerBean != null) {
            items.add(footerBean);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        BtOfferListItemInterface item = items.get(position);

        int viewType = getItemViewType(position);

        // getItemViewType returns an index, which viewTypes turns back into the kind, for example
        // index 2 gives 259, an offer row.
        switch(viewTypes.get(viewType)) {
        case 259 :
            // Offer rows are built fresh on every call without using convertView, and the offer
            // bean is given the BIC eligibility flag before the view reads it.
            itemView = new BtOfferDetailView(context);
            final BtOffersItem offerItem = (BtOffersItem)item;

            offerItem.setIsAccountBICEligible(isBicEligible);
            BtCalculateSavingDataItem calculateSavingsItem = null;

            // A missing map, or an offer with no entry in it, leaves the savings item null for the
            // view.
            if(savingsByOfferId != null)
                calculateSavingsItem = savingsByOfferId.get(offerItem.getOfferId());

            /*
             * Calculates the status of the offer
             */
            final int offerStatusType = this.offerStatus(offerItem);

            ((BtOfferDetailView)itemView).setData(offerStatusType, offerItem, calculateSavingsItem, true, serviceCallback, position);
            break;

        case 257:
            // The other kinds reuse convertView when one is given; the list only passes back views
            // of the same type index, so the casts below hold.
            if(convertView == null) {
                itemView = new BtAddedAcountInfoView(this.context);
                com.talrolio.mobile.card.common.utils.Utils.log(logTag, "inflating Added Account View for pos : "+ position);
            } else {
                com.talrolio.mobile.card.common.utils.Utils.log(logTag, "reusing Added Account View for pos : " + position);
                itemView = convertView;
            }

            // A new RemoveAccountClick is attached on each bind, so a recycled row removes the
            // account at its current position.
            final BtAddedAccountBean addedAccountBean = (BtAddedAccountBean)item;

            ((BtAddedAcountInfoView)itemView).setAccount(addedAccountBean, position);
            ((BtAddedAcountInfoView)itemView).getRemoveAccountIconView().setOnClickListener(new RemoveAccountClick(this, position));
            break;

        case 258:
            if(convertView == null) {
                itemView = new BtOfferListHeaderView(this.context);
                com.talrolio.mobile.card.common.utils.Utils.log(logTag, "inflating List Header View for pos : "+position);
            } else {
                com.talrolio.mobile.card.common.utils.Utils.log(logTag, "reusing List Header View for pos : "+position);
                itemView = convertView;
            }

            // The header is told whether accounts were added as passed to the constructor, not the
            // current size of addedAccounts.
            final BtOfferListHeaderBean headerBean = (BtOfferListHeaderBean)item;

            ((BtOfferListHeaderView)itemView).setHeader(headerBean.getTitle(), accountsAdded, position);
            break;

        case 260:
            if(convertView == null) {
                itemView = new BtOfferListBottomView(context);
                com.talrolio.mobile.card.common.utils.Utils.log(logTag, "creating List bottom view : "+position);
            } else {
                com.talrolio.mobile.card.common.utils.Utils.log(logTag, "re-using List bottom view : "+position);
                itemView = convertView;
            }
            // The flags are the ones computed once in the constructor from the offers.
            if(footerBean != null)
                ((BtOfferListBottomView)itemView).setLineVisibility(footerBean.isShowMoreOffers(), footerBean.isShowDisclaimer(), footerBean.isShowFooterNote(), position);
            break;
            default:
                itemView = convertView;
        }
        return itemView;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(final int position) {
        BtOfferListItemInterface item = items.get(position);
        int viewType;
        if(item instanceof BtAddedAccountBean) {
            viewType = 257; // added account info
        } else if(item instanceof BtOfferListHeaderBean) {
            viewType = 258; // list header
        } else if(item instanceof BtOffersItem) {
            viewType = 259; // offer detail
        } else if(item instanceof BtOfferListFooterBean) {
            viewType = 260; // list footer
        } else {
            viewType = 0; // UNDEFINED
        }

        // Returns the kind's index in viewTypes, for example a BtOfferListHeaderBean gives 258 and
        // so index 1, within the 4 kinds getViewTypeCount reports.
        return viewTypes.indexOf(viewType);
    }
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Calculates the status of the offer: 1 available, 2 unavailable,
     * 3 no savings, 4 no account added.
     */
    public int offerStatus(final BtOffersItem offerItem) {
        // Stays null unless the offer has an entry with a savings string, which keeps "no savings
        // figure" apart from a parsed value.
        Float savingsFloat = null;
        // With no savings map at all, the method goes straight to the end and returns 4, however
        // many accounts exist.
        if (savingsByOfferId != null) {
            final BtCalculateSavingDataItem item = savingsByOfferId.get(offerItem.getOfferId());
            if ((item != null) && (item.getSavings() != null)) { // if item available
                // "25.50" becomes 25.5; text that is not a number makes Float.parseFloat throw
                // NumberFormatException, which is not caught here.
                savingsFloat = Float.parseFloat(item.getSavings());
                com.talrolio.mobile.card.common.utils.Utils.log(logTag, "savingsFloat : " + savingsFloat);
            } else {// no savings data for this offer
                // No entry for the offer gives 2 (unavailable) when at least one account was
                // added, otherwise 4; the item == null checks matter because this branch is also
                // reached when an entry exists but its savings are null.
                if ((addedAccounts != null) && (addedAccounts.size() > 0) && (item == null)) {
                    com.talrolio.mobile.card.common.utils.Utils.log(logTag, "Offer ID : " + offerItem.getOfferId() + " ** 11 UNAVAILABLE");
                    return 2;
                }
                if (item == null) { // no entry and no accounts added
                    return 4;
                }
            }
            // Here item is never null: available with savings "25.5" returns 1, available with "0"
            // or null savings returns 3, and not available returns 2 whatever the savings are.
            if ((item.isOfferAvailable()) && (savingsFloat != null) && (savingsFloat != 0.0)) {  // offer AVAILABLE, savings applicable
                com.talrolio.mobile.card.common.utils.Utils.log(logTag, "Offer ID : " + offerItem.getOfferId() + " ** AVAILABLE");
                return 1;
            } else if ((item.isOfferAvailable()) && ((savingsFloat == null) || (savingsFloat == 0.0))) { // Offer Available NO SAVINGS
                com.talrolio.mobile.card.common.utils.Utils.log(
                        logTag,
                        "Offer ID : "
                                + offerItem.getOfferId() + " ** NO_SAVING");
                return 3;
            } else {
                if (!item.isOfferAvailable()) { // offer unavailable
                    com.talrolio.mobile.card.common.utils.Utils.log(
                            logTag,
                            "Offer ID : "
                                    + offerItem.getOfferId() + " ** UNAVAILABLE");
                    return 2;
                }
            }
        } else {        // case when no accounts added
            com.talrolio.mobile.card.common.utils.Utils.log(
                    logTag,
                    "Offer ID : "
                            + offerItem.getOfferId() + " ** 222 ACCOUNT_NOT_ADDED");
        }
        return 4;
    }

    /**
     * Holds the row position from bind time; onClick removes that index from the adapter's
     * addedAccounts, which is the caller's list, then requests savings for the accounts that
     * remain.
     */
    static class RemoveAccountClick implements View.OnClickListener {
        int position;
        final BtOfferListAdapter adapter;

        public RemoveAccountClick(final BtOfferListAdapter adapter, final int position) {
            super();
            this.position = position;
            this.adapter = adapter;
        }
        @Override
        public void onClick(final View view) {
            // Drop the account at this position and request the savings again
            adapter.addedAccounts.remove(position);
            // Set before the request call so the fragment's static service type already names the
            // savings calculation while it runs.
            BtOfferListFragment.serviceType = BtConstants.ServiceType.GetCalculateSavings;
            try {
                BtHelper.requestOffersForAccounts(adapter.context, adapter.addedAccounts, adapter.serviceCallback);
            } catch (final JSONException e) {
                // A JSON failure while building the request is only printed, and the account stays
                // removed from the list.
                e.printStackTrace();
            }

            TrackingHelper.trackAction(null, new HashMap());
        }
    }
}
