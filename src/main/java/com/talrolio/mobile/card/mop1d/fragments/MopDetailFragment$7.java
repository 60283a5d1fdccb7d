/*
 * On tap, sets the static loggingOut flag on CardDrawerActivity, then calls the owning fragment's
 * intent handler with true, so that handler already sees the set flag.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.view.View;

import com.talrolio.mobile.card.navigation.CardDrawerActivity;

class MopDetailFragment$7
  implements View.OnClickListener
{
  final MopDetailFragment fragment;

  MopDetailFragment$7(MopDetailFragment paramMopDetailFragment)
  {
    this.fragment = paramMopDetailFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    CardDrawerActivity.loggingOut = true;
    this.fragment.processCapitalOneIntent(true);
  }
}
