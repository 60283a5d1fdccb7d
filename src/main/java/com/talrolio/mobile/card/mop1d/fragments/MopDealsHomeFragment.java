/*
 * Runs the main deals screen: a block list of non-featured offers, a sliding pager of featured
 * offers, and the tab and sort hooks that the base offer fragment calls. The block adapter is
 * created lazily in showOnlineTab and then reused, so anything that reads its offer count must run
 * after that call. Every tab and sort hook either builds the pager or, until MopUtil reports the
 * alert acknowledged, may show alert 200 instead. The hooks then report the current filter and
 * sort to MopSiteCat. On phones, showAllTab stores filter 257 and the All-filter default sort
 * stores sort 260 in the settings bundle.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.adaptor.MopAdapter;
import com.talrolio.mobile.card.mop1d.adaptor.MopBlockAdapter;
import com.talrolio.mobile.card.mop1d.adaptor.MopFeaturedAdaptor.MopFeaturedAdaptorBuilder;
import com.talrolio.mobile.card.mop1d.adaptor.SlidingPagerAdapter;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.listener.MopTopNavSelectorListener;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopListProvider;
import com.talrolio.mobile.card.mop1d.utils.MopSiteCat;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

/**
 * Main container fragment for offers
 * Includes top panel, gridview and pager. Top panel allowing the user to choose between a simple list view vs megablock view.
 * GridView, which shows offer deals based on the selection of top panel.Pager allows the user to scroll through the high value offers.
 * 
 */

public class MopDealsHomeFragment extends MopOffersBaseFragment {

    /**
     * Null until showOnlineTab first runs; after that it is reused and re-filtered on each call.
     */
    private MopBlockAdapter blockAdapter; // Stores the adapter used to display offer lists as blocks

    /**
     * Deals kept between visits of the deals home; MopHelper.clearDealsCache empties it.
     */
    public static java.util.ArrayList<MopListItem> cachedDeals;

    /**
     * The parent fragment must implement MopTopNavSelectorListener; it is sent 257 here and again
     * on every resume.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        getActivity();
        ((MopTopNavSelectorListener) getParentFragment()).onTopNavSelected(257);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The parent is notified before super.onResume, so it receives 257 before the base resume
     * logic runs.
     */
    @Override
    public void onResume() {
        ((MopTopNavSelectorListener) getParentFragment()).onTopNavSelected(257);
        super.onResume();
    }

    @Override
    protected void showAllTab() {
        // The feature pager is set up only once the alert is acknowledged; otherwise alert 200 is
        // shown in its place.
        if (MopUtil.isAlertAcknowledged(context)) {
            setupFeaturePager();
        } else {
            showAlert(200);
        }

        MopHelper.setFilterType(context.getString(R.string.mop_all));
        // showOnlineTab must run before the label is set, because it creates blockAdapter on first
        // use. For example, with 42 offers the label reads All(42).
        showOnlineTab();
        tabBar.allTabLabel.setText("All(" + blockAdapter.getOfferCount() + ")");
        MopSiteCat.trackAllDeals(context, MopUtil.getOfferListItems(context));

        // if not tablet then store the current filter option
        if (!Utils.isTablet(getActivity())) {
            // Only phones persist the filter, and putInt is skipped when there is no settings
            // bundle.
            filterOption = 257;
            if (getSettingsBundle() != null) {
                getSettingsBundle().putInt("selected_filter_option", filterOption);
            }
        }
    }

