/*
 * Holds the full set of MopListItems and rebuilds the shown rows from it by filtering on
 * fulfilment channel and redemption codes, then re-sorting. Two small state objects remember the
 * last sort and the last filter. Each filter method records its FilterState, refills the adapter
 * under a lock, stores the result list and count, and calls applyState so the recorded sort is
 * re-run on the new rows. Each sort method records its State, sorts with a comparator that
 * delegates to MopListItem, and notifies the view. refreshFilter re-runs the last filter, which in
 * turn re-runs the last sort. Redemption codes from setRedemptionFilters only take effect on the
 * next filter or showAll.
 */
package com.talrolio.mobile.card.mop1d.adaptor;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopListProvider;
import com.talrolio.mobile.card.mop1d.utils.MopSiteCat;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Comparator;

/**
 * Class that represents the base of a list of MopListItems.
 */
public class MopBaseAdaptor extends MopAdapter {

    private final String logTag = MopBaseAdaptor.class.getSimpleName();

    private final String instoreCode = "I";
    private final String onlineCode = "O";
    private final String bothCode = "B";

    /**
     * Codes split from setRedemptionFilters; null or empty means no redemption-type restriction.
     * Matching is by substring, so with codes P1 and P2 an item whose raw type is "P2X" is kept.
     */
    private String[] redemptionFilters;

    /**
     * Copy of all mop list items handed to the adaptor; filtering starts
     * from it.
     */
    private final ArrayList<MopListItem> allItems = new ArrayList<MopListItem>();

    /**
     * Adapter name for diagnostic and naming purposes.
     */
    private final String adaptorName = this.getClass().getSimpleName();

    ImageLoader imageLoader = null;

    private final Context context;

    /**
     * List of MopListItems passed to the constructor.
     */
    private final List<MopListItem> sourceItems;

    /**
     * Copies every source item into allItems one by one; the filter methods never change allItems,
     * so each filter starts from the full set whatever is currently shown.
     */
    public MopBaseAdaptor(Context context, List<MopListItem> sourceItems) {
        super(context, R.layout.mop_list_item, sourceItems);

        this.context = context;

        this.sourceItems = sourceItems;
        imageLoader = new ImageLoader(context);
        imageLoader.setEnabled(true);
        for (MopListItem item : sourceItems) {
            allItems.add(item);
        }
    }

    /**
     * Returns the live allItems list, not a copy; showAll with no redemption codes stores this
     * same list as its results.
     */
    public ArrayList<MopListItem> getItems() {
        return allItems;
    }

    /**
     * The current sort state of the adaptor.
     */
    private State sortState = new FeaturedState(this);

    /**
     * Records the featured state before sorting so a later applyState repeats this sort; the sort
     * and notify act on the rows currently in the adapter.
     */
    @Override
    public void sortByFeatured() {
        setSortState(new FeaturedState(this));
        sort(new FeaturedComparator(this));

        notifyDataSetChanged();
    }

    /**
     * Re-runs the recorded sort; since the state's apply calls back into a sortBy method, a fresh
     * state of the same kind replaces the current one.
     */
    public void applyState() {
        getSortState().apply();
    }

    @Override
    public void sortByNewest() {
        setSortState(new NewestState(this));
        sort(new NewestComparator(this));
        notifyDataSetChanged();
    }

    @Override
    public void sortByExpiring() {
        setSortState(new ExpiringState(this));
        sort(new ExpiringComparator(this));
        notifyDataSetChanged();
    }

