/*
 * Opens fraud verification on the path where strong auth was skipped. It works like the
 * success-path runnable but first sends a link-click tracking event, then caches the phone number
 * and starts FraudVerificationWrapperActivity with the fraud activities as an extra.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.content.Intent;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.fraudverification_new.ui.FraudVerificationWrapperActivity;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.io.Serializable;
import java.util.HashMap;

class LoginHelper$FraudSSOStrongAuthListener$4
  implements Runnable
{
  final LoginHelper$FraudSSOStrongAuthListener listener;
  
  LoginHelper$FraudSSOStrongAuthListener$4(LoginHelper$FraudSSOStrongAuthListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    HashMap trackingData = new HashMap();
    // The map stores the link name under the resource-defined prop1 key, the same name passed to
    // trackLink.
    trackingData.put(this.listener.helper.context.getResources().getString(R.string.prop1), "UNUSUAL_ACCT_ACTIVITY_REVIEW_BTN");
    // Tracking runs before the activity launch, so the event is sent even if startActivity later
    // throws.
    TrackingHelper.trackLink("UNUSUAL_ACCT_ACTIVITY_REVIEW_BTN", null, "o", trackingData);
    CardShareDataStore.getInstance(this.listener.helper.context).putValue(this.listener.helper.context.getString(R.string.fv_phone_number_cache_entry), this.listener.helper.transactions.getPhoneNumber());
    Intent intent = new Intent(this.listener.helper.context, FraudVerificationWrapperActivity.class);
    intent.putExtra("FRAUD_TRANSACTIONS", (Serializable)this.listener.helper.transactions.getFraudActivities());
    this.listener.helper.context.startActivity(intent);
  }
}
