/*
 * Listener for the strong-auth check made on a first login. Both outcomes continue the login
 * through loginResponseHandlerOnSuccess with the original response listener. An error first turns
 * the onboard wizard preference off.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.util.Log;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;

class LoginHelper$LoginResponseHandler$1
  implements CardEventListener
{
  final LoginHelper$LoginResponseHandler handler;
  
  LoginHelper$LoginResponseHandler$1(LoginHelper$LoginResponseHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void OnError(Object response)
  {
    Log.e("Alex", "SA Check failed..hide onboard wizard");
    WhatsNewPreferences.getInstance(this.handler.helper.context).setOnboardWizard(false);
    // Login proceeds even though the check failed. The value passed on is the check's own error
    // object, not the earlier login result.
    this.handler.helper.loginResponseHandlerOnSuccess(response, this.handler.responseListener);
  }
  
  @Override
  public void onSuccess(Object response)
  {
    Log.e("Alex", "SA Check sucess");
    // Here too the check's result is passed on, not the login response that started the check.
    this.handler.helper.loginResponseHandlerOnSuccess(response, this.handler.responseListener);
  }
}
