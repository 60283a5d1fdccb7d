/*
 * On tap, clears the static loggingOut flag on CardDrawerActivity, then calls the owning
 * fragment's intent handler with false, so that handler already sees the cleared flag.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.view.View;

import com.talrolio.mobile.card.navigation.CardDrawerActivity;

class MopDetailFragment$6
  implements View.OnClickListener
{
  final MopDetailFragment fragment;

  MopDetailFragment$6(MopDetailFragment paramMopDetailFragment)
  {
    this.fragment = paramMopDetailFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    CardDrawerActivity.loggingOut = false;
    this.fragment.processCapitalOneIntent(false);
  }
}
