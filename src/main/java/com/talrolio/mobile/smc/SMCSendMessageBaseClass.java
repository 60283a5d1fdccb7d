/*
 * Base for message-composing fragments that guards back navigation with a confirmation modal. A
 * back press shows a two-button modal. Confirming pops to the master fragment when the compose
 * landing screen is current and otherwise performs a normal back press, while cancelling only
 * closes the modal. Subclasses supply draft-change detection, the send click listener and the
 * draft-dismissed callback.
 */
package com.talrolio.mobile.smc;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.smc.uni.ComposeNewMessageLandingFragment;
import com.talrolio.mobile.smc.uni.SMCMasterFragment;

public abstract class SMCSendMessageBaseClass extends BaseFragment implements FragmentOnBackPressed, SMCInterface{

	
	abstract protected boolean hasDraftChanges();
	abstract protected View.OnClickListener getSendClickListener();
	abstract protected void onDraftDismissed();
	
	
	
	protected BankCustomTwoButtonModal createGoBackModal() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(activity);
		modal.setContent(R.string.go_back_modal_body);
		modal.setTitle(R.string.go_back_modal_title);
		modal.hideNeedHelp();
		modal.setOkButtonText(R.string.smc_go_back_confrim_text);
		modal.setCancelButtonText(R.string.cancel_text);
		modal.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modal.dismiss();
				final BankDrawerActivity drawerActivity = (BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
				// From the compose landing screen, a plain back press is replaced by popping
				// straight to the master fragment.
				if(drawerActivity.getCurrentContentFragment() instanceof ComposeNewMessageLandingFragment) {
					drawerActivity.popBackToFragment(SMCMasterFragment.class);
				} else {
					drawerActivity.onBackPressed();
				}
				
			}
		});

		modal.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modal.dismiss();
			}
		});
		
		modal.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal of this modal, whichever button caused it, and resets
				// the manager's dismissed flag that isBackPressDisabled reads.
				DiscoverModalManager.setDismissed(false);
			}
		});
		
		return modal;
	}
	
	@Override
	public void onBackPressed() {
		this.showCustomAlertDialog(createGoBackModal());
	}
	
	@Override
	public boolean isBackPressDisabled() {
		// Back presses are blocked whenever the modal manager does not report its modal as
		// dismissed.
		return !DiscoverModalManager.isDismissed();
	}

	@Override
	public int getActionBarTitle() {
		return R.string.smc_nav_title;
	}
	
	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyTwo;
	}
	
	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyFive;
	}
	
	
}
