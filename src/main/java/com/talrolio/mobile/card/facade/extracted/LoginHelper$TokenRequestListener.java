/*
 * Listener for a pre-login token request. On success it requests keys for the helper's Activity
 * context using helper.prelogin_token, read at callback time. On error it builds an error code and
 * message and only logs them, so no keys are requested.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.util.Log;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.mop1d.utils.MOPKeyUtil;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

final class LoginHelper$TokenRequestListener
  implements CardEventListener
{
  final LoginHelper helper;
  
  LoginHelper$TokenRequestListener(LoginHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void onSuccess(Object result)
  {
    MOPKeyUtil.requestKeys((Activity)this.helper.context, this.helper.prelogin_token);
  }
  
  @Override
  public void OnError(Object error)
  {
    // Assumes errors arrive as ErrorBean. The message is looked up from the code built from that
    // bean.
    ErrorBean errorBean = (ErrorBean)error;
    ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
    String errorCode = errorUtility.buildErrorCode(errorBean);
    String errorMessage = errorUtility.getErrorMessage(this.helper.context, errorCode);
    Log.e(this.helper.TAG, "TokenRequestListener.onError()... cardError:" + errorMessage);
  }
}
