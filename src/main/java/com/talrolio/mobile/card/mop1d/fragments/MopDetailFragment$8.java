/*
 * On tap, clears the fragment's locationRequested flag, then calls its intent handler with false,
 * so the flag is current during that call.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.view.View;

class MopDetailFragment$8
  implements View.OnClickListener
{
  final MopDetailFragment fragment;

  MopDetailFragment$8(MopDetailFragment paramMopDetailFragment)
  {
    this.fragment = paramMopDetailFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.fragment.locationRequested = false;
    this.fragment.processCapitalOneIntent(false);
  }
}
