package com.talrolio.mobile.card.manageprofile;

/**
 * Result of a single wear node check. It may be called on a worker thread, so implementations must
 * move any UI work to the main thread.
 */
interface ManageProfileLandingFragment$Callback {
  void onWearNodesFound();
  
  void onWearNodesMissing();
}
