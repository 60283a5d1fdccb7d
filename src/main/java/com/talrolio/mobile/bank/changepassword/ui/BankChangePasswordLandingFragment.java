/*
 * Runs a change-password form with three masked fields: current, new and confirmation. It filters
 * what can be typed, checks the fields locally on save, and then posts the current and new
 * password to a credentials URL. setupViews builds and wires the whole screen. On phones it runs
 * again after each configuration change: onConfigurationChanged first copies field text, focus and
 * error state into the static savedState bundle and sets BankConductor.orientationChanged, so the
 * rebuild can read that state back. onPause and onResume also round-trip the field text through
 * savedState, and onDestroy clears it. The public handleErrorResponse and handleSuccessResponse
 * turn a server reply into field errors and banners, and record bannerIndex and serverErrorMessage
 * so that a later rotation can restore them.
 */
package com.talrolio.mobile.bank.changepassword.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.changepassword.helper.ChangePasswordRequest;
import com.talrolio.mobile.bank.changepassword.services.PostChangePasswordServiceCallRetro;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.profileandsettings.BankProfileAndSettingsFragment;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.BankBannerMessage;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.widgets.ChanePwdTextInputLayout;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.uiwidget.CmnButton;
import com.talrolio.mobile.common.uiwidget.CmnEditText;
import com.talrolio.mobile.common.uiwidget.CmnStrengthMeterEditText;
import com.talrolio.mobile.common.uiwidget.CmnTextView;

import java.util.HashMap;

import retrofit.client.Response;

/**
 * Change password screen
 */
