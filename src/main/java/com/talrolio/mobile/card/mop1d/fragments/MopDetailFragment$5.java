/*
 * Opens the save-to-gallery screen for the current deal. It creates the gallery fragment and its
 * argument bundle, stores both in fields of the owning fragment, and passes in the deal details
 * and the selected redemption method index. How the screen is shown depends on the host: inside a
 * CardDrawerActivity the master fragment shows it, and otherwise the DiscoverBaseActivity makes it
 * visible.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

class MopDetailFragment$5
  implements View.OnClickListener
{
  final MopDetailFragment fragment;

  MopDetailFragment$5(MopDetailFragment paramMopDetailFragment)
  {
    this.fragment = paramMopDetailFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.fragment.saveToGalleryFragment = new MopSaveToGalleryFragment();
    this.fragment.mapBundle = new Bundle();
    this.fragment.mapBundle.putSerializable("extraDetailVO", this.fragment.extraDetail);
    this.fragment.mapBundle.putInt("redeemMethodIndex", this.fragment.redeemMethodIndex);
    this.fragment.saveToGalleryFragment.setArguments(this.fragment.mapBundle);
    if ((this.fragment.getActivity() instanceof CardDrawerActivity))
    {
      FragmentManager localFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
      // Relies on a MopMasterFragment having been added under this exact tag.
      MopMasterFragment localMopMasterFragment = (MopMasterFragment)localFragmentManager.findFragmentByTag("MopMasterFragment");
      Fragment localFragment = this.fragment.saveToGalleryFragment;
      localMopMasterFragment.showFragment(localFragment);
    }
    else
    {
      ((DiscoverBaseActivity)this.fragment.getActivity()).makeFragmentVisible(this.fragment.saveToGalleryFragment);
    }
  }
}
