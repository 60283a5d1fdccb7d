package com.talrolio.mobile.card.manageprofile;

/**
 * Forwards wear-node results to the fragment's main-thread handler. This keeps view changes off
 * the worker thread.
 */
class ManageProfileLandingFragment$2 implements ManageProfileLandingFragment$Callback {
  ManageProfileLandingFragment landingFragment;
  
  @Override
  public void onWearNodesFound() {
    // 1 matches showValue, which shows the wear row.
    landingFragment.uiHandler.sendEmptyMessage(1);
  }
  
  @Override
  public void onWearNodesMissing() {
    // 0 matches hideValue, which hides the wear row.
    landingFragment.uiHandler.sendEmptyMessage(0);
  }
}
