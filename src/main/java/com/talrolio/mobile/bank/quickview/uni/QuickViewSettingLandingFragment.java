/*
 * Shows the Quick View settings screen and turns binding of this device on and off through a
 * toggle. onCreateView reads the "quickview" status argument into the static deviceBound flag and
 * picks one of three layouts: not enabled, enabled and bound, or enabled for a different user.
 * Turning the toggle on opens a disclosure modal; accepting it creates a new random token and
 * starts a bind call. Turning it off starts an unbind call with the stored token. The network
 * callbacks save or delete the token, update deviceBound and the info text, and send an enabled or
 * disabled broadcast. Error and failure callbacks quietly set the toggle back to deviceBound.
 */
package com.talrolio.mobile.bank.quickview.uni;

import java.io.Serializable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.facade.BankOnBoardActivityFacadeImpl;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.quickview.BindandUnbindStatusResponse;
import com.talrolio.mobile.bank.services.quickview.GetQuickViewStatusResponse;
import com.talrolio.mobile.bank.services.quickview.QuickViewUnBindServiceCallResponseObserver;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;

/**
 * Acts as the response observer for both bind and unbind calls, so the generic notify methods are
 * treated as bind results.
 */
public class QuickViewSettingLandingFragment extends Fragment implements BankServiceCallResponseObserver, QuickViewUnBindServiceCallResponseObserver {

	private View rootView;
	private TextView faqText;
	private TextView infoText;
	private TextView thanksText;
	/**
	 * Holds the first-run setup prompt; showEnableOptions swaps it for alreadyEnabledView.
	 */
	RelativeLayout setupView;
	RelativeLayout alreadyEnabledView;
	private Button yesButton;
	/** A view which contains the Toggle for the disclosure */
	DiscoverToggleSwitch toggleSwitch;
	private LinearLayout scrollView;
	private ImageView gifImage;
	/**
	 * Set to a new random token just before a bind call and read back by handleBindSuccess to save
	 * it, or read from storage just before an unbind call.
	 */
	String token=null;
	/**
	 * True between the Yes button of the different-user prompt and the moment the disclosure modal
	 * is accepted or cancelled.
	 */
	boolean differentUser=false;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		// Marks any pending deep link as handled, so the user does not get sent here again.
		if(BankUser.instance() != null){
			BankUser.instance().setDeepLinkValue("");
			BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
		}  
		
		BankDrawerLHNHelper.selectedKey= "PAS_SUB";
		rootView = inflater.inflate(R.layout.quick_view_settings_bank, null);
		bindViews();
		Bundle b = getArguments();
		GetQuickViewStatusResponse quickViewResponse = null ;
				
		if(b != null){
			// The argument is optional; with no status object, deviceBound keeps the static value
			// left by an earlier instance.
			final Serializable quickViewObj = b.getSerializable("quickview");
			if(quickViewObj != null)
				quickViewResponse = (GetQuickViewStatusResponse)quickViewObj;
			
			if(quickViewResponse != null){
				deviceBound = quickViewResponse.deviceBoundToCustomer;
			}
			
		}

		final QuickViewUtils quickViewUtils = new QuickViewUtils(
				DiscoverActivityManager.getActiveActivity().getApplicationContext());

