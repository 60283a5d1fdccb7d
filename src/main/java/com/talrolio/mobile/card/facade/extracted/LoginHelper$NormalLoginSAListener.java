/*
 * Strong-auth callback for a normal login. Both outcomes first dismiss dialogs on the active
 * activity. Success tracks an event and finishes e-sign enrollment, and that completion loads the
 * portal. Skipping marks the helper as skipped with the toggle shown, then loads the portal
 * directly.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.content.Context;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.esign.EsignEnrollement;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

final class LoginHelper$NormalLoginSAListener
  extends StrongAuthDefaultResponseHandler
{
  final LoginHelper helper;
  
  LoginHelper$NormalLoginSAListener(LoginHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void onStrongAuthSuccess(Object response)
  {
    Utils.dismissDialogs((Context)DiscoverActivityManager.getActiveActivity());
    TrackingHelper.trackEvent("OOB_successful");
    // The helper's context must be an Activity for this cast. The portal loads only once the
    // completion listener runs.
    new EsignEnrollement((Activity)this.helper.context, new LoginHelper$NormalLoginSAListener$1(this)).finishEnrollment();
  }
  
  @Override
  public void onStrongAuthSkipped(Object response)
  {
    Utils.dismissDialogs((Context)DiscoverActivityManager.getActiveActivity());
    this.helper.isStrongAuthSkipped = true;
    // Only the skipped path sets these two helper flags; the success path leaves them as they
    // were.
    this.helper.showToggleFlag = true;
    PortalUtils.shouldLoadPortal = true;
    this.helper.getPortalPageAccountDetails();
  }
}
