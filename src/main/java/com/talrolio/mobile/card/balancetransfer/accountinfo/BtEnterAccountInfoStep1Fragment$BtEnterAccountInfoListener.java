package com.talrolio.mobile.card.balancetransfer.accountinfo;

import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.listener.BtEnterEditAccountStep1Interface;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks from the account form. Each one changes the fragment's account list and cache
 * directly.
 */
class BtEnterAccountInfoStep1Fragment$BtEnterAccountInfoListener implements BtEnterEditAccountStep1Interface {
		final BtEnterAccountInfoStep1Fragment fragment;

		BtEnterAccountInfoStep1Fragment$BtEnterAccountInfoListener(BtEnterAccountInfoStep1Fragment frgmt) {
			fragment = frgmt;
		}

		@Override
		public void onNextWithAccount(BtEnteredAccountBean bankAccountInfo) {
			fragment.accountAdded = true;
			// An account without a nickname is not added. The list, even when empty, is still
			// cached and the views rebuilt.
			if(fragment.enteredAccounts == null) {
				fragment.enteredAccounts = new ArrayList<BtEnteredAccountBean>();
				if(bankAccountInfo.getNickname() != null) {
					fragment.enteredAccounts.add(bankAccountInfo);
				}
			} else {
				if(bankAccountInfo.getNickname() != null) {
					fragment.enteredAccounts.add(bankAccountInfo);
				}
				
			}
			BtUtil.cacheEnteredAccounts(fragment.context, fragment.enteredAccounts);
			// In edit mode, adding an account moves on to the type selection page.
			if(fragment.isEditMode) {
				fragment.masterFragment.addFragment(new BtTypeSelectionPageFragment());
			}
			// Code 99 makes the fragment's handler rebuild the views from the cache written just
			// above.
			fragment.handler.sendEmptyMessage(99);
			
			HashMap<String, Object> contextData = new HashMap<String,Object>();
			contextData.put("my.prop1", "BT_ENTER_ACC_INF_ADD_ANOTHER_ACCOUNT_BTN");
			contextData.put("pe", "lnk_o");
			contextData.put("pev1", "BT_ENTER_ACC_INF_ADD_ANOTHER_ACCOUNT_BTN");
			TrackingHelper.track(null, contextData);
		}

		@Override
		public void onEditWithAccount(BtEnteredAccountBean bankEnteredInfo) {
			fragment.accountAdded = false;
			// A null account skips caching and rebuild, but the flow still continues to the next
			// step.
			if(bankEnteredInfo != null) {
				if(fragment.enteredAccounts == null) {
					fragment.enteredAccounts = new ArrayList<BtEnteredAccountBean>();
					fragment.enteredAccounts.add(bankEnteredInfo);
				} else {
					fragment.enteredAccounts.add(bankEnteredInfo);
				}
				BtUtil.cacheEnteredAccounts(fragment.context, fragment.enteredAccounts);
				fragment.handler.sendEmptyMessage(99);
			}
			fragment.hideKeyboard(fragment.getView());
			HashMap<String, Object> contextData = new HashMap<String,Object>();
			contextData.put("my.prop1", "BT_ENTER_ACC_INF_CONTINUE_BTN");
			contextData.put("pe", "lnk_o");
			contextData.put("pev1", "BT_ENTER_ACC_INF_CONTINUE_BTN");
			TrackingHelper.track(null, contextData);
			// Cached verify-transfer data is cleared on every continue.
			BtUtil.clearVerifyTransfer(fragment.context);
			// If terms have not been accepted yet, step 2 follows; otherwise the flow goes
			// straight to step 3.
			if(!BtUtil.getTermsAccepted(fragment.context)){
				BtTermsStep2Fragment btTermsStep2Fragment = new BtTermsStep2Fragment();
				fragment.masterFragment.addFragment(btTermsStep2Fragment);
			}else {
				if(!BtUtil.getTermsAccepted(fragment.context)) {
					BtUtil.cacheTermsAccepted(fragment.context, true);
				}
				BtVerifyStep3Fragment btVerifyStep3Fragment = new BtVerifyStep3Fragment();
				fragment.masterFragment.addFragment(btVerifyStep3Fragment);
			}
		}
		@Override
		public void onNext() {
			fragment.scrollDown();
		}
		
		@Override
		public void onEdit() {
		}
		
	}