		// Enabled but not bound to this customer means Quick View was set up by another user on
		// this device, so the different-user prompt is shown instead of a checked toggle.
		if (quickViewUtils.isQuickViewEnabled() && !deviceBound) {
			showEnableOptions(quickViewUtils);

		} else if (quickViewUtils.isQuickViewEnabled() && deviceBound) {
			infoText.setText(R.string.bnk_quickview_setup_info_enable);
			toggleSwitch.setChecked(true);
			if (BankDrawerActivity.isTablet) {
				toggleSwitch.setBackgroundResource(R.drawable.switch_mask);
			}
		}
		// The listener is attached only after the toggle has its starting state, so
		// setChecked(true) above starts no bind call or modal.
		toggleSwitch.setOnCheckedChangeListener(createToggleListener(quickViewUtils));
		faqText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BankDrawerActivity.isTablet) {
					BankConductor.navigateToQuickViewFaq();
					BankTrackingHelper.trackPageById(R.string.bnk_quickview_setup_analytics_faqs);
				}

			}

		});
		// Analytics records the starting state: bound (checked) or not.
		if (toggleSwitch.isChecked()) {
			BankTrackingHelper.trackPageById(R.string.bnk_quickview_setup_analytics_enabled);
		} else {
			BankTrackingHelper.trackPageById(R.string.bnk_quickview_setup_analytics_notenabled);
		}
		gifImage.setBackgroundResource(R.drawable.quick_view);
		/**
		 * Handles orientation in phone mode
		 */
		adjustFaqLayout();

		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(),"profile_quickview");
		
		
	}


	/**
	 * Creates a on checked change listener for the disclosure toggle
	 * 
	 * @param quickViewUtils
	 *            The util class which can enable/disable the service
	 */
	private OnCheckedChangeListener createToggleListener(
			final QuickViewUtils quickViewUtils) {
		return new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				// Checking only opens the disclosure modal, and only when the active activity is a
				// BankDrawerActivity; the bind itself waits for the modal's OK button.
				if (isChecked) {
					final Activity currentActivity = DiscoverActivityManager
							.getActiveActivity();
					if (currentActivity instanceof BankDrawerActivity) {
						showDisclosureModal(quickViewUtils, currentActivity);
					}
				} else if (!isChecked) {
					// If reading the stored token throws, token keeps its earlier value and the
					// unbind call is still made with it.
					try {
						token = QuickViewUtils.getQuickViewToken(getActivity()
								.getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					unbindDevice(token);

				}
			}
		};
	}

	/**
	 * Does nothing unless the setup view is showing, so the prompt is set up at most once per
	 * view.
	 */
	private void showEnableOptions(final QuickViewUtils quickViewUtils) {
		if (setupView.getVisibility() == View.VISIBLE) {
			setupView.setVisibility(View.GONE);
			alreadyEnabledView.setVisibility(View.VISIBLE);

			yesButton
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Checks the toggle with the listener detached, so the modal below is
							// opened once, directly, not also by the listener.
							toggleSwitch.setOnCheckedChangeListener(null);
							toggleSwitch.setChecked(true);
							toggleSwitch
									.setOnCheckedChangeListener(createToggleListener(quickViewUtils));

							// Lets the modal's OK handler log the different-user event and go back
							// to the setup layout.
							differentUser = true;

							final QuickViewUtils deviceQuickViewUtils = new QuickViewUtils(
									DiscoverActivityManager.getActiveActivity().getApplicationContext());
							final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
							if (currentActivity instanceof BankDrawerActivity) {
								showDisclosureModal(deviceQuickViewUtils, currentActivity);
							}
						}
					});
			// Handles the No button in the QuickView setup view
			thanksText
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Choosing No leaves Quick View as it is and goes to the home page.
							BankConductor.navigateToHomePage();

						}
					});
		}
	}

	/**
	 * Static, so the bound state is shared by every instance and survives recreating the fragment;
	 * it is also the target that restoreToggleState returns to.
	 */
	private static boolean deviceBound = false;

	private void bindViews() {
		scrollView=(LinearLayout)rootView.findViewById(R.id.qvsetup_scroll_view);
		toggleSwitch = (DiscoverToggleSwitch) rootView.findViewById(R.id.quick_toggle);
		faqText = (TextView) rootView.findViewById(R.id.quick_view_faq);

		gifImage = (ImageView) rootView.findViewById(R.id.gifimage);

		// The animated preview is always visible; its drawable is set in onCreateView.
		gifImage.setVisibility(View.VISIBLE);
		setupView = (RelativeLayout) rootView.findViewById(R.id.bnk_qvsetup_main_relative_view);
		alreadyEnabledView=(RelativeLayout) rootView.findViewById(R.id.bnk_qvalready_main_relative_view);
		yesButton = (Button) rootView.findViewById(R.id.bnk_qvsetup_yes);
		thanksText=(TextView) rootView.findViewById(R.id.bnk_qvsetup_thnks);
		infoText = (TextView) rootView.findViewById(R.id.quick_view_info);
	}

	/**
	 * Displays a modal with disclosure information
	 * 
	 * @param quickViewUtils
	 *            The util which can enable/disable the service.
	 * @param activity
	 *            The activity using this
	 */

	private void showDisclosureModal(final QuickViewUtils quickViewUtils,
			final Activity activity) {
		final QuickViewDisclosureModal disclosureModal = new QuickViewDisclosureModal(
				activity);

		disclosureModal
				.setContent(R.string.bnk_quickview_setup_modal_body);

		// Setting text of the OK buttons
		disclosureModal.getOkButton().setText(
				R.string.bnk_quickview_setup_widget_enable_text);
		disclosureModal.getOkButton().setTransformationMethod(null);

		// Setting text of the cancel buttons
		disclosureModal.getCancelButton().setText(
				R.string.bnk_quickview_setup_widget_disable_text);
		disclosureModal.getCancelButton().setTransformationMethod(null);

		disclosureModal.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode,
					final KeyEvent event) {
				// Back cancels the toggle change like the Cancel button; returning false leaves
				// the key event unconsumed, so the dialog still gets it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					cancelToggleChange(quickViewUtils, disclosureModal);
				}
				return false;
			}
		});

		/** Set a listener for the OK Button in the disclosure modal. */
		disclosureModal.getOkButton().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (differentUser) {
							BankTrackingHelper
									.trackPageById(R.string.bnk_quickview_setup_analytics_differentuserondevice);
							if (alreadyEnabledView.getVisibility() == View.VISIBLE){
								alreadyEnabledView.setVisibility(View.GONE);
								setupView.setVisibility(View.VISIBLE);
							}
							differentUser = false;
						}
						// The old token is deleted and a fresh one made before binding; the new
						// one is only saved once the bind succeeds.
						quickViewUtils.deleteQuickViewToken();
						token = TokenUtil.generateRandomToken();
						// The modal is dismissed before the bind call starts.
						disclosureModal.dismiss();
						bindDevice(token);
					}
				});

		/**
		 * Sets a listener for the Cancel button in the disclosure modal.
		 */
		disclosureModal.getCancelButton().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						cancelToggleChange(quickViewUtils, disclosureModal);
					}
				});
		disclosureModal.hideNeedHelp();
		showModal(disclosureModal);
	}

	/**
	 * A two-button modal with the title, help label and help number hidden, so only the disclosure
	 * text and the buttons remain.
	 */
	public class QuickViewDisclosureModal extends BankCustomTwoButtonModal {
		public QuickViewDisclosureModal(final Context c) {
			super(c);

			contentView = this.getLayoutInflater().inflate(
					R.layout.bank_custom_two_button_modal, null);
			// Tablets get a 30 pixel top gap above the text because the title is hidden; phones
			// get none.
			int margin = 0;
			if (BankDrawerActivity.isTablet) {
				margin = 30;
			}

			final TextView modalTitle = (TextView) (contentView
					.findViewById(R.id.modal_alert_title));
			final TextView modalContent = (TextView) contentView
					.findViewById(R.id.modal_alert_text);

			modalTitle.setVisibility(View.GONE);
			modalContent.setPadding(0, margin, 0, 0);
			final TextView helpLabel = (TextView) contentView
					.findViewById(R.id.need_help_label);
			helpLabel.setVisibility(View.GONE);

			final TextView helpNumber = (TextView) contentView
					.findViewById(R.id.help_number_label);
			helpNumber.setVisibility(View.GONE);

		}
	}

	/**
	 * Dismisses the modal and flips the toggle back with the listener detached, so undoing the
	 * change starts no bind or unbind. Used by both the Cancel button and the Back key.
	 */
	public void cancelToggleChange(final QuickViewUtils quickViewUtils,
			final QuickViewDisclosureModal disclosureModal) {
		disclosureModal.dismiss();

		/**
		 * cancel the new toggle state
		 */

		toggleSwitch.setOnCheckedChangeListener(null);
		// toggle() inverts whatever state the toggle has now; after an on-switch or the Yes button
		// that state is checked, so this unchecks it.
		toggleSwitch.toggle();
		toggleSwitch.setOnCheckedChangeListener(createToggleListener(quickViewUtils));
		differentUser = false;
	}

	/**
	 * Adjusts the layout for the FAQ section on phones.
	 */
	@SuppressWarnings("deprecation")
	private void adjustFaqLayout() {
		// Phones only; the FAQ link gets fixed pixel sizes: 340x300 with a 40 top margin in
		// landscape, 220x200 with a 90 top margin in portrait.
		if (!BankDrawerActivity.isTablet) {
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				final RelativeLayout.LayoutParams faqLayout = new RelativeLayout.LayoutParams(
						340, 300);
				faqText.getLayoutParams();
				faqLayout.topMargin = 40;
				faqText.setLayoutParams(faqLayout);
			} else {
				final RelativeLayout.LayoutParams faqLayout = new RelativeLayout.LayoutParams(
						220, 200);
				faqText.getLayoutParams();
				faqLayout.topMargin = 90;
				faqText.setLayoutParams(faqLayout);
			}
		}
	}

	/**
	 * Helper method to show a modal dialog
	 * 
	 * @param dlg
	 *            A dialog object to display.
	 */
	public void showModal(final AlertDialog dlg) {
		DiscoverModalManager.setActiveModal(dlg);
		DiscoverModalManager.setAlertShowing(true);
		dlg.show();
	    // The full-screen size is set after show(), since the dialog window sets its own size when
	    // it is shown.
	    dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	

		/**
		 * Starts the bind request with the active activity's application context and the newly
		 * made token.
		 */
		private void bindDevice(final String token)
		{
			final BankOnBoardActivityFacadeImpl backOnBoardFacadeImpl = new BankOnBoardActivityFacadeImpl();
			backOnBoardFacadeImpl.callQuickViewBindServiceCallRetro(DiscoverActivityManager.getActiveActivity().getApplicationContext(), token,null);
			
		}

		/**
		 * Starts the unbind request with the token that was read from storage.
		 */
		private void unbindDevice(final String token)
		{
			final BankOnBoardActivityFacadeImpl backOnBoardFacadeImpl = new BankOnBoardActivityFacadeImpl();
			backOnBoardFacadeImpl.callQuickViewUnbindServiceCallRetro(DiscoverActivityManager.getActiveActivity().getApplicationContext(), token,null);
			
		}
	public void handleUnbindSuccess(final BindandUnbindStatusResponse response, final NetworkServiceCall<?> call) {
		// Assumes the active activity is a BankDrawerActivity and closes its progress dialog
		// first.
		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		activity.closeDialog();
		final QuickViewUtils quickViewUtils = new QuickViewUtils(activity.getApplicationContext());
		quickViewUtils.deleteQuickViewToken();
		// With deviceBound false, a later failure callback returns the toggle to unchecked.
		deviceBound = false;

		final Intent in1 = new Intent();
		in1.setAction("com.talrolio.mobile.bank.QuickViewDisabled");
		getActivity().sendBroadcast(in1);

		infoText.setText(R.string.bnk_quickview_setup_info_disable);

		Utils.logDebug("notifyUnBindServiceCallSuccess ");


	}


	/**
	 * Returns false and leaves the toggle as it is; unbind errors are sent here.
	 */
	public boolean onError(ErrorResponse response) {
		return false;
	}
	
	public void handleBindSuccess(final BindandUnbindStatusResponse response, final NetworkServiceCall<?> call)
	{
		((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).closeDialog();
		try
		{
			// Saves the token made in the modal's OK handler; if this throws, the exception is
			// printed and deviceBound and the info text stay unchanged.
			QuickViewUtils.createQuickviewToken(getActivity().getApplicationContext(), token);

			infoText.setText(R.string.bnk_quickview_setup_info_enable);
			deviceBound = true;
			
			final Intent in = new Intent();
			in.setAction("com.talrolio.mobile.bank.QuickViewEnabled");
			getActivity().sendBroadcast(in);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}					

	}

	public boolean handleBindError(ErrorResponse response) {

		// The toggle goes back to the bound state with the listener detached, so a bind that
		// failed is not followed by an unbind request.
		restoreToggleState();
		return false;
	}
	
	@Override
	public void notifySuccess(Object response, NetworkServiceCall networkServiceCall) {
		handleBindSuccess((BindandUnbindStatusResponse)response, networkServiceCall);	
	}

	@Override
	public void notifyUnBindServiceCallSuccess(Object response, NetworkServiceCall networkServiceCall) {
		handleUnbindSuccess((BindandUnbindStatusResponse)response, networkServiceCall);
	}

	@Override
	public void notifyFailure(Throwable error) {
		// Also reached on unbind failure: deviceBound is still true then, so the toggle is checked
		// again.
		restoreToggleState();
	}

	/**
	 * Sets the toggle back to the known bound state without starting bind or unbind.
	 */
	private void restoreToggleState() {
		// With the listener detached, setChecked starts neither the modal nor an unbind call. The
		// new listener uses a fresh QuickViewUtils for the current activity.
		toggleSwitch.setOnCheckedChangeListener(null);
		toggleSwitch.setChecked(deviceBound);
		toggleSwitch.setOnCheckedChangeListener(createToggleListener(new QuickViewUtils(getActivity().getApplicationContext())));
	}

	@Override
	public boolean notifyError(ErrorResponse error) {
		return handleBindError(error);
	}

	@Override
	public boolean notifyUnBindServiceError(ErrorResponse error) {
		return onError(error);
	}

	@Override
	public void notifyUnBindServiceFailure(Throwable error) {
		notifyFailure(error);
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Phones only; padding follows the new orientation after rotation.
		if (!BankDrawerActivity.isTablet) {
			applyPadding(newConfig);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Applies the starting padding for the current orientation once the view exists, since
		// scrollView is bound during onCreateView.
		if (!BankDrawerActivity.isTablet) {
			applyPadding(getActivity().getResources().getConfiguration());
		}
	}

	private void applyPadding(Configuration newConfig) {
		// getDimension returns pixels as a float; the cast drops the fraction.
		int paddingLeft = (int) getResources().getDimension(R.dimen.paddingLeftInDp);
		int paddingTop = (int) getResources().getDimension(R.dimen.paddingTopInDp);
		int paddingRight = (int) getResources().getDimension(R.dimen.paddingRightInDp);
		int paddingBottom = (int) getResources().getDimension(R.dimen.paddingBottomInDp);
		// Landscape uses the left dimension on both sides and portrait the right one, so the
		// content stays centred horizontally either way.
		if (newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
			if(scrollView !=   null) {
				scrollView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
			}
		} else {
			if (scrollView != null) {
				scrollView.setPadding(paddingRight, paddingTop, paddingRight, paddingBottom);
			}
		}
	}

}