public class BankChangePasswordLandingFragment extends Fragment implements
		OnClickListener {

	/**
	 * Static, so its contents outlive this fragment's views and are shared by every instance;
	 * onDestroy empties it through clearSavedState.
	 */
	public static Bundle savedState = new Bundle();
	/**
	 * Shared first filter for all three password fields. If the inserted text has any whitespace,
	 * the whole insertion is rejected. Otherwise characters outside the allowed set are dropped,
	 * so pasting "ab~c" yields "abc".
	 */
	public static InputFilter inputFilter = new InputFilter() {
		@Override
		public CharSequence filter(final CharSequence source, final int start,
				final int end, final Spanned dest, final int dstart,
				final int dend) {
			// Runs before the null check, so it assumes the framework never passes a null source;
			// an empty range skips the loop.
			for (int i = start; i < end; i++) {
				if (Character.isWhitespace(source.charAt(i))) {
					return ""; // the spaces will be removed.
				}
			}
			if (source == null || source.length() == 0) {
				return null;
			}
		
			// Copies the whole source, while the deletions below use the framework-given
			// start..end indices within it.
			final StringBuilder s = new StringBuilder(source);

			// Walks backwards so that deleting one character never shifts the indices still to be
			// checked.
			for (int i = end - 1; i >= start; i--) {
				if (!onlyInputChars(source.charAt(i))) {
					s.deleteCharAt(i);
				}
			}

			// Keeps styling spans, such as composing-text spans from the keyboard, on the filtered
			// result.
			if (source instanceof Spanned) {
				final SpannableString sp = new SpannableString(s);
				TextUtils.copySpansFrom((Spanned) source, start, end, null, sp,
						0);
				return sp;
			}
			return s;
		}

		// Accepts letters and digits, '@', '_', the ASCII run '!'..'/' (including '#', '.', '$',
		// '&'), and ':'..'?'; characters such as '[', '^', '`', '{', '|' and '~' are dropped.
		private boolean onlyInputChars(final char c) {
			// Use Character.isLetterOrDigit function to check if the susbstring contains alphanumeric word , like passwords            
			if (Character.isLetterOrDigit(c)
					|| c == '@' || c == '.' || c == '#' || c  == '_' ||
					(c >= '!' && c <= '/') || (c >= ':' && c <= '?')){
				return true;
			}

			return false;
		}
	};
	

	// ui references
	View rootView;
	/**
	 * Holds the most recent banner from showBannerError or handleSuccessResponse; each call
	 * replaces it with a new banner.
	 */
	BankBannerMessage bannerMessage; // variable for unified banner messages

	ChanePwdTextInputLayout currentPwdLayout;
	ChanePwdTextInputLayout confirmPwdLayout;
	LinearLayout bannerContainer;
	ScrollView bodyScrollView;

	CmnEditText currentPwdEditText,confirmPwdEditText;
	CmnStrengthMeterEditText newPwdEditText;
	CmnButton cancelButton,saveButton;
	RelativeLayout rootLayout;

	CmnTextView newPwdErrorText, currentPwdText,validationAnimationText;
	CmnTextView strengthMeterLabel;
	ImageView helpIcon;

	Animation slideOutAnimation;
	Animation slideInAnimation;

	// Request Variables
	boolean submitAttempted;

	// State saving variables
	private final String currentPwdKey = "current_pwd";
	private final String newPwdKey = "new_pwd";
	private final String confirmPwdKey = "confirm_pwd";
	private final String newPwdFocusKey = "new_pwd_focus";
	private final String currentPwdFocusKey = "current_pwd_focus";
	private final String confirmPwdFocusKey = "confirm_pwd_focus";
	private final String currentPwdVisibleKey = "is_current_pwd_visible";
	/**
	 * Despite its name, this key stores the text of the new-password error message.
	 */
	private final String newPwdVisibleKey = "is_new_pwd_visible";
	private final String confirmPwdVisibleKey = "is_confirm_pwd_visible";
	/**
	 * Stores the last server error shown under the current-password field, so it can be re-shown
	 * after rotation.
	 */
	private final String currentPwdServerVisibleKey = "is_current_pwd_server_visible";
	private final String generalErrorKey = "is_general_error";
	private final String bannerIndexKey = "banner_index";
	/**
	 * Stores whether the new-password error text was visible; the restore shows the message only
	 * when this is true.
	 */
	private final String newPwdTextKey = "new_pwd_text";

	/**
	 * Set only by handleErrorResponse; onConfigurationChanged copies it into savedState when it is
	 * non-empty.
	 */
	private String serverErrorMessage = "";

	/**
	 * Holds the themed clone made in setupViews, so onConfigurationChanged can rebuild the screen
	 * with it.
	 */
	LayoutInflater inflater = null;

	// String Costants
	String requiredErrorMessage = null;
	String notMatchMessage = null;
	/**
	 * 0 means the error banner is up (set by showBannerError); -1 means no error banner (set by
	 * handleSuccessResponse). Only 0 is carried across rotation.
	 */
	int bannerIndex = -1;

	// posted runnables
	private Runnable postedRunnable;
	/**
	 * Keeps the last runnable posted by showLayoutError.
	 */
	private Runnable layoutErrorRunnable;

	/**
	 * Logs the page view, builds the views, and marks the password entry as selected in the drawer
	 * before returning the root view.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final HashMap<String, Object> trackingData = new HashMap<String, Object>();
		trackingData.put(AnalyticsPage.EVENTS, "event22");
		trackingData.put(AnalyticsPage.SECTION, "Password_Change");
		trackingData.put(AnalyticsPage.SUB_SECTION, "Password_Change");
		TrackingHelper.trackPageView("Change_Password_pg",
				trackingData);

		setupViews(inflater);

		// Static selection key read by the drawer helper to highlight this screen's menu entry.
		BankDrawerLHNHelper.selectedKey = "PAS_SUB";

		return rootView;
	}

	/**
	 * Add views in the layout and do other ui initialization work
	 * 
	 * @param inflater
	 */
	private void setupViews(final LayoutInflater inflater) {
		// Also called from onConfigurationChanged, so every step here must be repeatable: it
		// re-inflates, re-finds and re-wires all views and replaces the old references.
		this.inflater = inflater
				.cloneInContext(new ContextThemeWrapper(getActivity(),
						R.style.AppTheme));
		// Inflated without a parent. On a rebuild it is attached to the existing container further
		// down; on the first call onCreateView returns it.
		rootView = this.inflater.inflate(R.layout.change_password_landing, null);

		bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
		bodyScrollView = (ScrollView) rootView.findViewById(R.id.change_pwd_body);

		currentPwdText = (CmnTextView) rootView.findViewById(R.id.bank_change_current_pwd_txt);
		currentPwdEditText = (CmnEditText) rootView.findViewById(R.id.bank_change_current_pwd_edit_text);
		currentPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		currentPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				
		// Filters run in order: the character filter, then a cap of 32 characters, then
		// validationFilter.
		currentPwdEditText.setFilters(new InputFilter[] { inputFilter,
				new InputFilter.LengthFilter(32), validationFilter });
		final Customer user = BankUser.instance().getCustomerInfo();
						
		newPwdEditText = (CmnStrengthMeterEditText) rootView
				.findViewById(R.id.bank_change_enter_new_pwd_edit_text);
		newPwdEditText.setFilters(new InputFilter[] { inputFilter,
				new InputFilter.LengthFilter(32), validationFilter });
		// Gives the strength meter the signed-in username when known; without a customer or
		// username the meter has no user id.
		if ((user != null) && (user.username != null)) {
			newPwdEditText.setUserId(user.username);
		}

	    
	    strengthMeterLabel = (CmnTextView) rootView
				.findViewById(R.id.bank_strength_meter);
	    
		validationAnimationText = (CmnTextView) rootView
				.findViewById(R.id.bank_change_validation_animation_txt);		
		newPwdEditText.attachStrengthMeterLabel(strengthMeterLabel);
		
			
		// The keyboard action on the current-password field only moves focus to the new-password
		// field, with no length check beyond 32.
		currentPwdEditText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(final TextView v, final int actionId,
					final KeyEvent event) {
		
				final int len = currentPwdEditText.length();
				if (len > 32 || len < 0) {
					return false;
				}
				// A null event comes from an IME action button and ACTION_DOWN from a hardware
				// Enter; either one advances. The action is always consumed once the length check
				// passes.
				if ((event == null)
						|| (event.getAction() == KeyEvent.ACTION_DOWN)) {
					validationAnimationText.setVisibility(View.INVISIBLE);
					// Focus moves on to the new-password field. The minimum length applies only
					// to the new password.
					newPwdEditText.requestFocus();
							}
							return true;
		    				}
		});
		
		currentPwdEditText.setFilters(new InputFilter[] { inputFilter,
				new InputFilter.LengthFilter(32), validationFilter });
		                              
		confirmPwdEditText = (CmnEditText) rootView
				.findViewById(R.id.bank_change_confirm_pwd_edit_text);
		confirmPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		confirmPwdEditText.setFilters(new InputFilter[] { inputFilter,
				new InputFilter.LengthFilter(32), validationFilter });
		// On the new-password field's keyboard action, a text under 8 characters shows the
		// minimum-length error and keeps focus here. For example, 5 characters stop here, while 10
		// hide the error and move on to the confirmation field.
		newPwdEditText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

				final int len = newPwdEditText.length();
				if ((len > 32) || (len <0)){
					return false;
				}
			
				if ((event == null)
						|| (event.getAction() == KeyEvent.ACTION_DOWN)) {
					
					if (len < 8) {
						
						showNewPwdError(getResources().getString(R.string.change_password_not_meet_miniman_chars)); 
					}
							else {
							newPwdErrorText.setVisibility(View.GONE);
							confirmPwdEditText.requestFocus();
							// Fires the confirmation layout's own click handling after moving
							// focus to it.
							confirmPwdLayout.callOnClick();
							
								}
							}
							return true;
		    				}
		});

		cancelButton = (CmnButton) rootView
				.findViewById(R.id.bank_change_pwd_cancel_button);
		rootLayout = (RelativeLayout) rootView
				.findViewById(R.id.bank_change_pwd_root_layout);
		saveButton = (CmnButton) rootView.findViewById(R.id.change_pwd_save_button);
		helpIcon = (ImageView) rootView.findViewById(R.id.bank_change_pwd_help_icon);

		currentPwdLayout = (ChanePwdTextInputLayout) rootView.findViewById(R.id.bank_change_current_pwd_input_layout);
		// Both layouts get the same required and mismatch messages and the new-password field,
		// which their own checks compare against.
		requiredErrorMessage = getResources().getString(R.string.bank_payee_field_req_error);
		notMatchMessage = getResources().getString(R.string.change_password_not_match);
		currentPwdLayout.setMyEditText(currentPwdEditText, newPwdEditText,requiredErrorMessage,1,notMatchMessage);

		confirmPwdLayout = (ChanePwdTextInputLayout) rootView.findViewById(R.id.bank_change_confirm_pwd_input_layout);
		confirmPwdLayout.setMyEditText(confirmPwdEditText, newPwdEditText,requiredErrorMessage,2,notMatchMessage);

		newPwdErrorText = (CmnTextView) rootView.findViewById(R.id.bank_change_enter_new_pwd_error_text);
		// set click listener
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// animations
		setupAnimations();

		// Tints each field's underline grey with a lighting filter; showNewPwdError later swaps
		// the new-password tint for red.
		Drawable d =   currentPwdEditText.getBackground();       
  	    d.setColorFilter(new LightingColorFilter(0xFF888888, 0xFF888888));
  	    currentPwdEditText.setBackgroundDrawable(d);  
  	    
  	    d =   newPwdEditText.getBackground(); 
  	    d.setColorFilter(new LightingColorFilter(0xFF888888, 0xFF888888));
  	    newPwdEditText.setBackgroundDrawable(d); 
  	    
  	   d =   confirmPwdEditText.getBackground(); 
  	  d.setColorFilter(new LightingColorFilter(0xFF888888, 0xFF888888));
  	  confirmPwdEditText.setBackgroundDrawable(d); 

		// getView() is null on the first call because onCreateView has not yet returned. On a
		// rotation rebuild it exists, so the fresh rootView replaces the old content in place.
		final ViewGroup container = (ViewGroup) this.getView();
		if (null != container) {
			container.removeAllViews();
			container.addView(rootView);
		}

		// State restore happens only on phones and only when onConfigurationChanged set
		// orientationChanged just before this rebuild.
		if (!BankDrawerActivity.isTablet) {
			if (savedState != null) {
				if (BankConductor.orientationChanged) {

					currentPwdEditText.setText(savedState
							.getString(currentPwdKey));
					newPwdEditText.setText(savedState.getString(newPwdKey));
					confirmPwdEditText.setText(savedState
							.getString(confirmPwdKey));

					// Focus flags are read in the order confirmation, current, new, so when
					// several are set the last requestFocus wins. The confirmation and current
					// flags are reset after use.
					if (savedState.getBoolean(confirmPwdFocusKey)) {
						confirmPwdEditText.requestFocus();
						savedState.putBoolean(confirmPwdFocusKey, false);
					}
					if (savedState.getBoolean(currentPwdFocusKey)) {
						currentPwdEditText.requestFocus();
						savedState.putBoolean(currentPwdFocusKey, false);
					}
					if (savedState.getBoolean(newPwdFocusKey)) {
						newPwdEditText.requestFocus();
					}
					// errorCheck("") re-runs the layout's own check on the restored text, which
					// brings back the field error that was showing.
					if (savedState.getBoolean(currentPwdVisibleKey)) {
						currentPwdLayout.errorCheck("");
					}
					if (savedState.getBoolean(confirmPwdVisibleKey)) {
						confirmPwdLayout.errorCheck("");
					}
					// Restores the new-password message only if one was saved and it was visible
					// at the time of rotation.
					if (savedState.containsKey(newPwdVisibleKey)
							&& savedState.getBoolean(newPwdTextKey)) {
						showNewPwdError(savedState.getString(newPwdVisibleKey));
					}
					
					// Index 0 means an error banner was up before rotation, so a new one is built
					// with the same global error text and the view scrolls up to it.
					if (savedState.getInt(bannerIndexKey, -1) == 0) {
						final BankBannerMessage bannerMsg = new BankBannerMessage(
								getActivity());
						bannerMsg
								.showOrCreateBanner(
										false,
										getActivity(),
										getRootView(),
										getResources()
												.getString(
														R.string.bank_add_payee_global_error),
										0);
						scrollToTop();
					}
					// The server message returns only if it is non-empty and the current-password
					// layout was showing an error when saved.
					if (savedState.containsKey(currentPwdServerVisibleKey)
							&& savedState.getString(currentPwdServerVisibleKey)
									.length() != 0
							&& savedState.getBoolean(currentPwdVisibleKey)) {
						showLayoutError(currentPwdLayout,
								savedState.getString(currentPwdServerVisibleKey));
					}
					// Reset here so that later rebuilds do not restore stale state.
					BankConductor.orientationChanged = false;
				}
			}
		}
		// If the app was opened through the change-password deep link, the link is marked as
		// handled and its value cleared so it is not acted on again.
		if (BankUser.instance().getDeeplink() && BankUser.instance().getDeepLinkValue().equalsIgnoreCase(DiscoverActivityManager.getActiveActivity().getString(R.string.deeplink_value_change_password))){
			BankUser.instance().setDeepLinkValue("");
			BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
		}
		
		// Wired last, after all the field references the listener reads have been set.
		helpIcon.setOnClickListener(helpClickListener);
	}

	private View.OnClickListener helpClickListener = new HelpIconClickListener(this);

	/**
	 * Never changes input, since every path returns null. It reacts only when dest's String equals
	 * source, which String.equals allows only when source is itself a String with the same
	 * characters.
	 */
	private InputFilter validationFilter = new InputFilter() {
		public CharSequence filter(final CharSequence source, final int start,
				final int end, final Spanned dest, final int dstart,
				final int dend) {
			if (dest.toString().equals(source)) {
				validationAnimationText.setVisibility(View.INVISIBLE);
				newPwdEditText.clearFocus();
			}

			return null;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Assumes the drawer's current content fragment is the master change-password fragment;
		// otherwise the cast throws.
		final BankChangePasswordMasterLandingFragment masterFragment = (BankChangePasswordMasterLandingFragment)((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).getCurrentContentFragment();         
		masterFragment.setActionBarTitle(R.string.change_pwd_txt);
		if (BankDrawerActivity.isTablet) {

			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		// Puts back the text stored by onPause, so returning to this screen keeps what was typed
		// until onDestroy clears savedState.
		if (savedState.containsKey(currentPwdKey)
				&& savedState.getString(currentPwdKey) != null) {
			currentPwdEditText.setText(savedState.getString(currentPwdKey));
		}
		if (savedState.containsKey(newPwdKey)
				&& savedState.getString(newPwdKey) != null) {
			newPwdEditText.setText(savedState.getString(newPwdKey));
		}
		if (savedState.containsKey(confirmPwdKey)
				&& savedState.getString(confirmPwdKey) != null) {
			confirmPwdEditText.setText(savedState.getString(confirmPwdKey));
		}

		postedRunnable = new Runnable() {
			@Override
			public void run() {

			}
		};

		currentPwdEditText.post(postedRunnable);
		
		// Shows any in-app message keyed to this screen, then clears the deep link value.
		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "change_password");		
		BankUser.instance().setDeepLinkValue("");
	}

	@Override
	public void onPause() {
		super.onPause();

		// Saves the raw text of all three fields for onResume, then hides the keyboard before the
		// screen goes away.
		savedState.putString(currentPwdKey, currentPwdEditText.getText()
				.toString());
		savedState.putString(newPwdKey, newPwdEditText.getText().toString());
		savedState.putString(confirmPwdKey, confirmPwdEditText.getText()
				.toString());
		hideKeyboard();
	}

	public void hideKeyboard() {
		final InputMethodManager inputMethodManager = (InputMethodManager) DiscoverActivityManager
				.getActiveActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Uses the focused view's window token; with nothing focused the keyboard is left alone.
		final View v = DiscoverActivityManager.getActiveActivity().getCurrentFocus();
		if (v != null) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing savedState here means a freshly opened screen starts empty instead of showing
		// the last attempt.
		Utils.releaseView(rootView);
		rootView = null;
		helpIcon = null;
		helpClickListener = null;
		clearSavedState();
	}

	/**
	 * Scroll to top of the rendered screen
	 */
	public void scrollToTop() {

		if (bodyScrollView != null) {
			// fullScroll jumps to the top and smoothScrollTo settles at 0,0.
			bodyScrollView.fullScroll(ScrollView.FOCUS_UP);
			bodyScrollView.smoothScrollTo(0, 0);
		}
		// Moves focus onto the label at the top, off the input fields.
		currentPwdText.setFocusable(true);
		currentPwdText.setFocusableInTouchMode(true);
		currentPwdText.requestFocus();
	}

	public static void clearSavedState() {

		if (savedState != null) {
			// Static so that other code can wipe the saved form without an instance.
			savedState.clear();
		}
	}

	private void showCancelConfirmation() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(
				activity);

		// Title is the "cancel this action" string with "?" appended.
		modal.setTitleText(getResources().getString(R.string.cancel_this_action)
				+ "?");
		modal.setContent(R.string.cancel_this_action_content);
		modal.hideNeedHelp();
		modal.setOkButtonText(R.string.verify_cancel_this_action);
		modal.setCancelButtonText(R.string.verify_cancel_model_close);
		modal.getOkButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager().popBackStackImmediate();										
						
						// After popping the back stack, the error text is hidden and all three
						// underlines go back to the normal colour. Dismiss runs last.
						newPwdErrorText.setVisibility(View.GONE);
						newPwdEditText.getBackground().setColorFilter(
								getResources().getColor(
										R.color.cmn_edit_line_normal),
								PorterDuff.Mode.SRC_ATOP);
						confirmPwdEditText.getBackground().setColorFilter(
								getResources().getColor(
										R.color.cmn_edit_line_normal),
								PorterDuff.Mode.SRC_ATOP);
						currentPwdEditText.getBackground().setColorFilter(
								getResources().getColor(
										R.color.cmn_edit_line_normal),
								PorterDuff.Mode.SRC_ATOP);
						modal.dismiss();
					}
				});

		// Closing the modal keeps the form and its input unchanged.
		modal.getCancelButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						modal.dismiss();
					}
				});

		modal.show();

	}

	@Override
	public void onClick(final View v) {
		// Runs before either button's branch, so the keyboard is down before a modal or the next
		// screen appears.
		hideKeyboard();
		if (v.getId() == R.id.bank_change_pwd_cancel_button) {

			final HashMap<String, Object> trackingMap = BankTrackingHelper.buildTrackingData(BankChangePasswordLandingFragment.this
					.getClass().getName());
			trackingMap.put(AnalyticsPage.LINK_NAME,
					"CHANGE_PASSWORD_CANCEL_BTN");
			TrackingHelper.trackClickEvent("CHANGE_PASSWORD_CANCEL_BTN",
					null, "o", trackingMap);

			// Asks for confirmation only when hasInput reports focus or text; an untouched form is
			// left at once.
			if (hasInput()) {
				showCancelConfirmation();

			} else {

				((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager().popBackStackImmediate();			
				newPwdErrorText.setVisibility(View.GONE);
				newPwdEditText.getBackground().setColorFilter(
						getResources().getColor(R.color.cmn_edit_line_normal),
						PorterDuff.Mode.SRC_ATOP);
				confirmPwdEditText.getBackground().setColorFilter(
						getResources().getColor(R.color.cmn_edit_line_normal),
						PorterDuff.Mode.SRC_ATOP);
				currentPwdEditText.getBackground().setColorFilter(
						getResources().getColor(R.color.cmn_edit_line_normal),
						PorterDuff.Mode.SRC_ATOP);

			}
		} else if (v.getId() == R.id.change_pwd_save_button) {
			// The save click is tracked only when the strength meter shows a label, whose text is
			// sent as a property.
			if (strengthMeterLabel != null
					&& strengthMeterLabel.getText().toString().length() != 0) {
				final String strengthMeterString = strengthMeterLabel.getText()
						.toString();
				final HashMap<String, Object> trackingMap = BankTrackingHelper
						.buildTrackingData(BankChangePasswordLandingFragment.this
								.getClass().getName());
				trackingMap.put(AnalyticsPage.LINK_NAME, "CHANGE_PASSWORD_SAVE_BTN");
				trackingMap.put("my.prop35", strengthMeterString);
				TrackingHelper
						.trackClickEvent("CHANGE_PASSWORD_SAVE_BTN", null,
								"o", trackingMap);
			}
			// check if all input fields are valid
			if (!validateInputs()) {
				// make a server call to change password
				final ChangePasswordRequest request = new ChangePasswordRequest();

				// Reached only when validateInputs found no error. The current password is sent as
				// typed and the new password is trimmed.
				request.currentPassword = currentPwdEditText.getText()
						.toString();
				request.newPassword = newPwdEditText.getText().toString().trim();
				final String url = BankUrlManager
						.getCredentialsProfileUrl();
				final PostChangePasswordServiceCallRetro post = new PostChangePasswordServiceCallRetro(
						getActivity(), url, request);

				// A URL that starts with "http" is flagged as full before the request is made.
				if (url.startsWith("http")) {
					post.setFullUrl(true);
				}

				post.makeRequest();
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Phone-only: snapshots text, focus, error visibility, messages and banner state, sets the
		// flag that setupViews checks, and rebuilds the views in place.
		if (!BankDrawerActivity.isTablet) {
			savedState.putString(currentPwdKey, currentPwdEditText.getText()
					.toString());
			savedState.putString(newPwdKey, newPwdEditText.getText().toString());
			savedState.putString(confirmPwdKey, confirmPwdEditText.getText()
					.toString());
			savedState.putBoolean(newPwdFocusKey, newPwdEditText.hasFocus());
			savedState.putBoolean(currentPwdFocusKey,
					currentPwdEditText.hasFocus());
			savedState.putBoolean(confirmPwdFocusKey,
					confirmPwdEditText.hasFocus());
			// isErrorEnabled on each layout stands in for "error visible", and the restore uses
			// errorCheck to show it again.
			savedState.putBoolean(currentPwdVisibleKey, currentPwdLayout.isErrorEnabled());
			savedState.putBoolean(confirmPwdVisibleKey, confirmPwdLayout.isErrorEnabled());
			// The message is saved only while visible, but the visibility flag below is always
			// written, so an older message is restored only when the flag is true.
			if (newPwdErrorText.getVisibility() == View.VISIBLE) {
				savedState.putString(newPwdVisibleKey, newPwdErrorText.getText()
						.toString());
			}
			savedState.putBoolean(newPwdTextKey,
					newPwdErrorText.getVisibility() == View.VISIBLE);
			if (serverErrorMessage != null
					&& serverErrorMessage.length() != 0) {
				savedState.putString(currentPwdServerVisibleKey,
						serverErrorMessage);
			}
			// An index of -1 is never written here, so an earlier 0 can remain until
			// handleSuccessResponse writes -1.
			if (bannerIndex == 0) {
				savedState.putInt(bannerIndexKey, bannerIndex);
			}
			BankConductor.orientationChanged = true;
			// inflater is null only if setupViews has never run, and then there is nothing to
			// rebuild.
			if (inflater != null) {
				setupViews(inflater);
			}
		
			// Padding is reapplied because the rebuilt root layout starts with its default
			// padding.
			applyPadding(newConfig);
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Tablets keep the layout's own padding; phones get orientation-based padding.
		if (!BankDrawerActivity.isTablet) {
			applyPadding(getActivity().getResources().getConfiguration());
		}
	}

	private void applyPadding(final Configuration config) {

		// getDimension returns pixels, truncated to int by the casts.
		final int horizontalPadding = (int) getResources().getDimension(
				R.dimen.paddingLeftInDp);
		final int verticalPadding = (int) getResources().getDimension(
				R.dimen.paddingTopInDp);
		final int rightPadding = (int) getResources().getDimension(
				R.dimen.paddingRightInDp);
		final int bottomPadding = (int) getResources().getDimension(
				R.dimen.paddingBottomInDp);
		
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Landscape puts the left dimension on both sides and portrait puts the right dimension on
		// both sides; top and bottom are the same in both.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (rootLayout != null) {
				rootLayout.setPadding(horizontalPadding, verticalPadding,
						horizontalPadding, bottomPadding);
			}
		} else {
			if (rootLayout != null) {
				rootLayout.setPadding(rightPadding, verticalPadding,
						rightPadding, bottomPadding);
			}
		}
	}

	public boolean hasInput() {
		// Focus alone counts as input, so cancelling while an empty field has focus still asks for
		// confirmation.
		return currentPwdEditText.hasFocus()
				|| newPwdEditText.hasFocus()
				|| confirmPwdEditText.hasFocus()
				|| !currentPwdEditText.getText().toString()
						.equalsIgnoreCase("")
				|| !newPwdEditText.getText().toString().equalsIgnoreCase("")
				|| !confirmPwdEditText.getText().toString()
						.equalsIgnoreCase("");
	}

	/**
	 * from Server Response handler Parse error response for any server errors
	 * 
	 * @param bankErrorResponse
	 */
	public void handleErrorResponse(final BankErrorResponse bankErrorResponse) {

		// Each error is checked by its code ignoring case; unmatched codes are skipped. Each
		// matching error shows the banner again.
		for (int index = 0; index < bankErrorResponse.errors.size(); index++) {
			// Invalid current password: the message goes under the current-password field and is
			// kept in serverErrorMessage for rotation.
			if (bankErrorResponse.errors.get(index).code
					.equalsIgnoreCase("Profiles.Invalid.CurrentPassword")) {
				showLayoutError(currentPwdLayout,
						bankErrorResponse.errors.get(index).message);
				serverErrorMessage = bankErrorResponse.errors.get(index).message;
				showBannerError();
			} 
			// A separate if/else-if chain. An invalid credential is handled like an invalid
			// current password, and an invalid new password goes to the text below the new field.
			if (bankErrorResponse.errors.get(index).code
					.equalsIgnoreCase("Profiles.Invalid.Credential")) {
				showLayoutError(currentPwdLayout,
						bankErrorResponse.errors.get(index).message);
				serverErrorMessage = bankErrorResponse.errors.get(index).message;
				showBannerError();

			} else if (bankErrorResponse.errors.get(index).code
					.equalsIgnoreCase("Profiles.Invalid.NewPassword")) {
				// Marks the new field red and moves focus to the top label, so the field's focus
				// change does not hide the message.
				final String message = bankErrorResponse.errors.get(index).message;
				newPwdErrorText.setText(message);
				newPwdErrorText.setVisibility(View.VISIBLE);
				currentPwdText.setFocusable(true);
				currentPwdText.setFocusableInTouchMode(true);
				currentPwdText.requestFocus();
				final Drawable d = newPwdEditText.getBackground();
				d.setColorFilter(new LightingColorFilter(0xFFFF0000, 0xFFFF0000));
				newPwdEditText.setBackgroundDrawable(d);
				showBannerError();

			}
		}
	}

	/**
	 * From handleErrorResponse making banner error
	 */

	private void showBannerError() {
		// Builds a new banner with the global error text. Margins are 16 (0x10) on each side and
		// on top. bannerIndex 0 records it for rotation.
		bannerMessage = new BankBannerMessage(getActivity());
		bannerMessage
				.createBanner(getActivity(),getRootView(),
						getResources().getString(
								R.string.bank_add_payee_global_error),
						0);
		bannerMessage.leftMargin = 0x00000010;
		bannerMessage.rightMargin = 0x00000010;
		bannerIndex = 0;
		bannerMessage.topMargin = 16;
		bannerMessage.show();
		// Scrolls up so the banner just shown is in view.
		scrollToTop();
	}

	private void showLayoutError(final ChanePwdTextInputLayout layout,
			final String errorMessage) {
		// Posted to the layout's queue so the error is shown after pending layout passes, with the
		// keyboard hidden first.
		layoutErrorRunnable = new Runnable() {
			@Override
			public void run() {
				hideKeyboard();
				layout.showError(errorMessage);
			}
		};

		layout.post(layoutErrorRunnable);
	}

	/**
	 * to setup animations
	 */
	public void setupAnimations() {
		// Loads the slide-in and slide-out animations and wires the new field's focus listener and
		// the slide-out end listener.
		slideInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_in_from_top_pwd);
		slideOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_out_to_top_pwd);

		// The validation hint is shown only while the new field has focus; losing focus, including
		// through clearFocus, sets it to GONE.
		newPwdEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (hasFocus) {
					validationAnimationText.setVisibility(View.VISIBLE);
				} else {
					validationAnimationText.setVisibility(View.GONE);
				
				}

			}
		});

		// At the end of the slide-out, the state is reset to valid: the error is hidden and the
		// underline turns blue.
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {

			}

			@Override
			public void onAnimationRepeat(final Animation animation) {

			}

			@Override
			public void onAnimationEnd(final Animation animation) {

				updateValidationState(true);
			}
		});

	}

	/**
	 * currPwd holds the new-password text. With pwdMatch true the error clears and the underline
	 * turns blue; otherwise the first failing check below sets the message.
	 */
	private void updateValidationState(boolean pwdMatch) {

		final String currPwd = newPwdEditText.getText().toString();
		final String confirmPwd = confirmPwdEditText.getText().toString();

		if (pwdMatch) {
			newPwdErrorText.setVisibility(View.GONE);
			newPwdEditText
			.getBackground()
			.setColorFilter(
					getResources().getColor(R.color.cmn_primary_blue),
					PorterDuff.Mode.SRC_ATOP);

		} else {	
							
			 // Empty shows the required error and 1 to 7 characters the minimum-length error. At 8
			 // or more, a mismatch is reported only when the confirmation is non-empty.
			 String pwd = newPwdEditText.getText().toString();
				if(pwd.isEmpty() && pwd.length() == 0) {
					showNewPwdError(getResources().getString(R.string.bank_payee_field_req_error));
				}
				else if(!pwd.isEmpty() && pwd.length()<8){
					showNewPwdError(getResources().getString(R.string.change_password_not_meet_miniman_chars)); 
				}
				else if(!currPwd.equals(confirmPwd) && confirmPwdEditText.getText().toString().length() != 0 && !confirmPwdEditText.getText().toString().isEmpty() ){
				confirmPwdLayout.showError(getResources().getString(R.string.change_password_not_match));
			}
		}
	}

	
	
	private boolean validateInputs() {
		// Returns true when any check fails, so onClick sends the request only on false.
		boolean errorInput = false;
			
		// Clearing focus first hides the validation hint through the focus listener and lets each
		// layout re-check.
		currentPwdEditText.clearFocus();
		confirmPwdEditText.clearFocus();
		newPwdEditText.clearFocus();
		submitAttempted = true;
		getActivity().getResources();
		// Compared case-sensitively with equals; two empty fields count as matching.
		final String currPwd = newPwdEditText.getText().toString();
		final String confirmPwd = confirmPwdEditText.getText().toString();

		boolean pwdMatch = currPwd.equals(confirmPwd);
		//validation for current password
		
		if(currentPwdEditText.getText().toString().length() == 0 || currentPwdEditText.getText().toString().isEmpty() ){
			// An empty current password triggers the layout's own error through errorCheck.
			errorInput = true;
		
			currentPwdLayout.errorCheck("");
		}
		//validation for confirm password
		if(confirmPwdEditText.getText().toString().length() == 0 || confirmPwdEditText.getText().toString().isEmpty() ){
			errorInput = true;
			
			confirmPwdLayout.errorCheck("");
		}
		
		//validation for new password
		if(newPwdEditText.getText().toString().length() == 0 || newPwdEditText.getText().toString().isEmpty() ){
			// An empty new password gets the required message. The length check below skips empty
			// text, so only one message is shown.
			errorInput = true;
			showNewPwdError(getResources().getString(R.string.bank_payee_field_req_error));
		}
		
		// Example: "abc123" has 6 characters, so it fails here even when the confirmation matches.
		if(newPwdEditText.getText().toString().length() != 0 && newPwdEditText.getText().toString().length() < 8){
			errorInput = true;
			
			showNewPwdError(getResources().getString(R.string.change_password_not_meet_miniman_chars));
		}

		// A mismatch flags the confirmation layout as well.
		if (!pwdMatch) {
			confirmPwdLayout.errorCheck("");		
			errorInput = true;
		}
		
		// One banner for the whole pass, however many fields failed.
		if (errorInput) {
			showBannerError();

		}

		return errorInput;

	}

	private void showNewPwdError(String error_message) {
		// Sets the message, shows it and tints the underline red; the next successful check or
		// cancel clears it.
		newPwdErrorText.setText(error_message);
		newPwdErrorText.setVisibility(View.VISIBLE);
		
		final Drawable d = newPwdEditText.getBackground();
		d.setColorFilter(new LightingColorFilter(0xFFFF0000, 0xFFFF0000));
		newPwdEditText.setBackgroundDrawable(d);
		
	}

	
	public void handleSuccessResponse(final Response responseObj) {
		
		// Writes -1 to savedState so a later rotation does not bring back the old error banner.
		bannerIndex = -1;
		savedState.putInt(bannerIndexKey, bannerIndex);
		final HashMap<String, Object> trackingData = new HashMap<String, Object>();
		trackingData.put(AnalyticsPage.EVENTS, "event9");
		TrackingHelper.trackPageView("Change_Password_successful-pg",
				trackingData);
		if (BankDrawerActivity.isTablet) {
			final BankDrawerActivity drawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
			// Tablets hand the response to the settings fragment through a static field and pop
			// back to it.
			BankProfileAndSettingsFragment.lastResponse = responseObj;
			drawerActivity.popBackToFragment(BankProfileAndSettingsFragment.class);
		} else {
			// Phones stay on this screen: a visible error banner is hidden, the confirmation error
			// is cleared, and a success banner with a different last createBanner argument
			// replaces it.
			if (bannerMessage != null && bannerMessage.getBannerVisibility() == View.VISIBLE) {
				bannerMessage.hide();
			}
			confirmPwdLayout.setErrorEnabled(false);
			bannerMessage = new BankBannerMessage(getActivity());
			bannerMessage.leftMargin = 16;
			bannerMessage.rightMargin = 0x00000010;
			bannerMessage.topMargin = 16;		
			bannerMessage
					.createBanner(getActivity(),getRootView(),
							this.getResources().getString(
									R.string.change_pwd_success_message), 1);
			bannerMessage.show();

		}
	}

	private View getRootView() {
		// Null after onDestroy, so banners built after that get a null parent view.
		return rootView;
	}
}
