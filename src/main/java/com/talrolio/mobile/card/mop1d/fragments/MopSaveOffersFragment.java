/*
 * Offer list variant that keeps the base class's list building and adds tracking. Each tab and
 * sort hook first runs the base behaviour and then reports the saved offers from MopListProvider
 * to MopSiteCat, together with a sort label. createMegaBlockAdapter builds a featured adapter over
 * all offers sorted newest first. It also tells the parent that top nav 257 is selected.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.adaptor.MopAdapter;
import com.talrolio.mobile.card.mop1d.adaptor.MopFeaturedAdaptor.MopFeaturedAdaptorBuilder;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.listener.MopTopNavSelectorListener;
import com.talrolio.mobile.card.mop1d.utils.MopListProvider;
import com.talrolio.mobile.card.mop1d.utils.MopSiteCat;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

public class MopSaveOffersFragment extends MopOffersBaseFragment {

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {

    final View view = super.onCreateView(inflater, container,
        savedInstanceState);

    return view;
  }

  @Override
  protected void showAllTab() {
    super.showAllTab();
    // Reports the current saved offers each time the all tab is shown.
    MopSiteCat.trackSavedSelection(context,MopListProvider.getSaveOffers(context));
  }

  @Override
  protected void configureDefaultSort() {
    super.configureDefaultSort();
    // Each sort hook reports its own label: default uses the featured string, category the A-to-Z
    // string, reward the newest string and expiry the expiring string.
    MopSiteCat.trackSavedSelectionSort(context,MopListProvider.getSaveOffers(context),context.getString(R.string.mop_summary_list_sort_featured));
  }

  @Override
  protected void applyCategorySort() {
    super.applyCategorySort();
    MopSiteCat.trackSavedSelectionSort(context,MopListProvider.getSaveOffers(context),context.getString(R.string.mop_summary_list_sort_a_to_z));
  }

  @Override
  protected void applyRewardSort() {
    super.applyRewardSort();
    MopSiteCat.trackSavedSelectionSort(context,MopListProvider.getSaveOffers(context),context.getString(R.string.mop_summary_list_sort_newest));
  }

  @Override
  protected void applyExpirySort() {
    super.applyExpirySort();
    MopSiteCat.trackSavedSelectionSort(context,MopListProvider.getSaveOffers(context),context.getString(R.string.mop_summary_list_sort_expiring));
  }

  @Override
  public MopAdapter createMegaBlockAdapter() {
    final Activity activity = DiscoverActivityManager.getActiveActivity();
    MopAdapter megaBlockAdaptor = null;
    // Refreshes the sort, filter and page fields from the arguments and saved state before the
    // block is built.
    readArguments();
    final ArrayList<MopListItem> megaBlock = new ArrayList<MopListItem>();
    // Uses all offers, not only saved ones; the parent is then told that 257 is selected, so it
    // must implement MopTopNavSelectorListener.
    megaBlock.addAll(MopUtil.getOfferListItems(activity));
    ((MopTopNavSelectorListener) getParentFragment()).onTopNavSelected(257);
    megaBlockAdaptor = new MopFeaturedAdaptorBuilder(activity, megaBlock).setSortNewest(true).build();
    return megaBlockAdaptor;
  }
}