    @Override
    protected void configureDefaultSort() {
        // if the popup didnt occur setup the visual features
        if (MopUtil.isAlertAcknowledged(context) || !MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_all))) {
            setupFeaturePager();
        } else {
            showAlert(200);
        }

        // On the All filter this branch replaces the base default sort, since
        // super.configureDefaultSort is called only for other filters.
        if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_all))) {
            showOnlineTab();
            tabBar.allTabLabel.setText("All(" + blockAdapter.getOfferCount() + ")");
            MopSiteCat.trackAllDealsSort(context, MopUtil.getOfferListItems(context),
                    context.getString(R.string.mop_summary_list_sort_featured));
            // if not tablet then store the current sort option
            if (!Utils.isTablet(getActivity())) {
                // On phones, 260 is stored as the sort option, in the same way showAllTab stores
                // 257 as the filter.
                sortOption = 260;
                if (getSettingsBundle() != null) {
                    getSettingsBundle().putInt("selected_sort_option_index", sortOption);
                }
            }
        } else {
            super.configureDefaultSort();
        }
    }

    @Override
    protected void applyCategorySort() {
        // The base sort runs first, then the pager is rebuilt, then the sort is tracked against
        // the list for the active filter. All uses all offers, online uses the featured list, and
        // in-store uses the secondary list. Any other filter label is not tracked.
        super.applyCategorySort();

        setupFeaturePager();

        if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_all))) {
            MopSiteCat.trackAllDealsSort(context, MopUtil.getOfferListItems(context),
                    context.getString(R.string.mop_summary_list_sort_a_to_z));
        } else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_online))) {
            MopSiteCat.trackOnlineDealsSort(context, MopListProvider.getFeaturedList(),
                    context.getString(R.string.mop_summary_list_sort_a_to_z));
        } else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_instore))) {
            MopSiteCat.trackInStoreDealsSort(context, MopListProvider.getSecondaryList(),
                    context.getString(R.string.mop_summary_list_sort_a_to_z));
        }
    }

    @Override
    protected void applyRewardSort() {
        // Tracks with the newest-sort label; filter matching follows applyCategorySort.
        super.applyRewardSort();

        setupFeaturePager();

        if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_all))) {
            MopSiteCat.trackAllDealsSort(context, MopUtil.getOfferListItems(context),
                    context.getString(R.string.mop_summary_list_sort_newest));
        } else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_online))) {
            MopSiteCat.trackOnlineDealsSort(context, MopListProvider.getFeaturedList(),
                    context.getString(R.string.mop_summary_list_sort_newest));
        } else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_instore))) {
            MopSiteCat.trackInStoreDealsSort(context, MopListProvider.getSecondaryList(), context.getString(R.string.mop_summary_list_sort_newest));
        }
    }


    @Override
    protected void applyExpirySort() {
        // Tracks with the expiring-sort label; filter matching follows applyCategorySort.
        super.applyExpirySort();

        setupFeaturePager();

        if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_all))) {
            MopSiteCat.trackAllDealsSort(context, MopUtil.getOfferListItems(context),
                    context.getString(R.string.mop_summary_list_sort_expiring));
        } else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_online))) {
            MopSiteCat.trackOnlineDealsSort(context, MopListProvider.getFeaturedList(),
                    context.getString(R.string.mop_summary_list_sort_expiring));
        } else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_instore))) {
            MopSiteCat.trackInStoreDealsSort(context, MopListProvider.getSecondaryList(),
                    context.getString(R.string.mop_summary_list_sort_expiring));
        }
    }

    @Override
    public MopAdapter createMegaBlockAdapter() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // The mega-block view gets only non-featured offers, with setSortNewest(false).
        final MopAdapter adapter = new MopFeaturedAdaptorBuilder(activity, MopUtil.getNonFeaturedOffers(activity)).setSortNewest(false).build();

        return adapter;
    }

    /**
     * Used by the parent class to generate a pagerAdapter. This method will add all high value offers to pagerAdapter.
     * @return Returns the adapter for the pager.
     */
    @Override
    public PagerAdapter createPagerAdapter() {
        // readArguments runs before featurePanelMode is passed to the pager.
        readArguments();
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final ArrayList<MopListItem> offerList = new ArrayList<MopListItem>();
        offerList.addAll(showInStoreTab());
        // An empty list gives no pager: both the pagerAdapter field and the return value are null,
        // which callers must handle.
        if (offerList.size() >= 1) {
            pagerAdapter = new SlidingPagerAdapter(activity, featurePanelMode, offerList, null);

        } else {
            pagerAdapter = null;
        }

        return pagerAdapter;
    }

    /**
     * Binds the block adapter, creating it on first use, and shows it from the top.
     */
    private void showOnlineTab() {
        // Initialize the adapter with the non featured offers along with frequently visited category list, all category
        // list and theme list.
        if (blockAdapter == null) {
            // Built once; later calls reuse this adapter and only reapply cardTypeName as its
            // filter.
            blockAdapter = new MopBlockAdapter(context, MopUtil.getNonFeaturedOffers(context),
                    MopUtil.getFrequentPreferredCategories(context), MopUtil.loadOffers(context).getAllMrchCategory(),
                    MopUtil.loadOffers(context).getThemes(), getParentFragment());
        }
        blockAdapter.setFilter(cardTypeName);
        listView.setAdapter(blockAdapter);
        // Binding the adapter and selecting position 0 returns the list to its top on every call.
        listView.setSelection(0);
    }
}
