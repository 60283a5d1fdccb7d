package com.talrolio.mobile.card.managecards.fragments;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Strong-auth handler for freeze/unfreeze errors. After successful authentication it retries the
 * action that matches the status captured at construction.
 */
class ManageCardsDeactivateCard$ManageCardsErrorResponseHandler
  extends StrongAuthDefaultResponseHandler
{
  final ManageCardsDeactivateCard card;
  String cardStatus;
  
  public ManageCardsDeactivateCard$ManageCardsErrorResponseHandler(com.talrolio.mobile.card.managecards.fragments.ManageCardsDeactivateCard card, String cardStatus)
  {
    this.card = card;
    this.cardStatus = cardStatus;
  }
  
  @Override
  public void onStrongAuthSuccess(Object paramObject)
  {
    Utils.hideSpinner();
    // retry the request that triggered strong authentication
    if(cardStatus.equalsIgnoreCase(this.card.getString(R.string.active_status)))
    {
    	this.card.freezeCard();
      return;
    }
    this.card.unfreezeCard();
  }
  
  @Override
  public void onStrongAuthFailure(Object paramObject)
  {
    // The progress dialog is hidden before the default failure handling runs.
    Utils.hideSpinner();
    super.onStrongAuthFailure(paramObject);
  }
}
