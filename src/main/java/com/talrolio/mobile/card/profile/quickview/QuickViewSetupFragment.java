/*
 * Runs the Quick View settings screen. On creation it reads the stored fastcheck token and
 * decrypts it. If a token results, it asks the service whether the device is bound; if not, it
 * shows the setup panel with the switch off. The switch listener and the yes button send enable or
 * disable requests through QuickViewServiceCalls. The response handlers then update the panels,
 * the switch, the stored token, the profile setting and a broadcast. Two flags coordinate the
 * switch: programmaticToggle makes the next requestStatusUpdate skip its request, and handleToggle
 * set to false makes the listener ignore one change. requestType records the latest request so
 * QVSAHandler can repeat it after strong authentication succeeds, and bound decides whether an
 * update disables or enables.
 */
package com.talrolio.mobile.card.profile.quickview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants.PROFILE_SETTINGS_KEY;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerHelper;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

import org.json.JSONException;

/**
 * The Class QuickViewSetupFragment for setting up Quick view mode
 */
public class QuickViewSetupFragment extends Fragment {

	protected final String logTag = "QuickViewSetupFragment";
	private final String simpleName = getClass().getSimpleName();
	/**
	 * When false, the next switch change skips the feature flag and the status request and only
	 * sets this back to true; the update error path uses this to revert the switch quietly.
	 */
	boolean handleToggle = true;
	/**
	 * When true, the next requestStatusUpdate clears this flag instead of calling the service, so
	 * switch changes made by code send no request.
	 */
	boolean programmaticToggle = false;
	/**
	 * Whether the device is known to be bound; updateQuickViewStatus sends it, and a successful
	 * update with bound true is handled as a disable, with false as an enable.
	 */
	boolean bound;
	DiscoverToggleSwitch toggleSwitch;
	TextView infoText;
	private TextView faqText;
	/**
	 * Stays null when nothing is stored or decryption fails, which leads to the setup view and
	 * makes QVSAHandler skip repeating the binding check.
	 */
	String fastcheckToken = null;
	private ImageView faqImage;
	public static String emptyText = "";
	public enum RequestType {
		CHECKBINDINGSTATUS, UPDATEQUICKVIEWSTATUS;
	}