    @Override
    public void sortByAlphabetic() {
        setSortState(new AlphabeticState(this));
        sort(new AlphabeticComparator(this));
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void filterInstore() {
        // The filter state is set first so refreshFilter can repeat this filter later.
        setFilterState(new FilterInstoreState(this));
        final ArrayList<MopListItem> filteredList = new ArrayList<MopListItem>();

        // Only OffersExtraItem rows whose channel equals the in-store or both code, ignoring case,
        // pass, and every other item type is dropped. When redemption codes are set, an item also
        // needs at least one code contained in its raw redemption type, and the break adds it only
        // once even if several codes match.
        for (MopListItem mopListItem : getItems()) {
            if (mopListItem instanceof OffersExtraItem
                    && (((OffersExtraItem) mopListItem).getOfferFullfilmentChannel().equalsIgnoreCase(instoreCode)
                            || ((OffersExtraItem) mopListItem).getOfferFullfilmentChannel().equalsIgnoreCase(
                                    bothCode))) {
                if (redemptionFilters != null && redemptionFilters.length > 0) {
                    for (String filterCode : redemptionFilters) {
                        if (((OffersExtraItem) mopListItem).getRawRedemptionType().contains(filterCode)) {
                            filteredList.add(mopListItem);
                            break;
                        }
                    }
                } else {
                    filteredList.add(mopListItem);
                }
            }
        }
        // Clearing and refilling happen under the adapter's lock so no other code locking it sees
        // a half-filled list. ArrayAdapter has addAll only from Honeycomb, so older platforms add
        // one row at a time.
        synchronized (this) {
            clear();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                addAll(filteredList);
            } else {
                for (int i = 0; i < filteredList.size(); i++) {
                    add(filteredList.get(i));
                }
            }
        }

        // Tracking receives the filtered list, and the same list object is published to
        // MopListProvider as the secondary list and kept as the results.
        trackInstoreSiteCat(filteredList);
        MopListProvider.setSecondaryList(filteredList);
        setResults(filteredList);
        setResultCount(filteredList.size());
        // Re-applies the last sort to the newly filled rows; without it the filtered rows would
        // stay in allItems order.
        applyState();
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void filterOnline() {
        // Mirrors filterInstore with the online code in place of the in-store code; an item with
        // the both code appears under both filters.
        setFilterState(new FilterOnlineState(this));
        final ArrayList<MopListItem> filteredList = new ArrayList<MopListItem>();

        for (MopListItem mopListItem : getItems()) {
            if (mopListItem instanceof OffersExtraItem
                    && (((OffersExtraItem) mopListItem).getOfferFullfilmentChannel().equalsIgnoreCase(onlineCode) || ((OffersExtraItem) mopListItem)
                            .getOfferFullfilmentChannel().equalsIgnoreCase(bothCode))) {
                if (redemptionFilters != null && redemptionFilters.length > 0) {
                    for (String filterCode : redemptionFilters) {
                        if (((OffersExtraItem) mopListItem).getRawRedemptionType().contains(filterCode)) {
                            filteredList.add(mopListItem);
                            break;
                        }
                    }
                } else {
                    filteredList.add(mopListItem);
                }
            }
        }
        synchronized (this) {
            clear();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                addAll(filteredList);
            } else {
                for (int i = 0; i < filteredList.size(); i++) {
                    add(filteredList.get(i));
                }
            }
        }
        trackOnlineSiteCat(filteredList);
        // Unlike filterInstore, the online result goes to MopListProvider's featured list.
        MopListProvider.setFeaturedList(filteredList);
        setResults(filteredList);
        setResultCount(filteredList.size());
        applyState();
        notifyDataSetChanged();
    }

    /**
     * On the deals home header the in-store deals event is tracked; any other header falls through
     * to category, theme or saved tracking.
     */
    private void trackInstoreSiteCat(ArrayList<MopListItem> filteredList) {
        if (MopHelper.getView().getId() == R.id.mopDealsHomeHeader) {
            MopSiteCat.trackInStoreDeals(context, filteredList);
        } else {
            trackCategorySiteCat(filteredList);
        }
    }

    private void trackOnlineSiteCat(ArrayList<MopListItem> filteredList) {
        if (MopHelper.getView().getId() == R.id.mopDealsHomeHeader) {
            MopSiteCat.trackOnlineDeals(context, filteredList);
        } else {
            trackCategorySiteCat(filteredList);
        }
    }

    /**
     * On the category header a stored SortCategory wins over a stored themeCode, and if neither is
     * stored nothing is tracked. On the saved header the saved selection is tracked, and any other
     * header tracks nothing.
     */
    private void trackCategorySiteCat(ArrayList<MopListItem> filteredList) {
        if (MopHelper.getView().getId() == R.id.mopCategoryHeader) {
            CardShareDataStore dataStore = CardShareDataStore.getInstance(context);
            String categoryName = (String) dataStore.getValue("SortCategory");
            String themeCode = (String) dataStore.getValue("themeCode");
            if (categoryName != null) {
                MopSiteCat.trackCategorySelection(context, filteredList);
            } else if (themeCode != null) {
                MopSiteCat.trackThemeSelection(context, filteredList);
            }
        } else if (MopHelper.getView().getId() == R.id.mopSavedHeader) {

            MopSiteCat.trackSavedSelection(context, filteredList);
        }
    }

    @Override
    public void showAll() {
        // Unlike the filters, showAll keeps items of every type when no redemption codes are set.
        setFilterState(new ShowAllState(this));
        ArrayList<MopListItem> shownItems = getItems();

        synchronized (this) {
            clear();
            // When redemption filters are set, only OffersExtraItem rows whose redemption type
            // contains a filter code are shown.
            if (redemptionFilters != null && redemptionFilters.length > 0) {
                // A fresh list collects the same rows that are added to the adapter, so results
                // and count reflect them rather than allItems; these rows go in one at a time on
                // every platform version.
                shownItems = new ArrayList<MopListItem>();
                for (MopListItem mopListItem : getItems()) {
                    for (String filterCode : redemptionFilters) {
                        if (mopListItem instanceof OffersExtraItem
                                && ((OffersExtraItem) mopListItem).getRawRedemptionType().contains(filterCode)) {
                            add(mopListItem);
                            shownItems.add(mopListItem);
                            break;
                        }
                    }
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    for (MopListItem itemToAdd : getItems()) {
                        add(itemToAdd);
                    }
                } else {
                    addAll(getItems());
                }
            }
        }

        // The results and the count are taken from the rows actually shown.
        setResults(shownItems);
        setResultCount(shownItems.size());
        applyState();
        notifyDataSetChanged();
    }

