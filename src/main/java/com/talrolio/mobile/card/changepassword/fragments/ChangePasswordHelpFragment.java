/*
 * Shows password help: it inflates the help layout, makes the help number tappable to dial on
 * tablets, applies shared view setup, then fills three strength rows. The weak, moderate and
 * strong rows each get level, action and message text plus a coloured bar drawable. onAttach
 * stores the activity, and the lifecycle runs it before onCreateView, so the dial listener and
 * setupView receive it. The three binders share one logic and differ only in the child ids they
 * look up. Any row or child missing from the layout is skipped.
 */
package com.talrolio.mobile.card.changepassword.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * This fragment brings all password help information.
 * @see Fragment
 *
 */
public class ChangePasswordHelpFragment extends Fragment {

	/**
	 * Used only for the verbose log when a binder receives a null row.
	 */
	private static final String TAG = ChangePasswordHelpFragment.class
			.getSimpleName();
	protected TextView helpNumberLabel;
	/**
	 * Set in onAttach; passed to the dial call and to the shared view setup.
	 */
	Activity activity;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view;


		// Inflated without a parent; the fragment framework attaches the returned view.
		view = inflater.inflate(R.layout.changepassword_help_layout, null); 
		helpNumberLabel = (TextView) view.findViewById(R.id.help_number_label);
		// Only tablets get click-to-dial, and the number dialled is whatever text the label
		// currently shows.
		if(Utils.isTablet(getActivity())) { 
    		helpNumberLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final String phonenum = helpNumberLabel.getText() + "";
					CommonUtils.dialNumber(phonenum, activity);
				}
			});
    	}

		// Fully qualified because another Utils class is already imported.
		com.talrolio.mobile.card.common.utils.Utils.setupView(view , activity);
		showPasswordStrength(view);
		return view;
	}
	
	@Override
    public void onAttach(final Activity activity)
    {
          super.onAttach(activity);
          this.activity = activity;
    }

	/**
	 * Each row is looked up separately, so a layout may omit any of the three without error.
	 */
	private void showPasswordStrength(View view) {
		TextView txtPasswordStrength = (TextView)view.findViewById(R.id.txt_password_strength);
		txtPasswordStrength.setText(R.string.password_strength);
		final View weakPswd = view.findViewById(R.id.reg_help_weak_pswd);
		if(weakPswd != null) {
			bindWeakStrength(weakPswd, R.string.account_info_help_level1, 
					R.string.account_info_help_action1, R.string.account_info_help_pswd_msg1, R.drawable.card_strenghtbar_red_img);
		}
		final View moderatePswd = view.findViewById(R.id.reg_help_mod_pswd);
		if(moderatePswd != null) {
			bindModerateStrength(moderatePswd, R.string.account_info_help_level2, 
					R.string.account_info_help_action2, R.string.account_info_help_msg2, R.drawable.card_strenghtbar_yellow_img);
		}

		final View strongPswd = view.findViewById(R.id.reg_help_strong_pswd);
		if(strongPswd != null) {
			bindStrongStrength(strongPswd, R.string.account_info_help_level3, 
					R.string.account_info_help_action3, R.string.account_info_help_msg3, R.drawable.card_strenghtbar_green_img);
		}
	}

	private void bindWeakStrength(View weakPswd, int levelString, 
			int actionString, int message, int imgDrawable) {

		if(weakPswd != null) {		
			final TextView level = (TextView) weakPswd.findViewById(R.id.reg_help_strength_level);
			final TextView action = (TextView) weakPswd.findViewById(R.id.reg_help_strength_action);
			final TextView msg = (TextView) weakPswd.findViewById(R.id.reg_help_strength_msg);
			final View img = weakPswd.findViewById(R.id.reg_help_strength_image);

			if(level != null) {
				level.setText(levelString);
				// Copies the resolved string, not the resource id, into the content description so
				// screen readers announce the same text.
				level.setContentDescription(level.getText());
			}
			if(action != null) {
				action.setText(actionString);
				action.setContentDescription(action.getText());
			}
			if(msg != null) {
				msg.setText(message);
				msg.setContentDescription(msg.getText());
			}
			if(img != null) {
				// The bar is set as a background, so the image view shows the coloured strength
				// bar.
				img.setBackgroundResource(imgDrawable);
			}		
		}else{
			Log.v(TAG, "Unable to set view attributes");
		}
	}

	private void bindModerateStrength(View moderatePswd, int levelString, 
			int actionString, int message, int imgDrawable) {

		if(moderatePswd != null) {			
			// The moderate row's children use mod_-prefixed ids; otherwise it binds exactly like
			// the weak row.
			final TextView level = (TextView) moderatePswd.findViewById(R.id.mod_reg_help_strength_level);
			final TextView action = (TextView) moderatePswd.findViewById(R.id.mod_reg_help_strength_action);
			final TextView msg = (TextView) moderatePswd.findViewById(R.id.mod_reg_help_strength_msg);
			final View img = moderatePswd.findViewById(R.id.mod_reg_help_strength_image);

			if(level != null) {
				level.setText(levelString);
				level.setContentDescription(level.getText());
			}
			if(action != null) {
				action.setText(actionString);
				action.setContentDescription(action.getText());
			}
			if(msg != null) {
				msg.setText(message);
				msg.setContentDescription(msg.getText());
			}
			if(img != null) {
				img.setBackgroundResource(imgDrawable);
			}		
		}else{
			Log.v(TAG, "Unable to set view attributes");
		}
	}

	private void bindStrongStrength(View strongPswd, int levelString, 
			int actionString, int message, int imgDrawable) {

		if(strongPswd != null) {			
			// The strong row's children use strong_-prefixed ids, so each row needs its own
			// binder.
			final TextView level = (TextView) strongPswd.findViewById(R.id.strong_reg_help_strength_level);
			final TextView action = (TextView) strongPswd.findViewById(R.id.strong_reg_help_strength_action);
			final TextView msg = (TextView) strongPswd.findViewById(R.id.strong_reg_help_strength_msg);
			final View img = strongPswd.findViewById(R.id.strong_reg_help_strength_image);

			if(level != null) {
				level.setText(levelString);
				level.setContentDescription(level.getText());
			}
			if(action != null) {
				action.setText(actionString);
				action.setContentDescription(action.getText());
			}
			if(msg != null) {
				msg.setText(message);
				msg.setContentDescription(msg.getText());
			}
			if(img != null) {
				img.setBackgroundResource(imgDrawable);
			}		
		}else{
			Log.v(TAG, "Unable to set view attributes");
		}
	}

}
