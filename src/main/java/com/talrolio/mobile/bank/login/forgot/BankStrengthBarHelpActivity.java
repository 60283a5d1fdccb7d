/*
 * Shows a help screen that fills three level views with text and a bar image each. onCreate
 * registers this activity as the active one, inflates the layout, then chooses the wording from
 * the "ScreenType" extra. Only the exact value "id" selects the account-info text; a missing
 * bundle or any other value falls back to the password text. Both populate methods pass each level
 * view to setStrengthLevelViews, which fills whichever child views it finds. Back press and goBack
 * both close the screen with RESULT_OK, and the remaining overrides return null or zero or do
 * nothing.
 */
package com.talrolio.mobile.bank.login.forgot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

/**
 * @Description:Activity instance for showing the Strength Bar Help Screen
 */
public class BankStrengthBarHelpActivity extends ActionBarBaseActivity {

	/**
	 * Tag used only by the debug log in setStrengthLevelViews when a level view is missing.
	 */
	private final static String logTag = BankStrengthBarHelpActivity.class.getSimpleName();	
	/**
	 * Looked up from the layout in onCreate; it stays null if the layout lacks that id.
	 */
	protected TextView feedbackButton;
	private TextView privacyTermsView;
	private RelativeLayout strengthLayout;
	
	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
			
		// Must run before setupActivity at the end of onCreate, which is handed
		// getActiveActivity(); otherwise a previously active activity would be set up instead of
		// this one.
		DiscoverActivityManager.setActiveActivity(this);

		// The layout has to be inflated before the findViewById calls below, or they would all
		// return null.
		setContentView(R.layout.register_help_strength_bank);

