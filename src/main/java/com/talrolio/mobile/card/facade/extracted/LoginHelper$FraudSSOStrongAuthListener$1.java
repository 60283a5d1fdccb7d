/*
 * Runnable that opens the fraud-verification screen. It caches the helper's phone number in the
 * shared data store, then starts FraudVerificationWrapperActivity with the helper's fraud
 * activities as an extra. helper.transactions is read only when run, so it must be set by then.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.content.Intent;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.fraudverification_new.ui.FraudVerificationWrapperActivity;

import java.io.Serializable;
import java.util.HashMap;

class LoginHelper$FraudSSOStrongAuthListener$1
  implements Runnable
{
  final LoginHelper$FraudSSOStrongAuthListener listener;
  
  LoginHelper$FraudSSOStrongAuthListener$1(LoginHelper$FraudSSOStrongAuthListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    new HashMap();
    // Written before startActivity, so the value is already in the store when the new screen
    // opens.
    CardShareDataStore.getInstance(this.listener.helper.context).putValue(this.listener.helper.context.getString(R.string.fv_phone_number_cache_entry), this.listener.helper.transactions.getPhoneNumber());
    Intent intent = new Intent(this.listener.helper.context, FraudVerificationWrapperActivity.class);
    // The cast throws ClassCastException at run time if the returned fraud activities are not
    // Serializable.
    intent.putExtra("FRAUD_TRANSACTIONS", (Serializable)this.listener.helper.transactions.getFraudActivities());
    this.listener.helper.context.startActivity(intent);
  }
}
