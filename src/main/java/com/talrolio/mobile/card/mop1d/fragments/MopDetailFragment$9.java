/*
 * On tap, sets the fragment's locationRequested flag, then calls its intent handler with true, so
 * the flag is current during that call.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.view.View;

class MopDetailFragment$9
  implements View.OnClickListener
{
  final MopDetailFragment fragment;

  MopDetailFragment$9(MopDetailFragment paramMopDetailFragment)
  {
    this.fragment = paramMopDetailFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    this.fragment.locationRequested = true;
    this.fragment.processCapitalOneIntent(true);
  }
}
