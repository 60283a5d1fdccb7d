/*
 * Handles the nearby-locations tap. It asks the host activity to check the location permission,
 * shows a rationale message looked up by key, and passes the owning fragment along, then records a
 * tracking event. The host must be a DiscoverBaseActivity, or the cast fails before anything runs.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.view.View;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.HashMap;

class MopDetailFragment$4
  implements View.OnClickListener
{
  final MopDetailFragment fragment;

  MopDetailFragment$4(MopDetailFragment paramMopDetailFragment)
  {
    this.fragment = paramMopDetailFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    DiscoverBaseActivity localDiscoverBaseActivity = (DiscoverBaseActivity)this.fragment.getActivity();
    PermissionConstant.Permissions localPermissions = PermissionConstant.Permissions.LOCATION;
    String str = InfoMessageUtils.getInstance().getMessage("request_permission_location_msg");
    localDiscoverBaseActivity.checkPermission(localPermissions, str, this.fragment);
    // Tracking runs as soon as the check has been started, whatever the permission outcome.
    HashMap localHashMap = new HashMap();
    MopDetailFragment localMopDetailFragment = this.fragment;
    String wtPageName = "ANDROIDHS_Deals_Detail_NearbyLocations_";
    localMopDetailFragment.trackPage(localHashMap, wtPageName, "DealsDetail:NearbyLocations");
  }
}
