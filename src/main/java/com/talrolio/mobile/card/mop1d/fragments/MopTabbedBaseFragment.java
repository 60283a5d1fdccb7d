/*
 * Shows offers in a list whose header holds a featured pager, an All / In Store / Online tab bar
 * with sort options and an optional alert block, with subclasses supplying the adapters, the pager
 * adapter and the settings bundle. onCreateView inflates the header layout twice: the copy added
 * as a list header keeps its pager and tab bar invisible and hosts the alert block, while the
 * second copy holds the live tab bar and pager and is placed in the frame layout by refreshList.
 * Tab bar codes go through tabBarListener to one show or apply method, which gets an adapter from
 * createAdapter, applies the card type, location filter and sort, and updates the matching tab
 * label count. refreshList replays the chosen filter and sort from the fields (phones) or from the
 * "moplowerheader" preferences (tablets), and onScroll tracks an estimated scroll offset so
 * scrollHeaderDown, scrollHeaderUp and snapHeader can slide the second header copy.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.managealerts.ui.ManageAlertsLandingFragment;
import com.talrolio.mobile.card.mop1d.adaptor.MopAdapter;
import com.talrolio.mobile.card.mop1d.adaptor.MopBaseAdaptor;
import com.talrolio.mobile.card.mop1d.adaptor.MopBlockAdapter;
import com.talrolio.mobile.card.mop1d.adaptor.MopFeaturedAdaptor;
import com.talrolio.mobile.card.mop1d.adaptor.SlidingPagerAdapter;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.listener.MopTabBarListener;
import com.talrolio.mobile.card.mop1d.services.ExtraDetailRequest;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopSimpleArrayAdaptorMarkerInterface;
import com.talrolio.mobile.card.mop1d.utils.MopSiteCat;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.card.mop1d.view.MopContextualAlertBlock;
import com.talrolio.mobile.card.mop1d.view.MopTabBar;
import com.talrolio.mobile.card.mop1d.view.ZoomOutPageTransformer;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.widgets.CirclePageIndicator;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Abstract Base class for all MOP offers display views.
 * <P>
 * Shows a list of offers with a header holding the featured pager, the
 * All / In Store / Online tabs with sort options, and an optional alert block.
 */
