/*
 * Handles the login service response. Errors go to loginResponseHandlerOnError. On success with an
 * app login count of zero, it first POSTs a strong-auth check to the onboard URL and leaves
 * completion to the nested listener. Otherwise completion runs at once.
 */
package com.talrolio.mobile.card.facade.extracted;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.service.StrongAuthServiceClass;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

class LoginHelper$LoginResponseHandler
  implements CardEventListener
{
  /**
   * No constructor here sets either field; both must be assigned before a callback fires, or the
   * calls throw NullPointerException.
   */
  LoginHelper helper;
  NetworkRequestListener responseListener;
  
  @Override
  public void OnError(Object error)
  {
    this.helper.loginResponseHandlerOnError(error, this.responseListener);
  }
  
  @Override
  public void onSuccess(Object result)
  {
    if (this.helper.getAppLoginCount() == 0)
    {
      new StrongAuthServiceClass(DiscoverActivityManager.getActiveActivity()).requestStrongAuthCheck(this.helper.context.getResources().getString(R.string.onboard_sacheck_transurl), "POST", new LoginHelper$LoginResponseHandler$1(this));
      // The early return keeps completion from running twice, because the nested listener runs it
      // when the check answers.
      return;
    }
    this.helper.loginResponseHandlerOnSuccess(result, this.responseListener);
  }
}
