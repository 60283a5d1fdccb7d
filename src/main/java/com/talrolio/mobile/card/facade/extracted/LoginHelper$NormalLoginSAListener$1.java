/*
 * Runs after e-sign enrollment completes. It flags the portal to load, fetches portal page account
 * details through the helper, then finishes the e-sign activity if one was passed.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;

import com.talrolio.mobile.card.esign.OnEsignCompleteListner;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;

class LoginHelper$NormalLoginSAListener$1
  implements OnEsignCompleteListner
{
  final LoginHelper$NormalLoginSAListener listener;
  
  LoginHelper$NormalLoginSAListener$1(LoginHelper$NormalLoginSAListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onEsignComplete(Activity activity)
  {
    // Set before the fetch, so it is already true when getPortalPageAccountDetails runs.
    PortalUtils.shouldLoadPortal = true;
    this.listener.helper.getPortalPageAccountDetails();
    if (activity != null) {
      activity.finish();
    }
  }
}
