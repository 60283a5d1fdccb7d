/*
 * Builds a settings screen where a toggle turns a wearable device link on or off, and handles the
 * bind and unbind results through two service observer interfaces. On creation it inflates the
 * layout and reads a quick-view status from the arguments. It then either offers a "set up again"
 * panel or syncs the toggle with whether a wear device exists. Turning the toggle on generates a
 * fresh random token and sends a bind request. Turning it off reads the stored token and sends an
 * unbind request. The `token` field carries the value from the toggle handler to onBindSuccess,
 * which stores it; onUnbindSuccess clears it.
 */
package com.talrolio.mobile.bank.wear;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.facade.BankOnBoardActivityFacadeImpl;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.quickview.BindandUnbindStatusResponse;
import com.talrolio.mobile.bank.services.quickview.GetQuickViewStatusResponse;
import com.talrolio.mobile.bank.services.quickview.QuickViewUnBindServiceCallResponseObserver;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;

import java.util.HashMap;

/**
 * Configuration and Settings for Android Wear on Bank app.
 */
public class BankAndroidWearSettingsFragment extends BaseFragment implements BankServiceCallResponseObserver<BindandUnbindStatusResponse>, QuickViewUnBindServiceCallResponseObserver<BindandUnbindStatusResponse>{
	private LinearLayout rootLayout;
	/**
	 * Captured when the fragment is constructed, from the application context of whatever activity
	 * is active then; used for the wear utilities, string resources and token storage.
	 */
	final Context context = DiscoverActivityManager.getActiveActivity().getApplicationContext();
	DiscoverToggleSwitch wearToggle;
	RelativeLayout setupLayout;
	RelativeLayout alreadySetupLayout;
	Button yesButton;
	private TextView thanksText;
	
	 /**
	  * Written by the toggle handler just before a bind or unbind request, so that onBindSuccess
	  * persists the same token that was sent.
	  */
	 String token = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Resets the deep-link state on the user singleton before building the screen; skipped
		// when no user instance exists.
		if (BankUser.instance() != null) {
			BankUser.instance().setDeepLinkValue("");
			BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
		}

		// Inflated without a parent, so the root's XML layout params are not resolved against the
		// container; the matching lint warning is suppressed above.
		final View view = inflater.inflate(R.layout.bank_android_wear_settings, null);
		rootLayout = (LinearLayout) view.findViewById(R.id.wearrootlayout);
		wearToggle = (DiscoverToggleSwitch) view.findViewById(R.id.wear_toggle);
		setupLayout = (RelativeLayout) view.findViewById(R.id.qvsetup_main_relative_view);
		alreadySetupLayout = (RelativeLayout) view.findViewById(R.id.qvalready_main_relative_view);
		yesButton = (Button) view.findViewById(R.id.yes);
		thanksText = (TextView) view.findViewById(R.id.thnks);
		
		final BankAndroidWearUtils utils = new BankAndroidWearUtils(context);
		
		Bundle bundle = getArguments();
		if(bundle != null){
			// The "quickview" argument is expected to hold a GetQuickViewStatusResponse.
			GetQuickViewStatusResponse response = (GetQuickViewStatusResponse) bundle.getSerializable("quickview");
			// A wear device is present but not bound to this customer: the panels swap only while
			// the setup panel is visible. In every other case the toggle mirrors hasWearDevice.
			if(utils.hasWearDevice() && !response.deviceBoundToCustomer){
				if(setupLayout.getVisibility() == View.VISIBLE){
			    	setupLayout.setVisibility(View.GONE);
			    	alreadySetupLayout.setVisibility(View.VISIBLE);
			    	// Clears any old token and checks the toggle. The change listener is attached
			    	// later in this method, so it is in place by the time of a click.
			    	yesButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							utils.clearStoredToken();
							wearToggle.setChecked(true);
							alreadySetupLayout.setVisibility(View.GONE);
					        setupLayout.setVisibility(View.VISIBLE);
						}
					});
			    	
