/*
 * Abstract base for tabbed offer screens that builds the list adapter and the featured pager from
 * the offer items MopUtil returns, narrowed by a sort category or theme code. readArguments is the
 * shared first step: both createSimpleAdapter and createPagerAdapter call it. On phones it fills
 * missing values and the sort, filter and page selections from the static savedState bundle.
 * onConfigurationChanged writes the current values back into that bundle and, on phones, into the
 * "moplowerheader" preferences. onResume creates the bundle when it is null, and because it is
 * static the values carry over to the next instance.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.talrolio.mobile.card.mop1d.adaptor.MopBaseAdaptor;
import com.talrolio.mobile.card.mop1d.adaptor.MopSortAdaptor;
import com.talrolio.mobile.card.mop1d.adaptor.SlidingPagerAdapter;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class MopOffersBaseFragment extends MopTabbedBaseFragment {
    /**
     * Both names come from MopDealsHomeFragment, so every subclass carries the same value.
     */
    protected final String simpleName = MopDealsHomeFragment.class
            .getSimpleName();
    protected static final String TAG = MopDealsHomeFragment.class
            .getSimpleName();
    protected ArrayList<MopListItem> sortCategoryItems = new ArrayList<MopListItem>();
    protected ArrayList<MopListItem> themeItems = new ArrayList<MopListItem>();
    protected String featurePanelMode;
    /**
     * Static cap read by showInStoreTab; changing it affects every instance.
     */
    public static int maxFeaturedItems = 9;
    protected SlidingPagerAdapter pagerAdapter;
    /**
     * Static and overwritten with each item's list inside filterBySortCategory, so afterwards it
     * holds only the last item's categories; themeCodes below behaves the same in
     * filterByThemeCode.
     */
    protected static ArrayList<String> merchantCategories = new ArrayList<String>();
    protected static ArrayList<String> themeCodes = new ArrayList<String>();
    protected String sortCategory;
    protected String themeCode;
    /**
     * Static bundle shared by all subclasses; it is null until the first onResume and is set back
     * to null by MopMasterFragment.populateContent.
     */
    public static Bundle savedState = null;

    public MopOffersBaseFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean hasFeaturedContent() {
        return true;
    }

    /**
     * Keeps OffersExtraItem entries whose feature indicator is set, in list order, stopping at
     * maxFeaturedItems; for example 12 flagged offers give the first 9. It returns null when there
     * are no offers and an empty list when there are offers but none is flagged.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<MopListItem> showInStoreTab() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final ArrayList<MopListItem> featurePanel = new ArrayList<MopListItem>();
        final ArrayList<MopListItem> merchant = new ArrayList<MopListItem>();
        merchant.addAll(MopUtil.getOfferListItems(activity));
        if (merchant != null && merchant.size() > 0) {
            for (final MopListItem item : merchant) {
                if (item instanceof OffersExtraItem) {
                    if (((OffersExtraItem) item).isFeatureIndicator()) {
                        if (featurePanel.size() >= maxFeaturedItems) {
                            break;
                        } else {
                            featurePanel.add(item);
                        }
                    }
                }
            }
            return featurePanel;
        } else {
            return null;
        }
    }

    @Override
    public MopBaseAdaptor createSimpleAdapter() {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        MopSortAdaptor adaptor;
        readArguments();
        // A sort category takes precedence over a theme code; with neither set, the adapter shows
        // the non-featured offers.
        if (sortCategory != null) {
            filterBySortCategory(sortCategory);
            adaptor = new MopSortAdaptor(activity, sortCategoryItems);
        } else if (themeCode != null) {
            filterByThemeCode(themeCode);
            adaptor = new MopSortAdaptor(activity, themeItems);
        } else {
            adaptor = new MopSortAdaptor(activity,
                    MopUtil.getNonFeaturedOffers(activity));
        }
        return adaptor;
    }

    protected void readArguments() {
        // Reuses the inherited arguments field when set; otherwise getArguments() must be non-null
        // or the reads below throw NullPointerException.
        if (arguments == null) {
            arguments = this.getArguments();
        }

        sortCategory = arguments.getString("SortCategory");
        themeCode = arguments.getString("themeCode");
        featurePanelMode = arguments.getString("feature_panel_mode_key");
        deepLinkType = arguments.getString("pushCode");

        // On tablets the saved bundle is ignored and sortOption, filterOption and currentPage keep
        // their current values.
        if (!Utils.isTablet(context)) {
            if ((sortCategory == null) && (savedState != null)) {
                sortCategory = savedState.getString("SortCategory");
            }

            if ((themeCode == null) && (savedState != null)) {
                themeCode = savedState.getString("themeCode");
            }

            if ((featurePanelMode == null) && (savedState != null)) {
                featurePanelMode = savedState
                        .getString("feature_panel_mode_key");
            }
            // Missing keys fall back to sort 260 and filter 257, while currentPage keeps its own
            // value when no page was saved.
            if (savedState != null) {
                sortOption = savedState.getInt(
                        "selected_sort_option_index", 260);
                filterOption = savedState.getInt(
                        "selected_filter_option", 257);

                currentPage = savedState.getInt(
                        "selected_featured_offer_for_viewpager", currentPage);
            } else {
                // With no saved bundle, the selections reset to sort 260, filter 257 and the first
                // page.
                sortOption = 260;
                filterOption = 257;
                currentPage = 0;
            }
        }
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        // Picks the pager in order: a category banner if a sort category is set, a theme banner if
        // a theme code is set, the featured carousel if at least one featured item exists, and
        // otherwise null for no pager; banner data is a two-element list with the title first and
        // the image second.
        readArguments();
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final ArrayList<MopListItem> featurePanel = new ArrayList<MopListItem>();
        final ArrayList<MopListItem> featuredItems = showInStoreTab();
        if (featuredItems != null) {
            featurePanel.addAll(featuredItems);
        }
        final ArrayList<String> categoryTheme = new ArrayList<String>();
        if (sortCategory != null) {
            // Overwrites the mode, and onConfigurationChanged then saves "category_banner" as the
            // panel mode.
            featurePanelMode = "category_banner";
            categoryTheme.clear();
            final String title = MopHelper.getLocalizedString(sortCategory,
                    activity);
            categoryTheme.add(title);
            final String titleImage = MopHelper.getMrchCategory(sortCategory,
                    activity);
            categoryTheme.add(titleImage);
            pagerAdapter = new SlidingPagerAdapter(activity,
                    featurePanelMode, null, categoryTheme);
        } else if (themeCode != null) {
            categoryTheme.clear();
            final String title = MopHelper.getThemeName(themeCode, activity);
            categoryTheme.add(title);
            final String titleImage = MopHelper.getThemeLastValue(themeCode,
                    activity);
            categoryTheme.add(titleImage);
            featurePanelMode = "theme_banner";
            pagerAdapter = new SlidingPagerAdapter(activity,
                    featurePanelMode, null, categoryTheme);
        } else if (featurePanel.size() >= 1) {
            // Uses the mode read from the arguments or saved state, which may be null.
            pagerAdapter = new SlidingPagerAdapter(activity,
                    featurePanelMode, featurePanel, null);
        } else {
            pagerAdapter = null;
        }
        return pagerAdapter;
    }

    /**
     * Collects every offer whose merchant category list contains sortCategory, ignoring case; the
     * inner loop doesn't stop at a match, so an offer listing the category twice is added twice,
     * and the cast expects every item to be an OffersExtraItem.
     */
    protected void filterBySortCategory(final String sortCategory) {
        sortCategoryItems.clear();
        ArrayList listItems = new ArrayList<MopListItem>();
        listItems.addAll(MopUtil.getOfferListItems(context));
        for (OffersExtraItem item : (ArrayList<OffersExtraItem>) listItems) {
            merchantCategories = item.getMerchantCategoryList();
            for (int i = 0; i < merchantCategories.size(); i++) {
                if (sortCategory.equalsIgnoreCase(merchantCategories.get(i)
                        .toString())) {
                    sortCategoryItems.add(item);
                }
            }
        }
    }

    /**
     * Same matching as filterBySortCategory, applied to each offer's theme codes.
     */
    protected void filterByThemeCode(final String themeCode) {
        themeItems.clear();
        ArrayList listItems = new ArrayList<MopListItem>();
        listItems.addAll(MopUtil.getOfferListItems(context));
        for (OffersExtraItem item : (ArrayList<OffersExtraItem>) listItems) {
            themeCodes = item.getThemeCode();
            for (int i = 0; i < themeCodes.size(); i++) {
                if (themeCode.equalsIgnoreCase(themeCodes.get(i).toString())) {
                    themeItems.add(item);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the private child fragment manager reference via reflection.
        try {
            // The field name must exist in the support library's Fragment; if it doesn't, the
            // NoSuchFieldException is rethrown as a RuntimeException during detach.
            final Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (final NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Writes only after onResume has created the bundle; the keys mirror those readArguments
        // reads, so a phone rotation restores the same category, theme, mode, sort, filter and
        // page, while "pushCode" is written here but read only from the arguments.
        if (savedState != null) {
            savedState.putString("SortCategory", sortCategory);
            savedState.putString("themeCode", themeCode);
            savedState.putString("feature_panel_mode_key", featurePanelMode);
            savedState.putInt("selected_sort_option_index", sortOption);
            savedState.putInt("selected_filter_option", filterOption);
            savedState.putInt("selected_featured_offer_for_viewpager",
                    currentPage);
            savedState.putString("pushCode", deepLinkType);

            // On phones the tab bar's tab, index and sort, the option values and an
            // ORIENTATION_CHANGE flag set to true go to private preferences; commit writes them
            // synchronously.
            if (!Utils.isTablet(this.getActivity())) {
                final SharedPreferences sharedPreferences = this.getActivity()
                        .getSharedPreferences("moplowerheader",
                                Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPreferences
                        .edit();
                editor.putInt("lowerheaderstate",
                        tabBar.getSelectedTab());
                editor.putInt("lowerheaderindex",
                        tabBar.getSelectedIndex());
                editor.putInt("sortSelection",
                        tabBar.getSelectedSort());
                editor.putInt("selected_sort_option_index", sortOption);
                editor.putInt("selected_filter_option", filterOption);
                editor.putInt("selected_featured_offer_for_viewpager",
                        currentPage);
                editor.putBoolean("ORIENTATION_CHANGE", true);
                editor.commit();
            }

        }

    }

    @Override
    public Bundle getSettingsBundle() {
        // Returns the static bundle itself, so changes to it are seen by every subclass.
        return savedState;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (savedState == null) {
            savedState = new Bundle();
        }
    }

}
