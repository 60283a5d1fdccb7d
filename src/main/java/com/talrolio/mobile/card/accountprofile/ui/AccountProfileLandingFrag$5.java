package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

import com.talrolio.mobile.card.accountprofile.utils.AccountProfileConstants;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Gross income help icon click. It marks the pending request as the help fetch and shows loading,
 * then sends a tracking event.
 */
class AccountProfileLandingFrag$5 implements View.OnClickListener {
  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$5(AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void onClick(View view) {
    frag.serviceType = AccountProfileConstants.ServiceType.HELP_ICON;
    frag.presenter.showLoading();

    // Omniture
    final Map omnitureMap = new HashMap<String, Object>();
    omnitureMap.put("my.prop1", "ACCOUNT_PROFILE_TOOLTIP_LNK");
    omnitureMap.put("pev1", "ACCOUNT_PROFILE_TOOLTIP_LNK");
    omnitureMap.put("pe", "lnk_o");
    TrackingHelper.trackPageView(null, omnitureMap);
  }
}
