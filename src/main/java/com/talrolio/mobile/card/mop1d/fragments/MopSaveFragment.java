/*
 * Lists saved offers. createSimpleAdapter keeps only offers whose save indicator is set and wraps
 * them in a MopSaveAdaptor, while the pager and mega block factories return null, so no featured
 * panel is built. Each tab and sort hook runs the base behaviour and then refreshes the list. The
 * all-tab and default-sort hooks are gated on MopUtil.shouldShowExpAlert and show alert 201 in
 * some cases. The fragment keeps its own static sharedState bundle, separate from savedState, and
 * returns it as its settings bundle.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.adaptor.MopAdapter;
import com.talrolio.mobile.card.mop1d.adaptor.MopBaseAdaptor;
import com.talrolio.mobile.card.mop1d.adaptor.MopSaveAdaptor;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.listener.MopTopNavSelectorListener;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;

import java.util.ArrayList;

/** 
 * Fragment class that lists the saved Mop offers
 */
public class MopSaveFragment extends MopOffersBaseFragment {

  private Bundle fragmentArgs;
  public static Bundle sharedState;
  private ArrayList<MopListItem> saveItems = new ArrayList<MopListItem>();

  @Override
  public PagerAdapter createPagerAdapter() {
    return showOnlineTab();
  }

  @Override
  protected void showAllTab() {
    super.showAllTab();
    // The list is refreshed when shouldShowExpAlert is true; otherwise alert 201 is shown instead
    // of a refresh.
    if (MopUtil.shouldShowExpAlert(context)) {
      refreshList();
    } else {
      showAlert(201);
    }

  }

  @Override
  protected void configureDefaultSort() {
    super.configureDefaultSort();

    // The alert appears only when shouldShowExpAlert is false and the filter label equals mop_all;
    // any other label, or a true result, refreshes the list.
    if (!MopUtil.shouldShowExpAlert(context) && MopHelper.getFilterLabel(context).equalsIgnoreCase(context.getString(R.string.mop_all))) {
      showAlert(201);
    } else {
      refreshList();
    }
  }

  @Override
  protected void applyCategorySort() {
    super.applyCategorySort();
    refreshList();
  }

  @Override
  protected void applyRewardSort() {
    super.applyRewardSort();
    refreshList();
  }

  @Override
  protected void applyExpirySort() {
    super.applyExpirySort();
    refreshList();
  }

  @Override
  public boolean hasFeaturedContent() {
    return false;
  }

  /**
   * Before building the view, the parent fragment is told that top nav 260 is selected, so the
   * parent must implement MopTopNavSelectorListener or the cast fails.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {

    ((MopTopNavSelectorListener) getParentFragment()).onTopNavSelected(260);
    if (arguments == null) {
      fragmentArgs = this.getArguments();
    } else {
      fragmentArgs = arguments;
    }
    final View view = super.onCreateView(inflater, container,
        savedInstanceState);

    return view;
  }

  @Override
  public MopBaseAdaptor createSimpleAdapter() {
    // readArguments updates the shared sort and filter fields before the list is rebuilt.
    readArguments();
    saveItems.clear();

    if (arguments == null) {
      arguments = this.getArguments();
    }
    deepLinkType = arguments.getString("pushCode");

    ArrayList listItems = new ArrayList<MopListItem>();
    // Replaces saveItems with a new list, so an adapter built by an earlier call keeps its old
    // list.
    saveItems = new ArrayList<MopListItem>();
    listItems.addAll(MopUtil.getOfferListItems(context));
    for (OffersExtraItem item : (ArrayList<OffersExtraItem>) listItems) {     
      // The cast above expects every offer to be an OffersExtraItem; only those flagged as saved
      // are kept.
      if(item.isSaveIndicator())
        saveItems.add(item);
    }
    return new MopSaveAdaptor(context, saveItems);
  }

  @Override
  public MopAdapter createMegaBlockAdapter() {
    return null;
  }

  @Override
  public boolean isGestureEnabled() {
    return true;
  }

  @Override
  public Bundle getSettingsBundle() {
    return sharedState;
  }

  /**
   * Returns null, which makes createPagerAdapter report no pager for this screen.
   */
  public FragmentStatePagerAdapter showOnlineTab() {
    return null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Created lazily, once per process, because the field is static.
    if (sharedState == null) {
      sharedState = new Bundle();
    }
  }

}
