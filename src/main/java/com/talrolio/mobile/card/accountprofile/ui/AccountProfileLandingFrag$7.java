package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Edit button click. It tracks the click, then starts strong auth.
 */
class AccountProfileLandingFrag$7 implements View.OnClickListener {
  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$7(AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void onClick(final View v) {

    // omniture
    final Map<String, Object> map = new HashMap<String, Object>();
    map.put("my.prop1", "ACCOUNT_PROFILE_EDIT_BTN");
    map.put("pev1", "ACCOUNT_PROFILE_EDIT_BTN");
    map.put("pe", "lnk_o");
    TrackingHelper.trackPageView(null, map);

    frag.launchEditAuth();
    // The editing flag is cleared right after auth starts, before any auth result arrives.
    frag.onResult(false);
  }
}