			    	thanksText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							BankConductor.navigateToHome();
						}
					});
			    	
			    }
			}else{
				// Runs before the change listener is attached below, so syncing the toggle here
				// sends no bind or unbind request.
				wearToggle.setChecked(utils.hasWearDevice());
			}
			// The quick-view navigation flag is cleared once the arguments have been handled.
			BankConductor.setQuickViewNavigation(false);
		}
		
		wearToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					HashMap<String, Object> stateData = new HashMap<String, Object>();
					stateData.put(AnalyticsPage.MY_PROP10, context.getResources().getString(R.string.wear_setting__enabled_analytics));
					TrackingHelper.trackCustomEvent(null, stateData);
					Log.i("my.prop10", context.getResources().getString(R.string.wear_setting__enabled_analytics));
					// The old token is cleared before a new random one is generated. Keeping it in
					// the field lets onBindSuccess store exactly this value.
					utils.clearStoredToken();
					token = TokenUtil.generateRandomToken();
					bindDevice(token);
					
				}else {
					HashMap<String, Object> stateData = new HashMap<String, Object>();
					stateData.put(AnalyticsPage.MY_PROP10, context.getResources().getString(R.string.wear_settings_disabled_analytics));
					TrackingHelper.trackCustomEvent(null, stateData);
					Log.i("my.prop10", context.getResources().getString(R.string.wear_settings_disabled_analytics));
					// If reading the stored token throws, the trace is printed and `token` keeps
					// its previous value, possibly null, which is then passed to unbind.
					try {
						token = BankAndroidWearUtils.getStoredToken(context);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					unbindDevice(token);
				}
			}
		});

		
		BankTrackingHelper.trackPageById(R.string.wear_setting_page_analytics);
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On every resume, shows the app message registered under the "profile_watch" key on the
		// active activity.
		BankAppMessageUtils.showAppMessage((DiscoverActivityManager.getActiveActivity()), "profile_watch");	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Creates a new facade for each call and passes the active activity's application context and
	 * the token; the third argument is null.
	 */
	private void bindDevice(final String token){
		final BankOnBoardActivityFacadeImpl onBoardFacade = new BankOnBoardActivityFacadeImpl();
		onBoardFacade.callQuickViewBindServiceCallRetro(DiscoverActivityManager.getActiveActivity().getApplicationContext(), token, null);
	}
	
	private void unbindDevice(final String token){
		final BankOnBoardActivityFacadeImpl onBoardFacade = new BankOnBoardActivityFacadeImpl();
		onBoardFacade.callQuickViewUnbindServiceCallRetro(DiscoverActivityManager.getActiveActivity().getApplicationContext(), token, null);
	}
	
	@Override
	public int getActionBarTitle() {
		return (R.string.sub_section_title_androidwear);
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentySeven;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentySeven;
	}

	/**
	 * Requires the active activity to be a BankDrawerActivity, since the cast throws otherwise.
	 * Order: close the dialog, show the enabled modal, persist the token, then refresh.
	 */
	public void onBindSuccess(BindandUnbindStatusResponse response, NetworkServiceCall<?> serviceCall) {
		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		activity.closeDialog();
		showEnabledModal();
		
		try {
			// Stores the token generated in the toggle handler. A failure here is only printed,
			// and the refresh still runs.
			BankAndroidWearUtils.storeToken(context, token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LoginActivity.refresh(activity, false);
	}
	
	/**
	 * Method to show AndroidWear Enable Modal.
	 */
	private void showEnabledModal(){
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The modal is shown only when the active activity is a drawer activity; otherwise nothing
		// appears.
		if (activity instanceof BankDrawerActivity) {
			final BankDrawerActivity mainActivity = (BankDrawerActivity) activity;
			final BankSimpleContentModal modal = new BankSimpleContentModal(mainActivity);
			modal.setTitleText(mainActivity.getApplicationContext().getResources().getString(R.string.wear_enabled));
			
			// SSO users get a different description string in the modal.
			if(Globals.isSsoUser){
				modal.setContent(R.string.wear_modal_sso_desc);
			}else{
				modal.setContent(R.string.wear_modal_desc);
			}
			
			modal.getButton().setText(R.string.ok);
			modal.getButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					modal.dismiss();
				}
			});
			modal.hideNeedHelp();
			mainActivity.showCustomAlert(modal);
			
		}
	}

	public boolean onBindError(ErrorResponse<?> errorResponse) {
		// Turns the toggle back off after a bind error so it does not show enabled. Returning
		// false is passed back through notifyError.
		wearToggle.setChecked(false);
		return false;
	}

	/**
	 * Both bind and unbind failures end here and are ignored.
	 */
	public void onFailure(Throwable throwable) {
		
	}

	/**
	 * Same activity cast as the bind path. The stored token is cleared through a fresh utilities
	 * instance built on the application context.
	 */
	public void onUnbindSuccess(BindandUnbindStatusResponse response, NetworkServiceCall<?> serviceCall) {
		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		activity.closeDialog();
		final BankAndroidWearUtils utils = new BankAndroidWearUtils(activity.getApplicationContext());
		utils.clearStoredToken();
		LoginActivity.refresh(activity, false);
	}

	/**
	 * Unbind errors leave the toggle as it is and report false through notifyUnBindServiceError.
	 */
	public boolean onError(ErrorResponse<?> errorResponse){
		return false;		
	}
	
	
	/**
	 * The notify methods adapt the two observer interfaces to the handlers above: bind events go
	 * to onBindSuccess and onBindError, unbind events go to onUnbindSuccess and onError, and both
	 * failures go to onFailure.
	 */
	@Override
	public void notifySuccess(final BindandUnbindStatusResponse response, final NetworkServiceCall<?> serviceCall) {
		onBindSuccess(response, serviceCall);
	}

	@Override
	public boolean notifyError(final ErrorResponse<?> errorResponse) {
		return onBindError(errorResponse);
	}

	@Override
	public void notifyFailure(final Throwable throwable) {
		onFailure(throwable);
	}

	@Override
	public void notifyUnBindServiceCallSuccess(final BindandUnbindStatusResponse response, final NetworkServiceCall<?> serviceCall) {
		onUnbindSuccess(response, serviceCall);
	}

	@Override
	public boolean notifyUnBindServiceError(final ErrorResponse<?> errorResponse) {
		return onError(errorResponse);
	}

	@Override
	public void notifyUnBindServiceFailure(final Throwable throwable) {
		onFailure(throwable);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Padding applies only on non-tablet devices and is recomputed whenever the configuration
		// changes, for example on rotation.
		if (!BankDrawerActivity.isTablet) {
			applyPadding(newConfig);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (BankDrawerActivity.isTablet == false) {
			// Sets the initial padding from the current configuration once the view exists, since
			// rootLayout is assigned in onCreateView.
			applyPadding(getActivity().getResources().getConfiguration());
		}
	}
	
	
	/**
	 * Landscape uses the left padding dimension on both horizontal sides, and portrait uses the
	 * right dimension on both. Top and bottom are the same in both orientations. The null checks
	 * cover calls made before the view is inflated.
	 */
	private void applyPadding(Configuration newConfig){
		int paddingLeft =  (int) getResources().getDimension(R.dimen.paddingLeftInDp);
		int paddingTop =  (int) getResources().getDimension(R.dimen.paddingTopInDp);
		int paddingRight =  (int) getResources().getDimension(R.dimen.paddingRightInDp);
		int paddingBottom =  (int) getResources().getDimension(R.dimen.paddingBottomInDp);
		
		getResources().getDisplayMetrics();
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			// landscape
			if(rootLayout != null){
				rootLayout.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
			}
		}else{
			// portrait
			if(rootLayout != null){
				rootLayout.setPadding(paddingRight, paddingTop, paddingRight, paddingBottom);
			}
		}
	}
}
