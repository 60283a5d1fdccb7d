/*
 * Forwards a tap to the owning fragment's save/unsave request, whose result goes to the fragment's
 * save/unsave request listener.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.view.View;

class MopDetailFragment$3
  implements View.OnClickListener
{
  final MopDetailFragment fragment;

  MopDetailFragment$3(MopDetailFragment paramMopDetailFragment)
  {
    this.fragment = paramMopDetailFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.fragment.sendSaveUnsaveRequest();
  }
}