	/**
	 * Latest request started; QVSAHandler reads it after strong authentication to choose which
	 * call to repeat.
	 */
	RequestType requestType;
	View rootView;

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup group, final Bundle bundle) {
		super.onCreate(bundle);
		// Tablets inflate quick_view_settings, all other devices quick_view_settings_tb.
		if (Utils.isTablet(getActivity())) {
			rootView = inflater.inflate(R.layout.quick_view_settings, null);
		} else {
			rootView = inflater.inflate(R.layout.quick_view_settings_tb,
					null);
		}

		toggleSwitch = (DiscoverToggleSwitch) rootView
				.findViewById(R.id.quick_toggle);
		rootView.findViewById(R.id.faqimage);
		faqImage = (ImageView) rootView.findViewById(R.id.faqimage);
		infoText = (TextView) rootView.findViewById(R.id.quick_view_info);
		faqText = (TextView) rootView.findViewById(R.id.quick_view_faq);
		updateBackgroundForAccount();
		final HashMap<String, String> map = new HashMap<String, String>();

		// Starts as a binding check, so a strong-auth success before any update repeats the check
		// rather than an update.
		requestType = RequestType.CHECKBINDINGSTATUS;
		toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton paramButton,
					final boolean paramCheckedState) {
				com.talrolio.mobile.card.common.utils.Utils.log("isChecked:" + paramCheckedState);
				// Both user and code-driven changes reach this listener; with handleToggle true
				// the WhatsNew "QuickView" feature follows the new state, and requestStatusUpdate
				// then decides from programmaticToggle whether a request actually goes out.
				if (handleToggle) {
					if (paramCheckedState) {
						WhatsNewPreferences.getInstance(getActivity())
								.getFeature("QuickView").setEnabled(true);
					} else {
						WhatsNewPreferences.getInstance(getActivity())
								.getFeature("QuickView").setEnabled(false);
					}
					requestStatusUpdate();

				} else {
					handleToggle = true;
				}
				// Tracking runs for every change, including quiet reverts and changes made by
				// code.
				if (paramCheckedState) {
					final HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(getActivity().getString(R.string.pagename),
							"Quickview_Widget_ToggleOn-pg");
					TrackingHelper.trackPageView("Quickview_Widget_ToggleOn-pg", map);
				} else {
					final HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(getActivity().getString(R.string.pagename),
							"Quickview_Widget_ToggleOff-pg");
					TrackingHelper.trackPageView("Quickview_Widget_ToggleOff-pg", map);
				}
			}
		});

		faqText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CardDrawerActivity) getActivity())
						.makeFragmentVisible(new FAQMasterFragment(
								"Quick View"));

			}
		});

		CardShareDataStore
				.getInstance(getActivity().getApplicationContext());
		try {
			final String encryptedToken = FastcheckUtil.getToken(
					getActivity(), false);
			// If decryption throws, the stored token is cleared so the next visit starts clean, an
			// error is shown, and fastcheckToken stays null so the setup path below runs.
			if (null != encryptedToken) {
				try {
					fastcheckToken = TokenUtil.decryptToken(
							getActivity().getApplicationContext(),
							encryptedToken);
				} catch (final Exception e) {
					FastcheckUtil.saveToken(getActivity(), null);
					showError();
				}
			}

			// With a token, the service reply arrives in QVStatusCheckResponseHandler; without
			// one, the setup panel is shown and the switch forced off.
			if (null != fastcheckToken) {
				checkBindingStatus(fastcheckToken);
			} else {
				// quick view setup page
				TrackingHelper.trackPageView("QuickView-SetUp_OFF-pg");
				showSetupView();

			}
		} catch (final Exception ex) {
			showError();
		}

		final Button yesButton;

		yesButton = (Button) rootView.findViewById(R.id.yes);
		yesButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(final View v) {
				try {
					enableQuickView();
				} catch (final Exception e) {
					showError();
				}
			}
		});
		final TextView nothankyou;

		nothankyou = (TextView) rootView.findViewById(R.id.thnks);
		nothankyou.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(final View v) {
				getActivity().onBackPressed();
			}
		});
		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, getActivity());

			

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		final HashMap<String, Object> map = new HashMap<String, Object>();
		if (toggleSwitch.isChecked()) {
			map.put(getActivity().getString(R.string.pagename),
					"Quickview_Widget-pg");
			map.put(getActivity().getString(R.string.prop5),
					"Quickview Widget:State:On");
			TrackingHelper.trackPageView("Quickview_Widget-pg", map);
		} else {
			map.put(getActivity().getString(R.string.pagename),
					"Quickview_Widget-pg");
			map.put(getActivity().getString(R.string.prop5),
					"Quickview Widget:State:Off");
			TrackingHelper.trackPageView("Quickview_Widget-pg", map);
		}
	}
	
	private void checkBindingStatus(final String token) {
		// Raised before the request so that a switch change while the check is pending sends no
		// update; QVStatusCheckResponseHandler clears it as its first step.
		programmaticToggle = true;
		final QuickViewServiceCalls callhelper = new QuickViewServiceCalls(
				getActivity(), false);
		try {
			callhelper.checkBindingStatus(token,
					new QVStatusCheckResponseHandler(this));
		} catch (final Exception e) {
			showError();
		}
	}

	/**
	 * Update quick view service status, unless the toggle was changed
	 * programmatically.
	 */
	final void requestStatusUpdate() {
		// A code-driven toggle consumes the flag here, so only one request is skipped per toggle.
		if (!programmaticToggle) {
			try {
				requestType = RequestType.UPDATEQUICKVIEWSTATUS;
				updateQuickViewStatus();
			} catch (Exception e) {
				showError();
			}
		} else {
			programmaticToggle = false;
		}
	}

	/**
	 * The reply goes to QVServiceResponseHandler, which reads the current bound value to tell a
	 * disable from an enable.
	 */
	final void updateQuickViewStatus() throws JSONException {
		final QuickViewServiceCalls callhelper = new QuickViewServiceCalls(
				getActivity(), false);
		callhelper.updateQuickViewStatus(bound, new QVServiceResponseHandler(
				this));
	}

	final void updateBackgroundForAccount() {
		final String accountType = Globals
				.getCardType(getActivity());
		// Every branch sets the same info text; only "CRP" accounts get the qv_corp image, and all
		// others use qv_cbb.
		if ("CRP".equals(accountType)) {
			infoText.setText(R.string.redesign_quick_view_info_on);
			faqImage.setBackgroundResource(R.drawable.qv_corp);
		} else if ("CBB".equals(accountType)) {
			infoText.setText(R.string.redesign_quick_view_info_on);
			faqImage.setBackgroundResource(R.drawable.qv_cbb);
		} else if ("Miles".equals(accountType)) {
			infoText.setText(R.string.redesign_quick_view_info_on);
			faqImage.setBackgroundResource(R.drawable.qv_cbb);
		} else {
			infoText.setText(R.string.redesign_quick_view_info_on);
			faqImage.setBackgroundResource(R.drawable.qv_cbb);
		}
	}

	private void showSetupView() {
		rootView.findViewById(R.id.qvsetup_main_relative_view)
				.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.qvalready_main_relative_view)
				.setVisibility(View.GONE);
		programmaticToggle = false;
		// Turning the switch off with the flag raised lets the listener record the disabled
		// feature and tracking, but the listener sends no request.
		if (toggleSwitch.isChecked()) {
			programmaticToggle = true;
			toggleSwitch.toggle();
		}
		updateBackgroundForAccount();
		bound = false;
	}

	/**
	 * Enable quick view
	 */

	@SuppressLint("InflateParams")
	final void enableQuickView() {
		rootView.findViewById(R.id.qvsetup_main_relative_view)
				.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.qvalready_main_relative_view)
				.setVisibility(View.GONE);
		programmaticToggle = false;
		// Example: with the switch off, the flag is raised and the switch turned on, and the
		// listener's requestStatusUpdate consumes the flag. The call at the end then sends the
		// update with bound false, which the handler treats as an enable. If the switch was
		// already on, only that final call runs.
		if (!toggleSwitch.isChecked()) {
			programmaticToggle = true;
			toggleSwitch.toggle();
		}
		updateBackgroundForAccount();
		bound = false;

		infoText.setText(R.string.redesign_quick_view_info_on);
		requestStatusUpdate();
	}

	final void showError() {
		// A generic app error passed through CardErrorHandlerImpl with QVSAHandler, so a
		// strong-auth success repeats whatever requestType names.
		final ErrorBean errorBean = new ErrorBean("APPERROR", null, null, null);
		new CardErrorHandlerImpl(new QVSAHandler(this))
				.handleError(getActivity(), errorBean);
	}

	protected void navigateBack() {
		// only navigates back when hosted in the card drawer
		if (getActivity() instanceof CardDrawerActivity) {
			getActivity().onBackPressed();
		}
	}

	/**
	 * Stores whether Quick view mode is enabled or not.
	 * 
	 * @param status
	 */
	private void setQuickViewEnabled(boolean status) {
		// Failures while saving the setting are only printed, and the screen carries on.
		try {
			CardDrawerHelper.getInstance(getActivity()).setSetting(PROFILE_SETTINGS_KEY.QUICKVIEW, status); 
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps the soft keyboard hidden while this screen is shown.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Receives replies to updateQuickViewStatus and applies the enable or disable result to the
	 * screen and stored state.
	 */
	class QVServiceResponseHandler implements CardEventListener {

		final QuickViewSetupFragment fragment;

		QVServiceResponseHandler(final QuickViewSetupFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void OnError(final Object errorObj) {
			// Only ErrorBean errors are handled; any other error object leaves everything
			// unchanged. After the error UI, handleToggle is set to false and the switch toggled,
			// reverting the user's change without a new request.
			if (errorObj instanceof ErrorBean) {
				new CardErrorHandlerImpl(new QVSAHandler(fragment),
						new CardErrorCallbackListener() {

							@Override
							public void onRetry() {
							}

							@Override
							public void onCancel() {
								fragment.navigateBack();
							}

						}).handleError(getActivity(), (ErrorBean) errorObj);
				handleToggle = false;
				toggleSwitch.toggle();
			}
		}

		@Override
		public void onSuccess(final Object object) {
			final StatusResponse statusResponse = (StatusResponse) object;
			// A binding-check reply is handled the same way as in
			// QVStatusCheckResponseHandler.onSuccess.
			if (fragment.requestType == RequestType.CHECKBINDINGSTATUS
					&& statusResponse != null) {
				programmaticToggle = false;
				if (statusResponse.deviceBound.equalsIgnoreCase("true")) {
					if (rootView
							.findViewById(R.id.qvalready_main_relative_view)
							.getVisibility() == View.VISIBLE) {
						rootView.findViewById(
								R.id.qvalready_main_relative_view).setVisibility(
								View.GONE);
					}

					if (rootView.findViewById(R.id.qvsetup_main_relative_view)
							.getVisibility() == View.GONE) {
						rootView.findViewById(R.id.qvsetup_main_relative_view)
								.setVisibility(View.VISIBLE);
					}
					bound = true;
					if (!toggleSwitch.isChecked()) {
						programmaticToggle = true;
						toggleSwitch.toggle();
					}
					infoText.setText(R.string.redesign_quick_view_info_on);

					// quick view setup ON page

					TrackingHelper.trackPageView("QuickView-SetUp_ON-pg");
					setQuickViewEnabled(true);
				} else {
					if (rootView.findViewById(R.id.qvsetup_main_relative_view)
							.getVisibility() == View.VISIBLE) {
						rootView.findViewById(R.id.qvsetup_main_relative_view)
								.setVisibility(View.GONE);
					}
					if (rootView
							.findViewById(R.id.qvalready_main_relative_view)
							.getVisibility() == View.GONE) {
						rootView.findViewById(
								R.id.qvalready_main_relative_view).setVisibility(
								View.VISIBLE);
					}

				}
			} else {

				com.talrolio.mobile.card.common.utils.Utils.log(logTag, "On Sucess()");
				// bound true means this was a disable: switch off quietly, stored token cleared,
				// bound false, QuickViewDisabled broadcast, and the profile setting false.
				if (fragment.bound) {
					if (fragment.toggleSwitch.isChecked()) {
						fragment.programmaticToggle = true;
						fragment.toggleSwitch.toggle();
					}

					FastcheckUtil.saveTokenWithType(fragment.getActivity(),
							null, false);
					updateBackgroundForAccount();
					fragment.bound = false;
					final Intent broadCastIntent = new Intent();
					broadCastIntent
							.setAction("com.talrolio.mobile.card.QuickViewDisabled");
					getActivity().sendBroadcast(broadCastIntent);
					setQuickViewEnabled(false);

				} else {
					// Otherwise this was an enable. The reply's newToken is encrypted and stored,
					// and a storing failure is reported through CardErrorResponseHandler via the
					// host activity. The switch, broadcast, bound and setting updates below run
					// whether or not storing succeeded.
					try {
						final String newTokenJSON = statusResponse.newToken;
						FastcheckUtil.saveTokenWithType(fragment.getActivity(),
								TokenUtil.encryptToJsonToken(getActivity()
										.getApplicationContext(), newTokenJSON),
								false);

					} catch (final Exception e) {

						final CardErrorBean cardErrorBean = new CardErrorBean(
								e.getMessage(), true);
						final CardErrorResponseHandler handler = new CardErrorResponseHandler(
								(CardErrorHandlerUi) fragment.getActivity());
						handler.handleCardError(cardErrorBean);
					}
					if (!fragment.toggleSwitch.isChecked()) {
						fragment.programmaticToggle = true;
						fragment.toggleSwitch.toggle();
					}
					fragment.infoText.setText(R.string.redesign_quick_view_info_on);

					final Intent broadCastIntent = new Intent();
					broadCastIntent
							.setAction("com.talrolio.mobile.card.QuickViewEnabled");
					getActivity().sendBroadcast(broadCastIntent);
					fragment.bound = true;
					setQuickViewEnabled(true);
				}

			}

		}

	}

	/**
	 * Strong-auth callbacks used by the error handlers: on success it repeats the request recorded
	 * in requestType, and on error it only hides the spinner.
	 */
	class QVSAHandler extends StrongAuthDefaultResponseHandler {
		final QuickViewSetupFragment fragment;

		QVSAHandler(final QuickViewSetupFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(final Object object) {

			switch (fragment.requestType) {
			case UPDATEQUICKVIEWSTATUS:
				try {
					fragment.updateQuickViewStatus();
				} catch (Exception e) {
					fragment.showError();
				}
				break;
			case CHECKBINDINGSTATUS:
				// The binding check is repeated only when a decrypted token is held.
				if (null != fragment.fastcheckToken) {
					checkBindingStatus(fastcheckToken);
				}
				break;
			}
		}

		@Override
		public void onError(Object errorObj) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		}

	}

	/**
	 * Receives replies to checkBindingStatus and chooses which panel to show from deviceBound.
	 */
	class QVStatusCheckResponseHandler implements CardEventListener {
		final QuickViewSetupFragment fragment;

		QVStatusCheckResponseHandler(final QuickViewSetupFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(final Object object) {
			// Ends the suppression raised in checkBindingStatus; it is raised again only for the
			// toggle below.
			programmaticToggle = false;
			final StatusResponse statusResponse = (StatusResponse) object;
			// deviceBound is compared case-insensitively with "true". A null reply or any other
			// value shows the qvalready panel and leaves the switch, bound and the setting
			// unchanged.
			if (statusResponse != null
					&& statusResponse.deviceBound.equalsIgnoreCase("true")) {
				if (fragment.rootView.findViewById(R.id.qvalready_main_relative_view)
						.getVisibility() == View.VISIBLE) {
					fragment.rootView.findViewById(R.id.qvalready_main_relative_view)
							.setVisibility(View.GONE);
				}

				if (fragment.rootView
						.findViewById(R.id.qvsetup_main_relative_view)
						.getVisibility() == View.GONE) {
					fragment.rootView.findViewById(R.id.qvsetup_main_relative_view)
							.setVisibility(View.VISIBLE);
				}
				bound = true;
				if (!toggleSwitch.isChecked()) {
					programmaticToggle = true;
					toggleSwitch.toggle();
				}
				infoText.setText(R.string.redesign_quick_view_info_on);

				// quick view setup ON page

				TrackingHelper.trackPageView("QuickView-SetUp_ON-pg");
				setQuickViewEnabled(true);
			} else {
				if (fragment.rootView.findViewById(R.id.qvsetup_main_relative_view)
						.getVisibility() == View.VISIBLE) {
					fragment.rootView.findViewById(R.id.qvsetup_main_relative_view)
							.setVisibility(View.GONE);
				}
				if (fragment.rootView.findViewById(R.id.qvalready_main_relative_view)
						.getVisibility() == View.GONE) {
					fragment.rootView.findViewById(R.id.qvalready_main_relative_view)
							.setVisibility(View.VISIBLE);
				}

			}
		}

		@Override
		public void OnError(final Object errorObj) {
			if (errorObj instanceof ErrorBean) {
				// Retry does nothing and cancel navigates back; QVSAHandler repeats the recorded
				// request after strong authentication.
				new CardErrorHandlerImpl(new QVSAHandler(fragment),
						new CardErrorCallbackListener() {

							@Override
							public void onRetry() {
							}

							@Override
							public void onCancel() {
								fragment.navigateBack();
							}

						}).handleError(getActivity(), (ErrorBean) errorObj);
				// Clears the pending flag and, if the switch is on, turns it back off without
				// sending an update, the same way the update handler does.
				programmaticToggle = false;
				if (toggleSwitch.isChecked()) {
					handleToggle = false;
					toggleSwitch.toggle();
				}
			}
		}

	}

}
