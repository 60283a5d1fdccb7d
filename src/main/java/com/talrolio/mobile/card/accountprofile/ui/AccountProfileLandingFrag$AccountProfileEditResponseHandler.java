/*
 * Strong-auth response handler for profile editing, created by launchEditAuth. On success it
 * re-shows, on the UI thread, the fragment named by the top back stack entry. It then passes the
 * landing fragment's profileData to editFrag and shows editFrag through masterFrag. On auth
 * failure it records a tracking page view and then defers to the default handler.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

class AccountProfileLandingFrag$AccountProfileEditResponseHandler extends
    StrongAuthDefaultResponseHandler {

  final AccountProfileLandingFrag frag;

  AccountProfileLandingFrag$AccountProfileEditResponseHandler(
      AccountProfileLandingFrag accountProfileLandingFrag) {
    frag = accountProfileLandingFrag;
  }

  @Override
  public void onSuccess(final Object object) {

    final FragmentManager fManager = frag.getActivity()
        .getSupportFragmentManager();
    // Precondition: the back stack holds at least one entry, because a count of 0 gives index -1
    // and getBackStackEntryAt throws. The top entry's name is used as the fragment tag.
    final Fragment fragment = fManager.findFragmentByTag(fManager.getBackStackEntryAt(
        fManager.getBackStackEntryCount() - 1).getName());

    // A null result means no fragment was added under that name, so nothing is re-shown.
    if (fragment != null) {
      frag.getActivity().runOnUiThread(
          new AccountProfileLandingFrag$AccountProfileEditResponseHandler$1(this, fragment));
    }

    // The profile goes to the edit fragment under the "cardData" key before masterFrag displays
    // it.
    final Bundle bList = new Bundle();
    bList.putSerializable("cardData", frag.profileData);
    frag.editFrag.setArguments(bList);
    frag.masterFrag.showFragment(frag.editFrag);

  }

  @Override
  public void onStrongAuthFailure(final Object data) {

    // Omniture
    final Map<String, Object> map = new HashMap<String, Object>();
    map.put("my.prop10", "IncomeCapture_AcctPrfl|StrongAuthSkippedError");
    TrackingHelper.trackPageView(null, map);

    super.onStrongAuthFailure(data);
  }
}
