/*
 * Receives the outcome of a deal save/unsave request. In both cases the loading spinner is hidden;
 * on error nothing else changes, so the deal keeps its old state. On success the saved state is
 * flipped locally instead of being read from the response object. The detail screen is then
 * refreshed, and the new choice is stored for the offer.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;

import java.util.HashMap;

final class MopDetailFragment$DealSaveUnsaveRequestListener
  implements CardEventListener
{
  final MopDetailFragment fragment;

  MopDetailFragment$DealSaveUnsaveRequestListener(MopDetailFragment paramMopDetailFragment)
  {
    this.fragment = paramMopDetailFragment;
  }

  @Override
  public void OnError(Object paramObject)
  {
    Utils.hideSpinner();
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    Utils.hideSpinner();
    // Toggle the saved state of the deal, as shown and as sent: saved by its indicator or its "S"
    if (this.fragment.extraDetail.isSaveIndicator() || "S".equalsIgnoreCase(this.fragment.extraDetail.getFeedbackChoice()))
    {
      // A deal counts as saved if either marker says so; both markers are rewritten together so
      // they agree afterwards.
      this.fragment.extraDetail.setFeedbackChoice("U");
      this.fragment.extraDetail.setSaveIndicator(false);
      HashMap localHashMap = new HashMap();
      this.fragment.trackPage(localHashMap, "ANDROIDHS_Deals_Detail_Unsave_", "DealsDetail:Unsave");
    }
    else
    {
      this.fragment.extraDetail.setFeedbackChoice("S");
      this.fragment.extraDetail.setSaveIndicator(true);
      HashMap localHashMap2 = new HashMap();
      this.fragment.trackPage(localHashMap2, "ANDROIDHS_Deals_Detail_Save_", "DealsDetail:Save");
    }
    this.fragment.updateSaveState();
    // Runs after the flip, so the stored feedback choice is the new value.
    MopUtil.updateFeedbackChoice(this.fragment.getActivity(), this.fragment.extraDetail.getOfferId(), this.fragment.extraDetail.getFeedbackChoice());
  }
}
