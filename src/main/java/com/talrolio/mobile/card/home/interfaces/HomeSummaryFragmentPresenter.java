/*
 * Declares what a home-summary presenter provides: loading, refreshing and showing the summary,
 * and finding, binding, loading, saving and checking the visibility of TierOne entries keyed by a
 * String id. It also checks whether an account is eligible, displays accounts, formats and shows
 * DynamicMessageBean messages, and registers a completion Callback.
 */
package com.talrolio.mobile.card.home.interfaces;

import android.view.View;

import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.portalpage.beans.DynamicMessageBean;
import com.talrolio.mobile.common.portalpage.beans.TierOne;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import java.util.ArrayList;

public interface HomeSummaryFragmentPresenter {
 void loadSummary();

 boolean isTierOneVisible(ArrayList<TierOne> tierOnes, String id,
                          AccountDetails account);

 TierOne updateTierOne(String id, TierOne tierOne);

 String formatMessage(DynamicMessageBean message);
  void showMessageDialog(DiscoverAlertDialog dialog, DynamicMessageBean message);

  void bindTierOneView(String id, View view);

  void loadTierOne(String id, String termFlag, AccountDetails account);

  int findTierOneIndex(String id);

  void refresh();

  boolean isAccountEligible(AccountDetails account);

  void displayAccount(AccountDetails account);

  void showSummary();

  /**
   * The final modifiers on these parameters bind nothing in an interface, so implementations may
   * declare the same parameters non-final.
   */
  public void saveTierOne(final ArrayList<TierOne> tierOnes, String id,
                          final AccountDetails account);

 /**
  * This is a separate type from DiscoverAppReviewHelper.Callback, though both declare only a
  * no-argument onComplete.
  */
 public static interface Callback  {
  void onComplete();
 }
 void registerCallback(Callback callback);
}
