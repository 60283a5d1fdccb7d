/*
 * Receives the result of a credit-line-increase eligibility check and records it on the shared
 * LoginHelper, then queues reminder images for the helper's context. Success stores the returned
 * CreditEligibility and error stores null, so the reminder queueing runs either way.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;

import com.talrolio.mobile.card.cli.beans.CreditEligibility;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.whatsnew.WhatsNewHelper;

class LoginHelper$CheckCliEligibilityResponseHandler
  implements CardEventListener
{
  final LoginHelper helper;
  
  LoginHelper$CheckCliEligibilityResponseHandler(LoginHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void OnError(Object error)
  {
    this.helper.storeCardCliEligibilityInfo(null);
    // The helper's context must be an Activity here, or the cast throws ClassCastException.
    WhatsNewHelper.getInstance(this.helper.context).queueReminderImages((Activity)this.helper.context);
  }
  
  @Override
  public void onSuccess(Object result)
  {
    CreditEligibility eligibilityData = (CreditEligibility)result;
    this.helper.storeCardCliEligibilityInfo(eligibilityData);
    WhatsNewHelper.getInstance(this.helper.context).queueReminderImages((Activity)this.helper.context);
  }
}
