/*
 * Hosts the partner gift card screens as child fragments and decides how back navigation moves
 * through its child back stack. onBackPressed reads the name of the top back stack entry. From
 * either confirmation screen or the save-to-photo screen it pops to the landing entry; from any
 * other screen it defers to the base class. populateContent clears the stack down through the
 * landing entry and shows a new landing fragment, and cancelRedemption pops to landing.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsConstants.RedeemOption;
import com.talrolio.mobile.common.BaseMasterFragment;

 public class PartnerGiftCardsMasterFragment extends BaseMasterFragment {

 public RedeemOption redeemOption;

 @Override
 public View onCreateView(final LayoutInflater inflater,
                          final ViewGroup container, final Bundle bundle) {
  super.onCreate(bundle);
  return super.onCreateView(inflater, container, bundle);

 }

 /**
  * Gets the correct value for the action bar title
  */
 @Override
 public int getActionBarTitle() {
  return R.string.sub_section_title_partner_gift_cards;
 }

 String topFragmentName;

 /**
  * @return true if a fragment was popped from the back stack
  */
 @Override
 public boolean onBackPressed() {

  boolean showPopUp = false;

  // The top entry is at index count minus one, so this needs at least one child back stack entry.
  topFragmentName = getChildFragmentManager().getBackStackEntryAt(
    getChildFragmentManager().getBackStackEntryCount() - 1).getName();


  // The comparison ignores case and uses simple class names, so entries must be added under those
  // names to match.
  if (topFragmentName
    .equalsIgnoreCase(PartnerGiftCardsConfirmationFragment.class.getSimpleName()) ||
    topFragmentName.equalsIgnoreCase(PartnerECertificateConfirmationFragment.class.getSimpleName()) ||
    topFragmentName.equalsIgnoreCase(PartnerEcertSaveToPhotoFragment.class.getSimpleName())) {
   showPopUp = true;
  }

  if (showPopUp) {
   return super.popBackStackTo(PartnerGiftCardsLandingFragment.class.getSimpleName(), false);
  } else {
   return super.onBackPressed();
  }
 }

 /** Leaves the redemption: back to the partners' list. */
 public void cancelRedemption() {
  super.popBackStackTo(PartnerGiftCardsLandingFragment.class.getSimpleName(), false);
 }

 @Override
 protected void addFragmentToFrame(final Fragment fragment, int fragOpTrans, final boolean fromBackPressed) {
  super.addFragmentToFrame(fragment, fragOpTrans, fromBackPressed);
  // The simple class name of the most recently added fragment is recorded after the base class
  // adds it.
  lastFragmentName =  fragment.getClass().getSimpleName();
 }

 private String lastFragmentName;


 @Override
 public void populateContent() {
  // An inclusive pop removes the landing entry and everything above it, so the new landing
  // fragment does not stack over an old one; it runs only when entries exist.
  if (getChildFragmentManager().getBackStackEntryCount() > 0) {
   getChildFragmentManager()
     .popBackStack(PartnerGiftCardsLandingFragment.class.getSimpleName(),
       FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }
  makeFragmentVisible(new PartnerGiftCardsLandingFragment());

 }


}