    protected State getSortState() {
        return sortState;
    }

    private void setSortState(State sortState) {
        this.sortState = sortState;
    }

    /**
     * The current filter state of the adaptor.
     */
    private FilterState filterState = new ShowAllState(this);

    protected FilterState getFilterState() {
        return filterState;
    }

    private void setFilterState(FilterState filterState) {
        this.filterState = filterState;
    }

    /**
     * Repeats the last recorded filter, which ends by re-running the last sort, so both the filter
     * and the sort choice are reapplied.
     */
    @Override
    public void refreshFilter() {
        getFilterState().apply();

    }

    /**
     * Zero until a filter or showAll runs; afterwards it equals the size of the list passed to
     * setResults.
     */
    private int resultCount = 0;

    @Override
    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * Replaced, not copied, by each filter pass, so it is the exact list built in that pass.
     */
    private ArrayList<MopListItem> results = new ArrayList<MopListItem>();

    public ArrayList<MopListItem> getResults() {
        return results;
    }

    public void setResults(ArrayList<MopListItem> results) {
        this.results = results;
    }

    /**
     * A non-null argument is split on commas, so "P1,P2" gives two codes; an empty string yields a
     * single empty code, which every raw type contains. With null the incentive codes from MopUtil
     * are used, and if those are blank the previous codes stay in place.
     */
    @Override
    public void setRedemptionFilters(String filters) {
        if (filters != null) {
            redemptionFilters = filters.split(",");
        } else {
            String incentivecodes = MopUtil.getIncentiveCodes(context);
            if (!Utils.isBlank(incentivecodes)) {
                redemptionFilters = incentivecodes.split(",");
            }
        }
    }

    /**
     * Raw comparator that casts both sides to MopListItem and delegates to compareToFeatured; the
     * other three comparators follow the same pattern with their own compare method.
     */
    static class FeaturedComparator implements Comparator {

        final MopBaseAdaptor adaptor;

        FeaturedComparator(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((MopListItem) lhs, (MopListItem) rhs);
        }

        public int compareItems(MopListItem lhs, MopListItem rhs) {
            return lhs.compareToFeatured(rhs);
        }
    }

    static class NewestComparator implements Comparator {

        final MopBaseAdaptor adaptor;

        NewestComparator(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((MopListItem) lhs, (MopListItem) rhs);
        }

        public int compareItems(MopListItem lhs, MopListItem rhs) {
            return lhs.compareToNewest(rhs);
        }
    }

    static class ExpiringComparator implements Comparator {

        final MopBaseAdaptor adaptor;

        ExpiringComparator(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((MopListItem) lhs, (MopListItem) rhs);
        }

        public int compareItems(MopListItem lhs, MopListItem rhs) {
            return lhs.compareToExpiring(rhs);
        }
    }

    static class AlphabeticComparator implements Comparator {

        final MopBaseAdaptor adaptor;

        AlphabeticComparator(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((MopListItem) lhs, (MopListItem) rhs);
        }

        public int compareItems(MopListItem lhs, MopListItem rhs) {
            return lhs.compareToAlphabetic(rhs);
        }
    }

    /**
     * Sort states remember which sort to repeat; apply calls the matching sortBy method, which
     * installs a new state object of the same kind.
     */
    static class AlphabeticState implements State {

        final MopBaseAdaptor adaptor;

        @Override
        public void apply() {
            this.adaptor.sortByAlphabetic();
        }

        AlphabeticState(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }
    }

    static class ExpiringState implements State {

        final MopBaseAdaptor adaptor;

        @Override
        public void apply() {
            this.adaptor.sortByExpiring();
        }

        ExpiringState(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }
    }

    static class FeaturedState implements State {

        final MopBaseAdaptor adaptor;

        @Override
        public void apply() {
            this.adaptor.sortByFeatured();
        }

        FeaturedState(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }
    }

    /**
     * Filter states work like sort states: apply re-runs the matching filter, which records a new
     * filter state and then reapplies the current sort.
     */
    public static class FilterInstoreState implements FilterState {

        final MopBaseAdaptor adaptor;

        @Override
        public void apply() {
            this.adaptor.filterInstore();
        }

        protected FilterInstoreState(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }
    }

    public static class FilterOnlineState implements FilterState {

        final MopBaseAdaptor adaptor;

        @Override
        public void apply() {
            this.adaptor.filterOnline();
        }

        protected FilterOnlineState(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }
    }

    interface FilterState {
        public void apply();
    }

    public static class NewestState implements State {

        final MopBaseAdaptor adaptor;

        @Override
        public void apply() {
            this.adaptor.sortByNewest();
        }

        protected NewestState(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }
    }

    public static class ShowAllState implements FilterState {

        final MopBaseAdaptor adaptor;

        @Override
        public void apply() {
            this.adaptor.showAll();
        }

        protected ShowAllState(MopBaseAdaptor adaptor2) {
            this.adaptor = adaptor2;
        }
    }

    interface State {
        public void apply();
    }
}