public abstract class MopTabbedBaseFragment extends MopGestureBaseFragment
        implements AbsListView.OnScrollListener {

    /**
     * Uses the runtime class name, so log lines name the concrete subclass rather than this base
     * class.
     */
    private final String tag = this.getClass().getSimpleName();

    /**
     * ListView for the page.
     */
    protected ListView listView;

    /**
     * Adapter which supplies the offers shown in the list.
     */
    MopAdapter adapter;

    public static Bundle sharedBundle = null;

    /**
     * Layout which is made visible if no saved offers can be displayed
     */
    private static LinearLayout noSaveOfferLayout;

    /**
     * Handles tab and sort selections made in the tab bar.
     */
    protected MopTabBarListener tabBarListener;

    /**
     * Main tab bar
     */
    protected MopTabBar tabBar;

    /**
     * Card type filter selected in the tab bar, -1 if none.
     */
    protected int cardTypeFilter = -1;

    /**
     * Values for the currently selected card type.
     */
    protected String cardTypeName = null;

    /**
     * Pager showing the featured offers.
     */
    private ViewPager featurePager;

    /**
     * Dots for featurePager, bound in setupFeaturePager and hidden there when the pager has one
     * page or fewer.
     */
    CirclePageIndicator pageIndicator;

    /**
     * Need to keep a list in memory of currently listed items in case of rotation or other issues
     */
    protected ArrayList<MopListItem> items;

    /**
     * Saved List position.
     */
    protected int savedPosition;

    /**
     * Selected sort option, featured by default.
     */
    protected int sortOption = 260;

    /**
     * Selected filter option, all offers by default.
     */
    protected int filterOption = 257;

    /**
     * Current page of the featured pager.
     */
    protected int currentPage = 0;

    /**
     * Is pending page sync
     */
    boolean pendingPageSync = false;

    /**
     * The alert block
     */
    protected MopContextualAlertBlock alertBlock;

    /**
     * Control listening for press on 'Alerts' button
     */
    Runnable turnOnAlertRunnable = new Runnable() {
        @Override
        public void run() {
            // Inside the drawer activity the alerts screen opens directly; any other host saves a
            // deep link and goes to login first.
            if (context instanceof CardDrawerActivity) {
                openManageAlerts();
            } else {
                openLoginForAlerts(); 
            }
        }

    };

    /**
     * Fetched again in showAllTab and configureDefaultSort to read which child fragment is
     * current, which decides how the All count is taken.
     */
    private CardShareDataStore shareDataStore;

    /**
     * Current child fragment in mop page
     */
    private String currentChildFragment;

    /**
     * Type of the alert currently shown in the alert block.
     */
    int alertType;

    /**
     * Stores the dismissal of the alert and hides the alert block.
     */
    Runnable closeAlertRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses alertType as set by showAlert before this runnable was attached to the close
            // button.
            MopHelper.setAlertDismissedDate(context, System.currentTimeMillis(), alertType);
            com.talrolio.mobile.card.common.utils.Utils.log("storing close date ###################");
            hideAlertBlock();
        }
    };

    /**
     * Static, so it acts on the layout of whichever instance last ran onCreateView; it does
     * nothing once onDestroyView has cleared the reference.
     */
    public static void showNoSaveOffer() {
        if (noSaveOfferLayout != null) {
            noSaveOfferLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only if it still points at this view's layout, so a newer
        // instance that has since replaced it keeps its own.
        if (getView() != null
                && noSaveOfferLayout == getView().findViewById(R.id.no_save_offer)) {
            noSaveOfferLayout = null;
        }
        super.onDestroyView();
    }


    /**
     * Shows all offers: gets an adapter with createAdapter(false), applies the card type name and
     * showAll, scrolls back to the top and starts items as an empty list.
     */
    protected void showAllTab() {
        MopHelper.setFilterType(context.getString(R.string.mop_all));

        adapter = createAdapter(false);
        adapter.setRedemptionFilters(cardTypeName);
        adapter.showAll();
        listView.setAdapter(adapter);
        listView.setSelection(0);
        items = new ArrayList<MopListItem>();

        shareDataStore = CardShareDataStore.getInstance(context);
        currentChildFragment = (String) shareDataStore.getValue("current_mop_1d_children_fragment");
        // On the saved-offers child the All count comes from getCount, otherwise from
        // getResultCount.
        if ( currentChildFragment!=null && currentChildFragment.equalsIgnoreCase(MopSaveFragment.class.getSimpleName()) ) {
            tabBar.allTabLabel.setText("All(" + adapter.getCount() + ")");
        }
        else {
            tabBar.allTabLabel.setText("All(" + adapter.getResultCount() + ")");
        }

        // Phones keep the filter code (257 here) in the settings bundle so refreshList can replay
        // it; tablets rely on saveLowerHeaderState instead.
        if (!Utils.isTablet(context)) {
            filterOption = 257;
            if (getSettingsBundle() != null) {
                getSettingsBundle()
                        .putInt("selected_filter_option", filterOption);
            }
        }
    }

    /**
     * Same steps as showAllTab with filterInstore and code 258, except that the alert block is
     * hidden first and the count always comes from getResultCount.
     */
    private void showInStoreTab() {
        hideAlertBlock();
        MopHelper.setFilterType(context.getString(R.string.mop_instore));

        adapter = createAdapter(false);
        adapter.setRedemptionFilters(cardTypeName);
        listView.setAdapter(adapter);
        adapter.filterInstore();
        listView.setSelection(0);

        tabBar.inStoreTabLabel.setText("In Store(" + adapter.getResultCount() + ")");

        if (!Utils.isTablet(context)) {
            filterOption = 258;
            if (getSettingsBundle() != null) {
                getSettingsBundle()
                        .putInt("selected_filter_option", filterOption);
            }
        }
    }

    /**
     * Same steps as showInStoreTab but with filterOnline, the Online label and filter code 259.
     */
    private void showOnlineTab() {
        hideAlertBlock();
        MopHelper.setFilterType(context.getString(R.string.mop_online));

        adapter = createAdapter(false);
        adapter.setRedemptionFilters(cardTypeName);
        listView.setAdapter(adapter);
        adapter.filterOnline();

        listView.setSelection(0);
        tabBar.onlineTabLabel.setText("Online(" + adapter.getResultCount() + ")");

        if (!Utils.isTablet(context)) {
            filterOption = 259;
            if (getSettingsBundle() != null) {
                getSettingsBundle()
                        .putInt("selected_filter_option", filterOption);
            }
        }
    }

    /**
     * Sets up a new adapter with the default featured sorting and updates the tab counts.
     */
    protected void configureDefaultSort() {
        Log.v(tag, "CockedTabFeature()");

        // createAdapter(false) may keep the current non-simple adapter or pick the mega-block one,
        // unlike the other sorts, which force the simple adapter.
        adapter = createAdapter(false);
        adapter.setRedemptionFilters(cardTypeName);

        listView.setAdapter(adapter);

        // Reapplies the location filter stored in MopHelper, so changing the sort keeps the subset
        // of the active tab.
        applyAdapterFilter();

        adapter.sortByFeatured();

        adapter.refreshFilter();

        // Rebuilds items from MopUtil's offer list; unlike showAllTab, the list is filled, not
        // left empty.
        items = new ArrayList<MopListItem>();
        items.addAll(MopUtil.getOfferListItems(context));

        shareDataStore = CardShareDataStore.getInstance(context);
        currentChildFragment = (String) shareDataStore.getValue("current_mop_1d_children_fragment");
        // Only the label of the tab matching the stored filter label is refreshed; the other
        // labels keep their earlier counts.
        if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_online))) {
            tabBar.onlineTabLabel.setText("Online(" + adapter.getResultCount() + ")");
        }
        else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_instore))) {
            tabBar.inStoreTabLabel.setText("In Store(" + adapter.getResultCount() + ")");
        }
        else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_all))) {
            if ( currentChildFragment!=null && currentChildFragment.equalsIgnoreCase(MopSaveFragment.class.getSimpleName()) ) {
                tabBar.allTabLabel.setText("All(" + adapter.getCount() + ")");
            }
            else {
                tabBar.allTabLabel.setText("All(" + adapter.getResultCount() + ")");
            }
            
        }

        // On phones the featured sort code 260 goes into the settings bundle under the sort key.
        if (!Utils.isTablet(context)) {
            sortOption = 260;
            if (getSettingsBundle() != null) {
                getSettingsBundle().putInt("selected_sort_option_index", sortOption);
            }
        }
    }

    protected void applyCategorySort() {
        // Passing true forces the simple adapter; the list is then filtered by location and sorted
        // alphabetically, with code 261.
        adapter = createAdapter(true);
        adapter.setRedemptionFilters(cardTypeName);

        listView.setAdapter(adapter);

        applyAdapterFilter();

        adapter.sortByAlphabetic();

        items = new ArrayList<MopListItem>();
        items.addAll(MopUtil.getOfferListItems(context));

        if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_online))) {
            tabBar.onlineTabLabel.setText("Online(" + adapter.getResultCount() + ")");
        }

        else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_instore))) {
            tabBar.inStoreTabLabel.setText("In Store(" + adapter.getResultCount() + ")");
        }

        else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_all))) {
            tabBar.allTabLabel.setText("All(" + adapter.getResultCount() + ")");
        }

        if (!Utils.isTablet(context)) {
            sortOption = 261;
            if (getSettingsBundle() != null) {
                getSettingsBundle().putInt("selected_sort_option_index", sortOption);
            }
        }
    }

    /**
     * Like applyCategorySort but sorted by newest and stored as sort code 262.
     */
    protected void applyRewardSort() {
        adapter = createAdapter(true);
        adapter.setRedemptionFilters(cardTypeName);

        listView.setAdapter(adapter);

        applyAdapterFilter();
        adapter.sortByNewest();

        items = new ArrayList<MopListItem>();
        items.addAll(MopUtil.getOfferListItems(context));

        if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_online))) {
            tabBar.onlineTabLabel.setText("Online(" + adapter.getResultCount() + ")");
        }

        else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_instore))) {
            tabBar.inStoreTabLabel.setText("In Store(" + adapter.getResultCount() + ")");
        }

        else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_all))) {
            tabBar.allTabLabel.setText("All(" + adapter.getResultCount() + ")");
        }

        if (!Utils.isTablet(context)) {
            sortOption = 262;
            if (getSettingsBundle() != null) {
                getSettingsBundle().putInt("selected_sort_option_index", sortOption);
            }
        }
    }

    /**
     * Like applyCategorySort but sorted by expiry and stored as sort code 263.
     */
    protected void applyExpirySort() {
        adapter = createAdapter(true);
        adapter.setRedemptionFilters(cardTypeName);

        listView.setAdapter(adapter);

        applyAdapterFilter();
        adapter.sortByExpiring();

        items = new ArrayList<MopListItem>();
        items.addAll(MopUtil.getOfferListItems(context));

        if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_online))) {
            tabBar.onlineTabLabel.setText("Online(" + adapter.getResultCount() + ")");
        }

        else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_instore))) {
            tabBar.inStoreTabLabel.setText("In Store(" + adapter.getResultCount() + ")");
        }

        else if (MopHelper.getFilterLabel(context).equalsIgnoreCase(
                context.getString(R.string.mop_all))) {
            tabBar.allTabLabel.setText("All(" + adapter.getResultCount() + ")");
        }

        if (!Utils.isTablet(context)) {
            sortOption = 263;
            if (getSettingsBundle() != null) {
                getSettingsBundle().putInt("selected_sort_option_index", sortOption);
            }
        }

    }

    /**
     * The Feature Frame
     */
    private FrameLayout featureFrame;

    /**
     * List header copy of the header layout; its pager container and tab bar are made invisible
     * and it carries the alert block.
     */
    private ViewGroup headerView;

    /**
     * Second copy of the same layout, holding the tab bar and pager the user sees; refreshList
     * puts it in featureFrame and the scroll methods move it with scrollTo.
     */
    private ViewGroup featureHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.mop_deals_fragment, null);

        listView = (ListView) fragment.findViewById(R.id.mop_deals_fragment_listview);
        featureFrame = (FrameLayout) fragment.findViewById(R.id.mop_deals_fragment_FL);
        noSaveOfferLayout = (LinearLayout) fragment.findViewById(R.id.no_save_offer);

        // The header view
        headerView = (ViewGroup) inflater.inflate(R.layout.mop_deals_fragment_featureheader,
                null);
        featureHeaderView = (ViewGroup) inflater.inflate(
                R.layout.mop_deals_fragment_featureheader, null);

        // Context comes from the activity manager's active activity, not getActivity(), and the
        // rest of the class uses this field.
        context = DiscoverActivityManager.getActiveActivity();

        listView.setDivider(null);
        tabBarListener = new MopTabBarListener() {

            @Override
            public void onTabSelected(final int TAB) {
                // 257-259 are the filter tabs, 260-263 the sort options
                switch (TAB) {
                    // On phones a filter tab resets the sort to featured (260) in the settings
                    // bundle, unless refreshList is replaying saved state with
                    // suppressFilterCallback set, which keeps the saved sort.
                    case 257:
                        if (!Utils.isTablet(context) && !suppressFilterCallback) {
                            sortOption = 260;
                            getSettingsBundle().putInt("selected_sort_option_index",
                                    sortOption);
                        }
                        showAllTab();
                        break;

                    case 258:
                        if (!Utils.isTablet(context) && !suppressFilterCallback) {
                            sortOption = 260;
                            getSettingsBundle().putInt("selected_sort_option_index",
                                    sortOption);
                        }
                        showInStoreTab();
                        break;

                    case 259:
                        if (!Utils.isTablet(context) && !suppressFilterCallback) {
                            sortOption = 260;
                            getSettingsBundle().putInt("selected_sort_option_index",
                                    sortOption);
                        }
                        showOnlineTab();
                        break;
                    // Sort codes: 260 featured, 261 alphabetic, 262 newest, 263 expiring; each
                    // keeps the current location filter.
                    case 260:
                        configureDefaultSort();
                        break;
                    case 261:
                        applyCategorySort();
                        break;
                    case 262:
                        applyRewardSort();
                        break;
                    case 263:
                        applyExpirySort();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabSelectedWithTitle(int tab, String title) {
                // Keeps the title as the card type name used by every later setRedemptionFilters
                // call and the code as cardTypeFilter, then dispatches the code like a plain tab.
                cardTypeName = title;
                cardTypeFilter = tab;
                adapter = createAdapter(false);
                System.out.println("Card Type Filter " + title);
                adapter.setRedemptionFilters(title);

                onTabSelected(tab);
            }

        };

        // This first tab bar belongs to the list header copy; it gets the same listener before the
        // header is added to the list.
        tabBar = (MopTabBar) headerView.findViewById(R.id.mop_deals_fragment_tabbar);
        tabBar.setListener(tabBarListener);
        listView.addHeaderView(headerView);

        // INVISIBLE rather than GONE, so the list header still takes up the pager's and tab bar's
        // space while the visible copies live in featureHeaderView.
        headerView.findViewById(R.id.featuredPagerContainerId).setVisibility(View.INVISIBLE);
        headerView.findViewById(R.id.mop_deals_fragment_tabbar).setVisibility(View.INVISIBLE);

        // Alert block shown inside the list header
        alertBlock = new MopContextualAlertBlock(getActivity());
        // The alert block sits at the end of the list header and stays GONE until showAlert.
        headerView.addView(alertBlock);
        alertBlock.setVisibility(View.GONE);

        // tabBar now points at featureHeaderView's tab bar, so label updates and selection from
        // here on go to that copy.
        tabBar = (MopTabBar) featureHeaderView.findViewById(R.id.mop_deals_fragment_tabbar);
        featurePager = (ViewPager) featureHeaderView
                .findViewById(R.id.mop_deals_fragment_featurepager);
        pageIndicator = (CirclePageIndicator) featureHeaderView.findViewById(R.id.indicator);

        tabBar.setListener(tabBarListener);
        // This fragment's onScroll and onScrollStateChanged drive the sliding of
        // featureHeaderView.
        listView.setOnScrollListener(this);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, 
                    final long id) {
                // No action when a featured or block adapter is set; per the existing note those
                // adapters handle their own clicks.
                if ((adapter instanceof MopFeaturedAdaptor)
                        || (adapter instanceof MopBlockAdapter)) {
                    // Block adapters handle their own clicks.
                } else {

                    // Header rows carry no OffersExtraItem data, so the instanceof check below
                    // lets only offer rows through.
                    final MopListItem item = (MopListItem) parent
                            .getItemAtPosition(position);


                    if (item instanceof OffersExtraItem
                            ) {
                        // In the drawer activity the request uses requestOfferDetails without a
                        // key; elsewhere it uses requestExtraDetail with the key from
                        // MopHelper.getEncAcctKey2; JSON errors are only printed.
                        if(getActivity() instanceof CardDrawerActivity){
                            try {
                                new ExtraDetailRequest((CardDrawerActivity)context, null,
                                        context).requestOfferDetails((OffersExtraItem) item);
                            } catch(JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            try {
                                new ExtraDetailRequest((ActionBarBaseActivity)context,
                                        MopHelper.getEncAcctKey2(context),context).requestExtraDetail((OffersExtraItem)item);
                             
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        if(!(getActivity() instanceof CardDrawerActivity)){
            // Outside the drawer activity this fragment handles the touch gestures itself.
            fragment.setOnTouchListener(touchListener);
            // Asks parent views not to intercept the list's touch events, so the gesture listener
            // gets them.
            listView.setOnTouchListener(touchListener);
            listView.requestDisallowInterceptTouchEvent(true);
        }

        return fragment;
    }

    @Override
    public void onFragmentStart() {
        // Reads the flag left in the share store before refreshList, which uses
        // navigatedFromDetail on the tablet path, then clears it so the next start does not count
        // as a return from detail.
        final CardShareDataStore store = CardShareDataStore.getInstance(context);
        if (store.getValue("navigatedFromDetail") != null) {
            navigatedFromDetail = (Boolean) store.getValue("navigatedFromDetail");
        }

        refreshList();
        store.putValue("navigatedFromDetail", Boolean.valueOf(false));

    }

    @Override
    public void onFragmentStop() {
        listView.setVisibility(View.GONE);
    }

    /**
     * The list is rebuilt here only when MopUtil already holds offers; a null or empty offer list
     * leaves it untouched.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Context is normally set in onCreateView; it is looked up again if still null.
        if (context == null) {
            context = DiscoverActivityManager.getActiveActivity();
        }

        final boolean offersPopulated = MopUtil.getOfferListItems(context) != null
                && MopUtil.getOfferListItems(context).size() != 0;

        if (offersPopulated) {
            // refresh deals list
            refreshList();
        }
    }

    private void openManageAlerts() {

        // The isFromDeals flag goes to the alerts fragment as an argument before it is shown
        // through the host activity.
        final ManageAlertsLandingFragment fragmentToLoad = new ManageAlertsLandingFragment();
        final Bundle bundleToPass = new Bundle();
        bundleToPass.putSerializable("isFromDeals", true);
        fragmentToLoad.setArguments(bundleToPass);
        ((DiscoverBaseActivity) context).makeFragmentVisible(fragmentToLoad);

    }
    
    final void openLoginForAlerts(){
        // Set up the deeplink then nav to the login page.
        DeepLinkUtils handler = new DeepLinkUtils(context);
        handler.saveDeepLink("mopalertprelogin", "linktoalerts", false);
        FacadeFactory.getLoginFacade().navToLogin(context);
    }

    /**
     * alertBlock exists only after onCreateView, hence the null check.
     */
    public void hideAlertBlock() {
        if (alertBlock != null) {
            alertBlock.setVisibility(View.GONE);
        }
    }

    /**
     *     
     * @param type - type of the alert to display
     */
    public void showAlert(final int type) {
        // Alerts show only when hosted in the drawer activity; alertType is set before the close
        // runnable, which reads it, is attached.
        if (context instanceof CardDrawerActivity) {
            if (alertBlock != null) {
                alertType = type;
                alertBlock.setVisibility(View.VISIBLE);
                alertBlock.setUpAlertModal(type);
                alertBlock.setCloseAlertBtn(closeAlertRunnable);
                alertBlock.setTurnOnAlertBtn(turnOnAlertRunnable);
            }

        }
    }

    /**
     * Returns the adapter to use, reusing the current one when it fits the requested mode.
     *
     * @param purgeCache forces the simple adapter
     * @return the adapter for the list
     */
    public MopAdapter createAdapter(final boolean purgeCache) {

        // Simple mode (below Honeycomb or purgeCache true) keeps the current adapter only if it
        // has the simple marker interface, else builds a simple one. Advanced mode keeps a current
        // non-simple adapter, else tries createMegaBlockAdapter and falls back to the simple one.
        // A null simple adapter throws IllegalStateException. Example: after applyCategorySort
        // leaves a simple adapter, configureDefaultSort on Honeycomb or later moves to the
        // mega-block adapter.
        MopAdapter result = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || purgeCache) {
            // force simple mode.
            if ((adapter == null) || !(adapter instanceof MopSimpleArrayAdaptorMarkerInterface)) {
                if (createSimpleAdapter() == null) {
                    throw new IllegalStateException();
                }

                result = createSimpleAdapter();
            } else {
                result = adapter;
            }
        } else {
            Log.v(tag, "Using an advanced adapter.");

            if ((adapter == null) || (adapter instanceof MopSimpleArrayAdaptorMarkerInterface)) {

                if (createMegaBlockAdapter() != null) {
                    Log.v(tag, "Using megablcok");

                    result = createMegaBlockAdapter();
                } else {
                    if (createSimpleAdapter() == null) {
                        throw new IllegalStateException();
                    }

                    Log.v(tag, "Using simple adapter");

                    result = createSimpleAdapter();
                }
            } else {
                Log.v(tag, "Using cached adapter");
                result = adapter;
            }
        }

        return result;
    }

    /**
     * Decides whether setupFeaturePager builds the pager or hides its containers.
     */
    public abstract boolean hasFeaturedContent();

    /**
     * Sets up the featured pager, or hides it if there is no featured content.
     */
    public void setupFeaturePager() {
        // With featured content, a non-null pager adapter is attached; with none, or a null
        // adapter, the pager container is hidden in both header copies.
        if (hasFeaturedContent()) {
            final SlidingPagerAdapter pagerAdapter = (SlidingPagerAdapter) createPagerAdapter();

            if (pagerAdapter != null) {
                featurePager.setAdapter(pagerAdapter);

                // With several pages the pager and indicator return to currentPage; with one page
                // the indicator is still bound but hidden.
                if (pagerAdapter.getCount() > 1) {

                    featurePager.setCurrentItem(currentPage);
                    pageIndicator.setViewPager(featurePager);
                    pageIndicator.setCurrentItem(currentPage);
                } else {
                    pageIndicator.setViewPager(featurePager);
                    pageIndicator.setVisibility(View.GONE);
                }

                featurePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Remembers the page for the next setupFeaturePager, reports it with
                        // MopSiteCat using the page's offer id and featured flag, and marks the
                        // indicator for syncing.
                        currentPage = position;
                        String offerid = pagerAdapter.getOfferIdAt(position);
                        boolean isVideo = pagerAdapter.isFeaturedAt(position);

                        MopSiteCat.trackFeaturedNavigation(context, offerid, isVideo);
                        pendingPageSync = true;
                    }

                    @Override
                    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        switch (state) {
                            case ViewPager.SCROLL_STATE_IDLE:
                                // The indicator is moved to the new page only once scrolling goes
                                // idle, not during the swipe.
                                if (pendingPageSync) {
                                    pageIndicator.setCurrentItem(currentPage);
                                    pendingPageSync = false;
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });

                // True asks ViewPager to draw pages in reverse order while the transformer runs.
                featurePager.setPageTransformer(true, new ZoomOutPageTransformer());
            } else {
                headerView.findViewById(R.id.featuredPagerContainerId)
                        .setVisibility(View.GONE);
                featureHeaderView.findViewById(R.id.featuredPagerContainerId).setVisibility(
                        View.GONE);
            }
        } else {
            headerView.findViewById(R.id.featuredPagerContainerId).setVisibility(View.GONE);
            featureHeaderView.findViewById(R.id.featuredPagerContainerId).setVisibility(View.GONE);
        }

    }

    /**
     * Must return a SlidingPagerAdapter or null, since setupFeaturePager casts the result.
     */
    public abstract PagerAdapter createPagerAdapter();

    /**
     * Phones store the chosen filter and sort here under "selected_filter_option" and
     * "selected_sort_option_index".
     */
    public abstract Bundle getSettingsBundle();

    public abstract MopAdapter createMegaBlockAdapter();

    /**
     * Used whenever simple mode is needed and as the fallback for the mega-block adapter; a null
     * return makes createAdapter throw.
     */
    public abstract MopBaseAdaptor createSimpleAdapter();

    /**
     * Checked in refreshList: "dlhmnew" selects sort 262 and "dlsvexp" selects sort 263 before the
     * saved state is restored.
     */
    protected String deepLinkType;

    /**
     * Full pixel height the floating header can be revealed by: the measured first child's height
     * plus 10.
     */
    private int featureHeight = 0;

    /**
     * Pixels of featureHeaderView revealed: featureHeight means fully shown (scrollTo 0), 0 means
     * scrolled fully off.
     */
    private int scrolledOffset = 0;

    /**
     * Counts scroll events with a non-zero first child top; at 1 the header sizes are measured,
     * then it moves past 1 so they are measured once.
     */
    private int scrollEventCount = 0;

    /**
     * Estimated absolute scroll: the first child's hidden part plus cached heights of earlier
     * positions.
     */
    private int scrollY = 0;

    private int previousScrollY = 0;

    /**
     * Heights of list positions as they were seen first visible; positions not yet seen add
     * nothing to scrollY.
     */
    private Dictionary<Integer, Integer> itemHeights = new Hashtable<Integer, Integer>();

    private int previousFirstVisible;

    private int previousTop = 0;

    private int featurePagerHeight = 0;

    /**
     * Revealed amount at which the tab bar is fully shown and the pager hidden: featureHeight
     * minus the pager height.
     */
    private int pagerScrollThreshold = 0;

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            int totalItemCount) {

        final View c = view.getChildAt(0);
        // Example: first visible position 2 with top -30 and cached heights 400 and 120 for
        // positions 0 and 1 gives scrollY = 30 + 400 + 120 = 550.
        final int scrollTop = c == null ? 0 : c.getTop();

        final View cc = view.getChildAt(0);
        scrollY = cc == null ? 0 : -cc.getTop();
        itemHeights.put(view.getFirstVisiblePosition(), cc == null ? 0 : cc.getHeight());
        for (int i = 0; i < view.getFirstVisiblePosition(); ++i) {
            if (itemHeights.get(i) != null) {
                scrollY += itemHeights.get(i);
            }
        }

        if (scrollTop != 0) {
            scrollEventCount++;
        }

        if (scrollEventCount == 1) {

            // Example: a first child 500 high holding a 300-high pager gives featureHeight 510 and
            // pagerScrollThreshold 210.
            scrolledOffset = c == null ? 0 : c.getHeight() + 10;

            featureHeight = scrolledOffset;
            if (c != null) {
                View childFpager = c.findViewById(R.id.mop_deals_fragment_featurepager);
                this.featurePagerHeight = childFpager == null ? 0 : childFpager.getHeight();
                this.pagerScrollThreshold = featureHeight - featurePagerHeight;
            }

            scrollEventCount++;

        }

        // In the same row, a rising top means content moving down, which reveals the header; a
        // lower first position also reveals it, and any other case hides it.
        if (firstVisibleItem == previousFirstVisible) {
            // Going down
            if (scrollTop > previousTop) {
                scrollHeaderDown();
            } // going up
            else {
                scrollHeaderUp();

            }
        } else if (firstVisibleItem < previousFirstVisible) {
            // Going down
            scrollHeaderDown();
        } else {
            // Going up
            scrollHeaderUp();
        }
        // Saved for the next event, which compares against them to get direction and distance.
        previousTop = scrollTop;
        previousFirstVisible = firstVisibleItem;
        previousScrollY = scrollY;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
                // When scrolling stops the header snaps so at least the tab bar is showing.
                snapHeader();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;

        }

    }

    /**
     * Reveals by how far scrollY dropped. Past the pager height the reveal stops at
     * pagerScrollThreshold, keeping the pager hidden; nearer the top it can reach featureHeight.
     * Example: threshold 210, offset 200, amount 30 gives 230, so scrollTo(0, 510 - 210 = 300) and
     * the offset is clamped to 210.
     */
    public void scrollHeaderDown() {
        int scrollAmount = previousScrollY - scrollY;

        if (scrollY > featurePagerHeight) {
            // Keep the pager scrolled off, only reveal the tab bar
            if (scrolledOffset < pagerScrollThreshold) {

                scrolledOffset += scrollAmount;

                if (pagerScrollThreshold - scrolledOffset > 0) {
                    featureHeaderView.scrollTo(0, featureHeight - scrolledOffset);
                } else {
                    featureHeaderView.scrollTo(0, featureHeight - pagerScrollThreshold);
                }

                if (scrolledOffset > pagerScrollThreshold) {
                    scrolledOffset = pagerScrollThreshold;
                }

            }
        } else {

            if (scrolledOffset < featureHeight) {

                scrolledOffset += scrollAmount;

                if (featureHeight - scrolledOffset > 0) {
                    featureHeaderView.scrollTo(0, featureHeight - scrolledOffset);
                } else {
                    featureHeaderView.scrollTo(0, 0);
                }

                if (scrolledOffset > featureHeight) {
                    scrolledOffset = featureHeight;
                }

            }

        }

    }

    /**
     * Hides the header by how far scrollY grew, clamping scrolledOffset at 0; once at 0 it is
     * pinned fully off at featureHeight. Example: featureHeight 510, offset 100, amount 40 gives
     * 60 and scrollTo(0, 450).
     */
    public void scrollHeaderUp() {
        int scrollAmount = scrollY - previousScrollY;

        if (scrolledOffset > 0) {
            scrolledOffset -= scrollAmount;

            if (featureHeight - scrolledOffset > 0) {
                featureHeaderView.scrollTo(0, featureHeight - scrolledOffset);
            } else {
                featureHeaderView.scrollTo(0, 0);
            }

            if (scrolledOffset < 0) {
                scrolledOffset = 0;
            }
        } else {
            featureHeaderView.scrollTo(0, featureHeight);
        }
    }

    /**
     * Raises any reveal below pagerScrollThreshold up to it, so the tab bar is fully shown; a
     * larger reveal is left as is. Example: offset 50, threshold 210 gives scrollTo(0, 300).
     */
    public void snapHeader() {
        if (scrolledOffset < pagerScrollThreshold) {
            scrolledOffset = pagerScrollThreshold;
            featureHeaderView.scrollTo(0, featureHeight - scrolledOffset);
        }
    }

    /**
     * True only while refreshList replays the phone filter, so the listener does not reset the
     * saved sort to featured.
     */
    boolean suppressFilterCallback;

    /**
     * Rebuilds the list and restores the selected tab and sort option.
     */
    public void refreshList() {

        setupFeaturePager();
        adapter = createAdapter(false);
        listView.setAdapter(adapter);
        // Removing first avoids adding a view that already has a parent, which addView rejects,
        // and leaves exactly one copy in the frame.
        featureFrame.removeView(featureHeaderView);
        featureFrame.addView(featureHeaderView);

        if (deepLinkType != null && deepLinkType.equalsIgnoreCase("dlhmnew")) {
            tabBarListener.onTabSelected(262);
            tabBar.selectSort(1);

        } else if (deepLinkType != null && deepLinkType.equalsIgnoreCase("dlsvexp")) {
            tabBarListener.onTabSelected(263);
            tabBar.selectSort(2);
        }

        if (!Utils.isTablet(context)) {
            // Example: filterOption 259 and sortOption 262 replay the Online filter, then select
            // sort index 1 and tab position 2.
            suppressFilterCallback = true;
            tabBarListener.onTabSelected(filterOption);
            suppressFilterCallback = false;
            tabBar.selectSort(sortOptionToTabIndex(sortOption));
            tabBar.setSelected(filterToTabIndex(filterOption));
        } else if (hasSavedLowerHeaderState() && navigatedFromDetail) {

            // Tablet returning from a detail screen: sort and filter come from the values
            // saveLowerHeaderState wrote in onStop.
            final SharedPreferences prefs = getActivity().getSharedPreferences(
                    "moplowerheader", Context.MODE_PRIVATE);

            tabBar.selectSort(prefs.getInt("sortSelection", 0));

            // Saved codes 257, 258 and 259 map to tab positions 0, 1 and 2; any other code
            // restores no tab but still clears navigatedFromDetail.
            if (prefs.getInt("lowerheaderindex", 257) == 257) {
                Log.i("LOWERHEADER_INDEX ALL", "LOWERHEADER_INDEX ALL");
                tabBarListener.onTabSelected(prefs.getInt("lowerheaderindex",
                        257));
                tabBar.setSelected(0);
                tabBar.setSelectedIndex(257);

            } else if (prefs.getInt("lowerheaderindex", 257) == 258) {
                Log.i("LOWERHEADER_INDEX INSTORE", "LOWERHEADER_INDEX INSTORE");
                tabBarListener.onTabSelected(prefs.getInt("lowerheaderindex",
                        258));
                tabBar.setSelected(1);
                tabBar.setSelectedIndex(258);
            } else if (prefs.getInt("lowerheaderindex", 257) == 259) {
                Log.i("LOWERHEADER_INDEX ONLINE", "LOWERHEADER_INDEX ONLINE");
                tabBarListener.onTabSelected(prefs.getInt("lowerheaderindex",
                        259));
                tabBar.setSelected(2);
                tabBar.setSelectedIndex(259);
            }

            navigatedFromDetail = false;

        } else if (hasSavedLowerHeaderState()) {
            getActivity().getSharedPreferences("moplowerheader", Context.MODE_PRIVATE);
            // Without a return from detail the tablet uses this instance's filterOption and
            // sortOption rather than the stored values.
            tabBarListener.onTabSelected(filterOption);
            tabBar.selectSort(sortOptionToTabIndex(sortOption));
            tabBar.setSelected(filterToTabIndex(filterOption));
        }

        else {
            // No saved state: the All tab (257, position 0) is selected.
            tabBar.setSelectedIndex(257);
            tabBarListener.onTabSelected(257);
            tabBar.setSelected(0);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the adapter makes the next createAdapter build a fresh one instead of reusing
        // it.
        adapter = null;

        saveLowerHeaderState();
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    public void saveLowerHeaderState() {
        // The "lowerheaderstate" key written here is the one hasSavedLowerHeaderState checks;
        // commit writes synchronously.
        final SharedPreferences.Editor prefs = getActivity().getSharedPreferences(
                "moplowerheader", Context.MODE_PRIVATE).edit();
        prefs.putInt("lowerheaderstate", tabBar.getSelectedTab());
        prefs.putInt("lowerheaderindex", tabBar.getSelectedIndex());
        prefs.putInt("sortSelection", tabBar.getSelectedSort());
        prefs.commit();

    }

    public boolean hasSavedLowerHeaderState() {
        final SharedPreferences prefs = getActivity().getSharedPreferences(
                "moplowerheader", Context.MODE_PRIVATE);

        if (prefs.contains("lowerheaderstate")) {
            return true;
        }

        return false;
    }


    /**
     * The check is case-sensitive, and any label other than in-store or online shows all offers.
     */
    public void applyAdapterFilter() {
        // Apply location filtering.
        if (MopHelper.getFilterLabel(context).equals(context.getString(R.string.mop_instore))) {
            adapter.filterInstore();
        } else if (MopHelper.getFilterLabel(context).equals(
                context.getString(R.string.mop_online))) {
            adapter.filterOnline();
        } else {
            adapter.showAll();
        }

    }

    /**
     * Clears the card type filter.
     *
     * @return whether a card type filter was set
     */
    public boolean consumeFilterState() {
        // True when either a card type code other than -1 or a non-empty name was set; both are
        // then cleared, so a second call returns false.
        boolean result = cardTypeFilter != -1 || (cardTypeName != null && !cardTypeName.isEmpty());
        cardTypeFilter = -1;
        cardTypeName = null;
        return result;
    }

    /**
     * Set from the share store in onFragmentStart and read and cleared by the tablet path of
     * refreshList.
     */
    private boolean navigatedFromDetail = false;

    /**
     * Maps a sort option to its index in the tab bar's sort selector.
     *
     * @param sortOption
     * @return
     */
    public int sortOptionToTabIndex(final int sortOption) {
        // 262 maps to 1, 263 to 2 and 261 to 3; 260 and any unknown code map to 0.
        int result = 0;
        switch (sortOption) {
            case 261:
                result = 3;
                break;
            case 263:
                result = 2;
                break;
            case 262:
                result = 1;
                break;
        }
        return result;
    }

    public int filterToTabIndex(final int filterOption) {
        // 258 maps to 1 and 259 to 2; 257 and any unknown code map to 0.
        int result = 0;
        switch (filterOption) {
            case 258:
                result = 1;
                break;
            case 259:
                result = 2;
                break;
        }
        return result;
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.i(tag, "--onConfigurationChanged()--");

    }

}