		this.feedbackButton = (TextView)findViewById(R.id.provide_feedback_button);
		this.privacyTermsView = (TextView)findViewById(R.id.privacy_terms);
		this.strengthLayout = (RelativeLayout)findViewById(R.id.help_strenght_SV_layout);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Calling equals on the literal also covers a bundle without "ScreenType", where
			// getString yields null and the password branch runs.
			if("id".equals(extras.getString("ScreenType"))){
				populateAccountInfoHelp();
			} else{
				System.out.println("new changes called");
				populatePasswordHelp();
			}
		} else{
			populatePasswordHelp();
		}
		
		CommonUtils.setupActivity(DiscoverActivityManager.getActiveActivity());
	}

	/**
	 * Overriding the load Menu to remove the menu option from strength bank screen
	 */
	@Override
	public ActionBarConfiguration loadMenu() {
		return null;
	}
	
	/**
	 * populates the Account info help
	 */
	private void populateAccountInfoHelp() {
		
		View passwordLevelOneHelp = findViewById(R.id.reg_help_weak_pswd);
		if (null != passwordLevelOneHelp) {
			// The trailing 0 tells setStrengthLevelViews to leave the check image untouched.
			setStrengthLevelViews(passwordLevelOneHelp,
					R.string.bank_account_info_help_level1,
					R.string.bank_account_info_help_action1,
					R.string.bank_account_info_help_msg1,
					R.drawable.forgot_red_bar, 0);
		}

		View passwordLevelTwoHelp = findViewById(R.id.reg_help_mod_pswd);
		if (null != passwordLevelTwoHelp) {
			setStrengthLevelViews(passwordLevelTwoHelp,
					R.string.bank_account_info_help_level2,
					R.string.bank_account_info_help_action2,
					R.string.bank_account_info_help_msg2,
					R.drawable.forgot_yellow_bar, 0);
		}

		View passwordLevelThreeHelp = findViewById(R.id.reg_help_strong_pswd);
		if (null != passwordLevelThreeHelp) {
			setStrengthLevelViews(passwordLevelThreeHelp,
					R.string.bank_account_info_help_level3,
					R.string.bank_account_info_help_action3,
					R.string.bank_account_info_help_pass_strong_text,
					R.drawable.forgot_green_bar, 0);
		}
	}
	
	/**
	 * populates the password help
	 */
	private void populatePasswordHelp() {
		// Differs from populateAccountInfoHelp only in the message strings for the first and third
		// levels; the second level uses the same strings in both.
		View passwordLevelOneHelp = findViewById(R.id.reg_help_weak_pswd);
		if (null != passwordLevelOneHelp) {
			setStrengthLevelViews(passwordLevelOneHelp,
					R.string.bank_account_info_help_level1,
					R.string.bank_account_info_help_action1,
					R.string.bank_account_info_help_pswd_msg1,
					R.drawable.forgot_red_bar, 0);
		}

		View passwordLevelTwoHelp = findViewById(R.id.reg_help_mod_pswd);
		if (null != passwordLevelTwoHelp) {
			setStrengthLevelViews(passwordLevelTwoHelp,
					R.string.bank_account_info_help_level2,
					R.string.bank_account_info_help_action2,
					R.string.bank_account_info_help_msg2,
					R.drawable.forgot_yellow_bar, 0);
		}

		View passwordLevelThreeHelp = findViewById(R.id.reg_help_strong_pswd);
		if (null != passwordLevelThreeHelp) {
			setStrengthLevelViews(passwordLevelThreeHelp,
					R.string.bank_account_info_help_level3,
					R.string.bank_account_info_help_action3,
					R.string.bank_account_info_help_msg3,
					R.drawable.forgot_green_bar, 0);
		}
	} 
	
	/**
	 * Sets the content for each of the textViews in the strength views.
	 */
	private void setStrengthLevelViews(View passwordLevelView, int levelResId, int actionResId,
			int messageResId, int strengthImgResId, int strongCheckImageResId) {
		
		// Each child lookup is null-checked, so a layout missing any of these ids skips that field
		// instead of crashing.
		if (null != passwordLevelView) {
			TextView levelText = (TextView) passwordLevelView
					.findViewById(R.id.reg_help_strength_level);
			TextView actionText = (TextView) passwordLevelView
					.findViewById(R.id.reg_help_strength_action);
			TextView messageText = (TextView) passwordLevelView
					.findViewById(R.id.reg_help_strength_msg);
			View strgImage = passwordLevelView
					.findViewById(R.id.reg_help_strength_image);

			if (null != levelText) {
				levelText.setText(levelResId);
			}

			if (null != actionText) {
				actionText.setText(actionResId);
			}

			if (null != messageText) {
				messageText.setText(messageResId);
			}

			if (null != strgImage) {
				strgImage.setBackgroundResource(strengthImgResId);
			}

			// Zero works as a "no check image" flag; every call in this file passes 0, so this
			// branch never runs from here.
			if (0 != strongCheckImageResId) {
				View strgCheckImg = passwordLevelView
						.findViewById(R.id.reg_help_strong_check);
				if (null != strgCheckImg) {
					strgCheckImg
							.setBackgroundResource(strongCheckImageResId);
					strgCheckImg.setVisibility(View.VISIBLE);
				}
			}
		} else {
			Utils.logDebug(logTag,"Unable to set view attributes");
		}
	} 
	/**
	 * override default system back press button behavior
	 */
	@Override
	public void onBackPressed() {
		// Sends system back through goBack, so the hardware key and the on-screen button return
		// the same result.
		goBack(null);
	}
	
	/**
	 * Used to return to the parent activity
	 */
	public void goBack(View v) {
		// The result is set before finish() so the calling activity receives RESULT_OK in
		// onActivityResult.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	/**
	 * This override and the ones below give callers of the base class no error label, input
	 * fields, context, last error or error handler from this screen, and the alert methods show
	 * nothing.
	 */
	@Override
	public TextView getErrorLabel() {
		return null;
	}

	@Override
	public List<EditText> getInputFields() {
		return null;
	}

	@Override
	public void showCustomAlert(AlertDialog alert) {
	}

	@Override
	public void showOneButtonAlert(int titleResId, int messageResId, int buttonResId) {
	}

	@Override
	public void showDynamicOneButtonAlert(int titleResId, String messageResId, int buttonResId) {
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public int getLastError() {
		return 0;
	}

	@Override
	public void setLastError(int value) {
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return null;
	}

}
